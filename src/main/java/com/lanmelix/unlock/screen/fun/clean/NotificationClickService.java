/*
 * Handles a clicked push message: it records the click, then on a background thread turns the
 * message's extras into a local notification. Extra keys and action values are looked up through
 * RemoteConfig rather than written in the code. The action picks one of three branches, which
 * differ in where the package and icon come from and in the tag passed to NotificationHelper.
 * Nothing is shown when the app is disabled, when extras are absent, or when the action matches
 * none of the three values.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONObject;

public class NotificationClickService extends UmengBaseIntentService {
	private static final String TAG = NotificationClickService.class.getName();
	@Override
	protected final void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		// This catch covers parsing, click tracking and starting the thread; errors inside the
		// worker happen later and are not caught here.
		try {
		    // The body extra must hold a JSON object string; a missing or malformed body skips
		    // every later step.
		    String message = intent.getStringExtra("body");
		    final PushMessage msg = new PushMessage(new JSONObject(message));
		    UTrack.getInstance(context).trackMsgClick(msg);
			new Thread(new Runnable() {
				public void run() {
					// Checked on the worker, after the click has already been tracked.
					if (!Prefs.isEnabled(context)) return;
						// Each field stays an empty string, and the icon stays null, when its key
						// is missing.
						String action = "";
						String packageName = "";
						String title = "";
						String description = "";
						Bitmap iconBitmap = null;
						if(msg.extras != null) {
							if(msg.extras.containsKey(RemoteConfig.getString(context, "a"))) {
							   action = msg.extras.get(RemoteConfig.getString(context, "a"));
							   if (action.equals(RemoteConfig.getString(context, "n"))) {
							        if(msg.extras.containsKey(RemoteConfig.getString(context, "p")))
							        	packageName = msg.extras.get(RemoteConfig.getString(context, "p"));
							        
							        // Stops before any notification when the named package is
							        // blocked; an empty package name is checked as well.
							        if (Prefs.isAppBlocked(context, packageName)) {
							            return;
							        }
							        if(msg.extras.containsKey(RemoteConfig.getString(context, "t")))
							        	title = msg.extras.get(RemoteConfig.getString(context, "t"));
							        if(msg.extras.containsKey(RemoteConfig.getString(context, "d")))
							        	description = msg.extras.get(RemoteConfig.getString(context, "d"));
							        
							        if(msg.extras.containsKey(RemoteConfig.getString(context, "i"))) {
							        	String icon = msg.extras.get(RemoteConfig.getString(context, "i"));
							            // The icon is loaded here on the worker thread, not on the
							            // thread that received the message.
							            iconBitmap = Prefs.loadBitmap(context, icon);
							        }
							        
							        NotificationHelper.show(context.getApplicationContext(), iconBitmap, title, description, packageName, "a");
							   } else if (action.equals(RemoteConfig.getString(context, "u"))) {
								    // Title and description are read as in the first branch, but
								    // the icon is the app's launcher icon and the target is this
								    // app's own package.
								    if(msg.extras.containsKey(RemoteConfig.getString(context, "t")))
							        	title = msg.extras.get(RemoteConfig.getString(context, "t"));
							        if(msg.extras.containsKey(RemoteConfig.getString(context, "d")))
							        	description = msg.extras.get(RemoteConfig.getString(context, "d"));
							      
							        iconBitmap  = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
								    NotificationHelper.show(context.getApplicationContext(), iconBitmap, title, description, getPackageName(), "a");
							   } else if (action.equals(RemoteConfig.getString(context, "o"))) {
								   if(msg.extras.containsKey(RemoteConfig.getString(context, "t")))
							        	title = msg.extras.get(RemoteConfig.getString(context, "t"));
							        if(msg.extras.containsKey(RemoteConfig.getString(context, "d")))
							        	description = msg.extras.get(RemoteConfig.getString(context, "d"));
							        
							        iconBitmap  = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
								    // Identical to the previous branch except for the final tag.
								    NotificationHelper.show(context.getApplicationContext(), iconBitmap, title, description, getPackageName(), "b");
							   }
							}
						}
					 }
	        	}).start();
		} catch(Exception e) {
		}
	}
}
