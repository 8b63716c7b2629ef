/*
 * Settings screen that writes lock preferences to the app's default preferences file, which
 * LockScreenView and the static readers below read back. Clicks are routed by preference key in
 * onPreferenceTreeClick. Some clicks open one of three numbered dialogs built in onCreateDialog
 * (background, scan time, clock format). Others launch sharing, rating, security settings or a
 * lock service preview. Background choice works together with onActivityResult and the wallpaper
 * chooser to set the three photo keys. photoMode and scanTime mirror stored values and are
 * reloaded in onResume, and a banner ad follows the activity's resume, pause and destroy.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LockSettingsActivity extends PreferenceActivity {
    protected final static String TAG = LockSettingsActivity.class.getName();
   
    private AdView adView;
    /**
     * Selected background option, used as the checked item of dialog 1; 1 when nothing is stored.
     */
    private int photoMode;
    
    /**
     * Value being edited in dialog 2. It is committed on OK and reread from preferences on cancel,
     * and it never drops below 2 once the slider moves.
     */
    private int scanTime;	
    
    /**
     * Set when a preview is requested. The delayed run clears it, or onResume after opening the preview once.
     */
    private boolean pendingPreview = false;
    /**
     * Created on the main thread, so the delayed preview task also runs on the UI thread.
     */
    Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockset);
		addPreferencesFromResource(R.xml.preference_settings);
		// The banner container becomes visible only after an ad has loaded.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.admob_banner);
		adView = new AdView(this);
        adView.setAdUnitId(AdController.adUnitId+"/AD_UNIT_ID_PLACEHOLDER");
        adView.setAdSize(AdSize.BANNER);
        layout.addView(adView);
        adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				layout.setVisibility(View.VISIBLE);
			}
		});
        final AdRequest adRequest = new AdRequest.Builder()
        .build();
        adView.loadAd(adRequest);
	}

	/**
	 * Builds the dialogs for showDialog ids 1 to 3; any other id gives null. The activity caches
	 * each dialog after its first creation, so values baked in here, such as the initially checked
	 * item, are set only once.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.choose_bg)
					.setSingleChoiceItems(R.array.select_background_items, photoMode,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Item 3 opens a separate feature and leaves photoMode and the
									// stored choice unchanged.
									if (which == 3) {
										Prefs.openFeature(LockSettingsActivity.this);
									} else {
										photoMode = which;
										SharedPreferences.Editor editor = getPrefsEditor();
										switch (which) {
										// An empty gallery URI plus app photo 0 makes
										// LockScreenView fall back to the system wallpaper.
										case 0:
											editor.putString("key_gallery_select_photo", "");
											editor.putInt("key_app_select_photo", 0);
											editor.putInt("key_select_photo", which);
											editor.commit();
											loadPhotoMode();
											break;

										// The bundled-wallpaper choice is made in
										// WallpaperChooser; nothing is written here.
										case 1:
											Intent intent =  new Intent();
								        	intent.setClass(LockSettingsActivity.this, WallpaperChooser.class);
								        	startActivity(intent);
											break;

										// Request code 1; onActivityResult stores the picked image
										// URI.
										case 2:
											Intent i = new Intent(
													Intent.ACTION_PICK,
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											startActivityForResult(i, 1);
											break;
										}
									}
									// Dismisses after every item, including item 3.
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();

			break;
		case 2:
            View layout = LayoutInflater.from(this).inflate(R.layout.slide_settings_config, null);
            final TextView slideValue = (TextView) layout.findViewById(R.id.slide_value);
            final SeekBar bar = (SeekBar) layout.findViewById(R.id.sb);
			// The slider opens at the current scanTime.
			slideValue.setText(""+scanTime);
			bar.setProgress(scanTime);
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Clamps to a minimum of 2, so progress 0 or 1 is shown and stored as 2.
					scanTime = progress < 2 ? 2 : progress;
					slideValue.setText(""+scanTime);
				}
			});
    		dialog = new AlertDialog.Builder(this).setTitle(R.string.scan_time)
    		.setView(layout).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				// Persists the value, then refreshes the preference summary.
    				final SharedPreferences.Editor editor = getPrefsEditor();
    				editor.putInt("ky_scan_time", scanTime);
    				editor.commit();
    				updateScanTimeSummary();
    			}
    		})
    		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
                	   // Reverts to the stored value. Resetting the bar matters because the cached
                	   // dialog would otherwise reopen at the abandoned position.
                	   scanTime = getScanTime(LockSettingsActivity.this);
                	   bar.setProgress(scanTime);
    			}
    		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
                	   // Back or an outside touch reverts the same way Cancel does.
                	   scanTime = getScanTime(LockSettingsActivity.this);
                	   bar.setProgress(scanTime);
				}
			}).create();
    		
    		break;
		case 3:
			// The checked item follows the system's current 12/24-hour setting, and a choice
			// writes the system setting back as 12 or 24.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.time_style_title)
			.setSingleChoiceItems(R.array.time_style, DateFormat.is24HourFormat(this)?1:0,
					new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface dialog,	int which) {
							Settings.System.putString(getContentResolver(), Settings.System.TIME_12_24, which == 1 ? "24" : "12");
							dialog.dismiss();
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						             

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			break;
		}
		return dialog;
	}

	/**
	 * Returns 3 when the slider value was never saved.
	 */
	public static int getScanTime(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getInt("ky_scan_time", 3);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		final SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		loadPhotoMode();
		// Reloaded on each resume, so any unsaved edit is dropped and the summary shows the stored
		// value.
		scanTime = prefs.getInt("ky_scan_time", 3);
		RemoteConfig.resumeSession(this);
		updateScanTimeSummary();
		 
		 if (pendingPreview) {
		 	 Prefs.openPreviewFeature(this);
			 pendingPreview = false;
		 }
	}
	
	/**
	 * Reads the stored background option, which defaults to 1 when absent.
	 */
	private void loadPhotoMode() {
		final SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		photoMode = prefs.getInt("key_select_photo", 1);
	}
	
	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
		RemoteConfig.pauseSession(this);
	}
	
	@Override
	protected void onDestroy() {
		 adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Matches the clicked preference against each keyed preference. Every branch also reaches the
	 * superclass handler. Built-in click handling such as toggling a checkbox or opening an edit
	 * dialog has already run by now.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,	final Preference preference) {
		if (preference == findPreference("key_select_photo")) {
			showDialog(1);
		} else if (preference == findPreference("key_time_format")) {
			showDialog(3);
		} else if (preference == findPreference("key_rate")) {
			RemoteConfig.logEvent(this, "clickrate_inactivity");
			Prefs.rateApp(this); 
		} else if (preference == findPreference("key_share")) {
			try {
				RemoteConfig.logEvent(this, "share");
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Subject is the app name; the body links to the app's store page.
				intent.putExtra(Intent.EXTRA_SUBJECT, Prefs.appName);
				String body = "\n" + "Try this application, and you will love it!!" + "\n\n";
				body += "https://play.google.com/store/apps/details?id=" + Prefs.packageName + " \n\n";
				intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
				startActivity(Intent.createChooser(intent, "choose one"));
			} catch (Exception e) {
			}
		} else if (preference == findPreference("key_open_lock")) {
			// Asks the lock service to show itself in preview mode.
			Intent intent = new Intent(this, LockService.class);
			intent.putExtra("topreview", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(intent);
			
			 // onResume opens the preview if the screen returns before the delayed run clears this flag.
			 pendingPreview = true;
			 // Two seconds later the preview opens from here and the flag clears.
			 handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pendingPreview = false;
    				Prefs.openPreviewFeature(LockSettingsActivity.this);
				}
			}, 2000);
		} else if (preference == findPreference("key_moreapps")) {
			Prefs.showMoreApps(this);
		} else if (preference == findPreference("key_disable_sys_lock")) {
			try {
				Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
				startActivity(intent);
			} catch (Exception e) {
			}
		} else if (preference == findPreference("key_edit_sliding_text")) {
			// The edit dialog is already open when this runs, so the listener is in place before
			// the user confirms; it is set again on every click.
			preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference p, Object newValue) {
					EditTextPreference editTextPreference = (EditTextPreference)p;
					// Reads the dialog's text field rather than newValue; an empty entry leaves
					// the stored sliding text unchanged.
					String newText = editTextPreference.getEditText().getText().toString();
					if (newText != null && !newText.equals("")) 
						Prefs.putString(LockSettingsActivity.this, "slidingText", newText);
					return true;
				}
			});
		} else if (preference == findPreference("key_edit_mobile_operator")) {
			preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference p, Object newValue) {
					EditTextPreference editTextPreference = (EditTextPreference)p;
					// Unlike the sliding text, an empty operator name is stored.
					String newText = editTextPreference.getEditText().getText().toString();
					if (newText != null) 
						Prefs.putString(LockSettingsActivity.this, "operator", newText);
					return true;
				}
			});
		} else if (preference == findPreference("key_enable_display_operator")) {
			// The checkbox has already toggled by the time this runs, so isChecked gives the new
			// state that is mirrored into Prefs.
			CheckBoxPreference checkBoxPreference = (CheckBoxPreference)preference;
			if (checkBoxPreference.isChecked()) {
				Prefs.putBoolean(getApplicationContext(), "key_enable_display_operator", true);
			} else
				Prefs.putBoolean(getApplicationContext(), "key_enable_display_operator", false);
		} else if (preference == findPreference("ky_scan_time")) {
			showDialog(2);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Any returned data is stored as the gallery background, with option 2 marked as
		 // selected; LockScreenView tries this URI before anything else.
		 if (data != null) {
			SharedPreferences.Editor editor = getPrefsEditor();
			editor.putInt("key_select_photo", 2);
			editor.putString("key_gallery_select_photo", data.getDataString());
			editor.commit();
		}
	}
	
	/**
	 * Editor on the shared preferences file; callers must commit it.
	 */
	private SharedPreferences.Editor getPrefsEditor() {
		return getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).edit();
	}
	   /**
     * Checks if home lock is enabled for this device.
     *
     * @return True if enabled.
     */
    public static boolean isHomeLockEnabled(Context context) {
        return Prefs.getBoolean(context, "key_enable_home_lock", true);
    }
    /**
     * Checks if finger lock is enabled for this device.
     *
     * @return True if enabled.
     */
    public static boolean isFingerLockEnabled(Context context) {
        return Prefs.getBoolean(context, "key_enable_finger_lock", true);
    }

    /**
     * Defaults to true when the key was never written.
     */
    public static boolean isDisplayOperatorEnabled(Context context) {
        return Prefs.getBoolean(context, "key_enable_display_operator", true);
    }
    /**
     * Checks if vibration is enabled for this device.
     *
     * @return True if enabled.
     */
    public static boolean isVibrationEnabled(Context context) {
        // Reads the preferences file directly with MODE_MULTI_PROCESS rather than through Prefs,
        // defaulting to true.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).getBoolean("key_vibration", true);
    }
	
    /**
     * Checks if the lock sound is enabled.
     *
     * @return True if enabled.
     */
	public static boolean isLockSoundEnabled(Context context) {
    	 return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).getBoolean("enable_lock_sound", true);
	}
	
    /**
     * Formats scanTime into the summary; the ky_scan_time preference must exist in the loaded XML.
     */
    private void updateScanTimeSummary() {
    	final Preference chooser = findPreference("ky_scan_time");
        final String summary = getResources().getString(R.string.cur_unlock_count, scanTime);
        chooser.setSummary(summary); 
    }
}
