/*
 * Delivers JSON push bodies to NotificationClickService as a started service and checks the
 * notifications it posts: title, text, large icon and the intent a tap would start. push records
 * the threads alive before the start, then joins each new one for up to five seconds, so the work
 * the service does off the main thread is finished before the notification manager is read. Since
 * the manager keeps every notification posted in a test, results build up across pushes within one
 * test.
 */
package com.lanmelix.unlock.screen.fun.clean;

import static com.lanmelix.unlock.screen.fun.clean.TestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickServiceTest {
    /**
     * This is a file URI resolved against the working directory, so the tests must run from the
     * module root to find the image.
     */
    private static final String ICON = new File("src/main/res/drawable/image1.png").toURI().toString();

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers body as the push stand-in does, and waits for the service's worker thread. */
    private static List<Notification> push(String body) throws InterruptedException {
        // Snapshot of live threads, used to tell which threads the service start adds.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildService(NotificationClickService.class, new Intent().putExtra("body", body)).create().startCommand(0, 1);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Each join is capped at five seconds, so a worker that never ends delays the test
                // rather than blocking it forever.
                thread.join(5000);
            }
        }
        // This returns every notification posted so far in the test, not only this push's.
        return shadowOf(notifications()).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // The saved intent behind the content PendingIntent is what a tap on the notification
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void promotedAppGetsANotificationWithItsIconUntilInstalled() throws Exception {
        String body = "{\"extras\":{\"a\":\"n\",\"p\":\"org.example.game\",\"t\":\"Title\",\"d\":\"Text\",\"i\":\"" + ICON + "\"}}";
        Notification notification = push(body).get(0);
        // One push gives exactly one notification and one UTrack log line.
        assertEquals(1, ShadowLog.getLogsForTag("UTrack").size());
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        assertEquals("market://details?id=org.example.game", opens(notification).getDataString());
        PackageInfo game = new PackageInfo();
        game.packageName = "org.example.game";
        shadowOf(app().getPackageManager()).installPackage(game);
        // After the promoted package is installed, the same push adds nothing, so the count stays
        // at one.
        assertEquals(1, push(body).size());
    }

    @Test
    public void updateOpensThisAppsStorePageAndOpenStartsThisApp() throws Exception {
        push("{\"extras\":{\"a\":\"u\",\"t\":\"New version\",\"d\":\"Update now\"}}");
        List<Notification> posted = push("{\"extras\":{\"a\":\"o\",\"t\":\"Hello\",\"d\":\"Come back\"}}");
        // The notifications come in order: the update first, opening this app's store page, then
        // the other one, starting MainActivity.
        assertEquals("market://details?id=" + app().getPackageName(), opens(posted.get(0)).getDataString());
        assertEquals("Update now", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opens(posted.get(1)).getComponent().getClassName());
        assertEquals("Hello", posted.get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void nothingIsShownForOtherBodiesOrWhenNotificationsAreOff() throws Exception {
        push("{\"extras\":{\"a\":\"x\",\"t\":\"Title\"}}");
        push("{\"title\":\"no extras\"}");
        // An unknown kind and a body without extras each log one UTrack line.
        assertEquals(2, ShadowLog.getLogsForTag("UTrack").size());
        push("not json");
        // Text that is not JSON adds no UTrack line.
        assertEquals(2, ShadowLog.getLogsForTag("UTrack").size());
        shadowOf(notifications()).setNotificationsEnabled(false);
        // With notifications turned off, even a valid body posts nothing; the size 0 also shows
        // that none of the earlier bodies posted anything.
        assertEquals(0, push("{\"extras\":{\"a\":\"u\",\"t\":\"Title\"}}").size());
    }
}
