/*
 * Drives the lock settings screen under Robolectric by tapping its preference rows and the dialogs
 * they open, then checks what lands in the shared preferences, the system settings, and the
 * activities and services it starts. setUp sets the app key and initialises Prefs, in that order,
 * before it builds the activity; tearDown removes any lock windows a test laid over the screen.
 * click finds a preference's row in the root adapter, clicks that row, runs due main-looper work
 * and returns the newest dialog; choose and edit build on it.
 */
package com.lanmelix.unlock.screen.fun.clean;

import static com.lanmelix.unlock.screen.fun.clean.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LockSettingsActivityTest {
    private ActivityController<LockSettingsActivity> controller;
    private LockSettingsActivity activity;

    @Before
    public void setUp() {
        // What MainActivity sets up before it opens the settings.
        AppConfig.appKey = "ExampleStudio";
        Prefs.init(app());
        // setup() runs the activity through create, start, resume and visible, so its preference
        // screen and list view exist before any test clicks.
        controller = Robolectric.buildActivity(LockSettingsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        closeWindows();
    }

    /** Taps the item of key in the list, as a finger on the settings screen does. */
    private AlertDialog click(String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        // Items are compared by identity, so an unknown key matches no row, nothing is clicked,
        // and the method returns whatever dialog was shown last.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == activity.findPreference(key)) {
                // A null view is enough because the preference screen's item listener works from
                // the position alone.
                activity.getListView().performItemClick(null, i, i);
            }
        }
        // The click's work is posted to the main looper; idle(0) runs what is due now so the
        // dialog exists before it is read.
        idle(0);
        // For a check box row no dialog opens, so this returns an older dialog or null, and
        // callers must then ignore it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(AlertDialog dialog, int item) {
        // Picks a list dialog's row by index from 0 and runs the looper, so the choice's handler
        // and anything it starts have happened.
        dialog.getListView().performItemClick(null, item, item);
        idle(0);
    }

    private Intent started() {
        // Each call takes the oldest started intent not yet read off the queue, so a test that
        // skips one reads a stale intent next.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backgroundChoicesAreStored() {
        AlertDialog dialog = click("key_select_photo");
        // Before anything is stored, the dialog opens with row 1 checked.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Row 0 stores 0 under both the photo key and the mode key.
        choose(dialog, 0);
        assertEquals(0, prefs().getInt("key_app_select_photo", -1));
        assertEquals(0, prefs().getInt("key_select_photo", -1));

        choose(click("key_select_photo"), 1);
        Intent chooser = started();
        assertEquals(WallpaperChooser.class.getName(), chooser.getComponent().getClassName());
        // The chooser is built from the very intent the settings screen started, so it receives
        // the same extras.
        Activity wallpapers = Robolectric.buildActivity(WallpaperChooser.class, chooser).setup().get();
        // The tag is the Integer 4, matched with equals; tapping it stores picture 4 and mode 1,
        // and finishes the chooser.
        wallpapers.getWindow().getDecorView().findViewWithTag(4).performClick();
        assertEquals(4, prefs().getInt("key_app_select_photo", -1));
        assertEquals(1, prefs().getInt("key_select_photo", -1));
        assertTrue(wallpapers.isFinishing());

        choose(click("key_select_photo"), 2);
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeding a picked content URI back as the result must store the URI string and switch the
        // mode to 2.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", prefs().getString("key_gallery_select_photo", ""));
        assertEquals(2, prefs().getInt("key_select_photo", -1));

        choose(click("key_select_photo"), 3);
        // Row 3 only hands off to the system wallpaper setter, so the stored mode keeps the 2 set
        // by the previous choice.
        assertEquals(Intent.ACTION_SET_WALLPAPER, started().getAction());
        assertEquals(2, prefs().getInt("key_select_photo", -1));
    }

    @Test
    public void scanTimeIsStoredOnOkOnlyAndNeverBelowTwo() {
        AlertDialog dialog = click("ky_scan_time");
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.sb);
        // Progress 1 is shown as 2, because the value is never allowed below two.
        bar.setProgress(1);
        assertEquals("2", ((TextView) dialog.findViewById(R.id.slide_value)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(2, LockSettingsActivity.getScanTime(activity));
        assertEquals("Current: 2 seconds", activity.findPreference("ky_scan_time").getSummary().toString());
        // The test keeps using the dialog and seek bar from the first opening, so it expects the
        // activity to show the same dialog again. Moving to 7 and then pressing cancel leaves the
        // stored 2 and puts the bar back to 2.
        click("ky_scan_time");
        bar.setProgress(7);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(2, LockSettingsActivity.getScanTime(activity));
        assertEquals(2, bar.getProgress());
    }

    @Test
    public void timeFormatWritesTheSystemSetting() {
        // Row 1 of the format dialog must write 24-hour time into the system setting.
        choose(click("key_time_format"), 1);
        assertEquals("24", Settings.System.getString(activity.getContentResolver(), Settings.System.TIME_12_24));
    }

    /**
     * Opens the EditTextPreference's own dialog, types the text and presses OK. The preference
     * then stores the text if its change listener accepts it.
     */
    private void edit(String key, String text) {
        click(key);
        EditTextPreference preference = (EditTextPreference) activity.findPreference(key);
        preference.getEditText().setText(text);
        ((AlertDialog) preference.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void slidingTextAndOperatorEditsReachTheLockScreen() {
        edit("key_edit_sliding_text", "Swipe me");
        // The lock still shows the earlier text after this, so an empty edit must not replace the
        // stored sliding text.
        edit("key_edit_sliding_text", "");
        // Unlike the sliding text, an empty operator name is stored, as the empty string under the
        // key operator.
        edit("key_edit_mobile_operator", "");
        assertEquals("", Prefs.getString(activity, "operator", null));
        edit("key_edit_mobile_operator", "My Phone");
        View lock = showLock();
        // The texts are read only after screen-on, once the lock window has picked up the edited
        // values.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals("Swipe me", ((TextView) lock.findViewById(R.id.slide_view)).getText().toString());
        assertEquals("My Phone", ((TextView) lock.findViewById(R.id.mobile_operator)).getText().toString());
    }

    @Test
    public void checkBoxesSwitchWhatTheLockCodeReads() {
        // Each of these rows is a check box, and one tap each must leave all six off; the static
        // getters must read the same keys that the rows write.
        for (String key : new String[] {"key_enable_screen", "key_enable_home_lock", "key_enable_finger_lock",
                "key_vibration", "enable_lock_sound", "key_enable_display_operator"}) {
            click(key);
        }
        assertFalse(prefs().getBoolean("key_enable_screen", true));
        assertFalse(LockSettingsActivity.isHomeLockEnabled(activity));
        assertFalse(LockSettingsActivity.isFingerLockEnabled(activity));
        assertFalse(LockSettingsActivity.isVibrationEnabled(activity));
        assertFalse(LockSettingsActivity.isLockSoundEnabled(activity));
        assertFalse(LockSettingsActivity.isDisplayOperatorEnabled(activity));
    }

    @Test
    public void openLockShowsThePreviewNowAfterTwoSecondsOrOnAnEarlierReturn() {
        click("key_open_lock");
        // The first tap starts the lock service in preview mode at once.
        assertTrue(shadowOf(activity).getNextStartedService().getBooleanExtra("topreview", false));
        idle(2000);
        // It starts it in preview mode a second time two seconds later.
        assertTrue(shadowOf(activity).getNextStartedService().getBooleanExtra("topreview", false));
        controller.pause().resume();
        // A return after the delayed start starts nothing more.
        assertNull(shadowOf(activity).getNextStartedService());
        click("key_open_lock");
        // This discards the immediate start of the second tap, so the next read shows what the
        // early return causes.
        shadowOf(activity).getNextStartedService();
        controller.pause().resume();
        // A pause and resume within the two seconds starts the preview early.
        assertTrue(shadowOf(activity).getNextStartedService().getBooleanExtra("topreview", false));
    }

    @Test
    public void rateShareMoreAppsAndSystemLockOpenTheirPages() {
        click("key_rate");
        assertEquals("market://details?id=" + activity.getPackageName(), started().getDataString());
        click("key_share");
        // Share goes through a chooser, whose EXTRA_INTENT carries the actual send intent with
        // subject and text.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fun Unlock Screen", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
        click("key_moreapps");
        // More apps searches the store for the publisher named by the AppConfig.appKey set in
        // setUp.
        assertEquals("market://search?q=pub:ExampleStudio", started().getDataString());
        click("key_disable_sys_lock");
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, started().getAction());
    }
}
