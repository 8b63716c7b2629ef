/*
 * Builds one auto-cancelling notification per call on the "push" channel and posts it under a
 * fresh id. The tap action is chosen by type, and the large icon is set only when one is given.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the notifications that push messages ask for.
 */
public final class NotificationHelper {
    private static final String CHANNEL_ID = "push";
    private static final AtomicInteger nextId = new AtomicInteger();

    /**
     * Tapping the notification opens pkg's store page for type "a", the app pkg for type "b".
     */
    public static void show(Context context, Bitmap icon, String title, String text, String pkg, String type) {
        // Any type other than "b", null included, falls back to the store-page intent.
        Intent intent = "b".equals(type) ? context.getPackageManager().getLaunchIntentForPackage(pkg)
                : Prefs.storeIntent("market://details?id=" + pkg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs before every post so the channel is sure to exist; creating it again with the same
        // id does not add a second channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        // Ids start at 1 and rise by one per call within this process, so the third post gets 3
        // and no post replaces an earlier one.
        manager.notify(nextId.incrementAndGet(), builder.build());
    }
}
