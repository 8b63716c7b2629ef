/*
 * Static helpers over one named preferences file, plus intents that open the store, other apps,
 * the wallpaper chooser and LockService. Every read and write opens the file by name again. Writes
 * use commit, which stores them synchronously before the method returns. init must run before
 * appName or packageName is read; until then both are null.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Settings in the "<package>_preferences" file (MODE_MULTI_PROCESS) that the settings screen writes,
 * and the store, app and feature shortcuts of the menus.
 */
public final class Prefs {
    /**
     * No interstitial is shown within this time of the last mark.
     */
    static final long AD_INTERVAL_MILLIS = 60 * 1000;
    /**
     * Holds the wall-clock time in milliseconds of the last markAdShown call.
     */
    private static final String AD_SHOWN_KEY = "ad_shown_time";

    public static String appName;
    public static String packageName;

    public static void init(Context context) {
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        packageName = context.getPackageName();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void markAdShown(Context context) {
        prefs(context).edit().putLong(AD_SHOWN_KEY, System.currentTimeMillis()).commit();
    }

    public static boolean shouldShowAd(Context context) {
        // With no mark the stored value is 0, so the difference is the whole clock reading and an
        // ad is allowed. After a mark at t, this is false up to t + 59 999 ms and true from t + 60
        // 000 ms.
        return System.currentTimeMillis() - prefs(context).getLong(AD_SHOWN_KEY, 0) >= AD_INTERVAL_MILLIS;
    }

    /**
     * Launches the app when it is installed, else opens its store page.
     */
    public static void openApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            // getLaunchIntentForPackage gives null for a package that is not installed or has no
            // launcher activity, which sends the user to the store page instead.
            intent = storeIntent("market://details?id=" + pkg);
        }
        start(context, intent);
    }

    public static void rateApp(Context context) {
        start(context, storeIntent("market://details?id=" + context.getPackageName()));
    }

    public static void showMoreApps(Context context) {
        // AppConfig.appKey is concatenated as it is, so if it was never set the query ends in the
        // text null.
        start(context, storeIntent("market://search?q=pub:" + AppConfig.appKey));
    }

    /**
     * Package-private so that NotificationHelper builds its store intents the same way.
     */
    static Intent storeIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets a service or application context start an activity. If nothing handles the
        // intent, startActivity throws ActivityNotFoundException, which is not caught here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the system's chooser for setting the system wallpaper.
     */
    public static void openFeature(Context context) {
        start(context, new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Asks LockService to show the lock preview; nothing changes while it is already up.
     */
    public static void openPreviewFeature(Context context) {
        Intent intent = new Intent(context, LockService.class);
        intent.putExtra("topreview", true);
        // This is the extra that LockServiceTest sends to get a window while the lock setting is
        // off.
        context.startService(intent);
    }

    /**
     * Whether this app may post notifications.
     */
    public static boolean isEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /**
     * A push that promotes an app that is installed already is not shown.
     */
    public static boolean isAppBlocked(Context context, String pkg) {
        try {
            // Only whether the lookup succeeds matters; the returned package info is discarded.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads and decodes the image at url; null when that fails.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        // A network url blocks the calling thread, and Android rejects network access from the
        // main thread. A malformed url is an IOException too and gives null. Data that is not an
        // image decodes to null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
