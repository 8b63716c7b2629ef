/*
 * Robolectric tests that build lock windows through TestSupport's showLock and nextLock and drive
 * them with synthetic touches and preference changes. They check the background colour, the
 * visible page, the vibrator, played tones and how many windows remain. A background is compared
 * by drawing it into a small bitmap and reading one pixel. Native graphics mode makes that drawing
 * produce real pixels.
 */
package com.lanmelix.unlock.screen.fun.clean;

import static com.lanmelix.unlock.screen.fun.clean.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenViewTest {
    @After
    public void tearDown() {
        closeWindows();
    }

    private static int wallpaperColour(View lock) {
        Drawable background = lock.findViewById(R.id.wallpaperbg).getBackground();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Bounds must be set because a drawable draws only within its bounds. The background is
        // scaled to 4 x 4, and the inner pixel (1, 1) stands for its colour.
        background.setBounds(0, 0, 4, 4);
        background.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }

    private static Bitmap solid(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** Robolectric 4.18.1 can't load its own WallpaperManager shadow on SDK 35; this one hands out a cyan wallpaper. */
    @Implements(WallpaperManager.class)
    public static class CyanSystemWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            // Any fallback to the system wallpaper therefore draws as plain cyan, which the first
            // test checks for.
            return new ColorDrawable(Color.CYAN);
        }
    }

    @Test
    @Config(shadows = CyanSystemWallpaper.class)
    public void showsTheChosenAppPictureOrTheSystemWallpaper() {
        prefs().edit().putInt("key_app_select_photo", 3).commit();
        // Picture 3 of the app set must give exactly this colour. The next lock, with the choice
        // set to 0, must show the system wallpaper.
        assertEquals(Color.rgb(142, 36, 170), wallpaperColour(showLock()));
        prefs().edit().putInt("key_app_select_photo", 0).commit();
        assertEquals(Color.CYAN, wallpaperColour(nextLock()));
    }

    @Test
    public void galleryPictureWinsUnlessItCantBeRead() throws Exception {
        File file = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a yellow PNG to a temporary file so that the gallery uri points at readable
            // data.
            solid(Color.YELLOW).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs().edit().putInt("key_app_select_photo", 5)
                .putString("key_gallery_select_photo", Uri.fromFile(file).toString()).commit();
        assertEquals(Color.YELLOW, wallpaperColour(showLock()));
        // Pointing the uri at a file that does not exist must fall back to app picture 5, not to
        // the system wallpaper.
        prefs().edit().putString("key_gallery_select_photo", Uri.fromFile(new File(file + ".gone")).toString()).commit();
        assertEquals(Color.rgb(3, 155, 229), wallpaperColour(nextLock()));
    }

    private static void swipeTowardsBlankPage(View lock) {
        View pager = lock.findViewById(R.id.viewpagerLayout);
        // For a 500 px wide pager the points run from -240 through -140, -40, 60 and 160, and
        // release at 160. That is a rightward drag of 0.8 of the width in four equal steps.
        float left = 10 - pager.getWidth() / 2f;
        touch(lock, pager, MotionEvent.ACTION_DOWN, left);
        for (int step = 1; step <= 4; step++) {
            touch(lock, pager, MotionEvent.ACTION_MOVE, left + step * pager.getWidth() / 5f);
        }
        touch(lock, pager, MotionEvent.ACTION_UP, left + pager.getWidth() * 0.8f);
    }

    @Test
    public void swipeUnlocksWithoutFingerLock() {
        // With finger lock off, the swipe alone must remove the only lock window.
        prefs().edit().putBoolean("key_enable_finger_lock", false).commit();
        swipeTowardsBlankPage(showLock());
        assertEquals(0, windows().size());
    }

    @Test
    public void swipeShowsTheScannerAndCancelBringsTheSlidePageBack() {
        View lock = showLock();
        View pager = lock.findViewById(R.id.viewpagerLayout);
        View scannerPage = lock.findViewById(R.id.patternlockview);
        swipeTowardsBlankPage(lock);
        // With default settings, the swipe swaps the pager for the scanner page. A tap on cancel
        // must bring the pager back on pageMain with the window still up.
        assertEquals(View.VISIBLE, scannerPage.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
        View cancel = lock.findViewById(R.id.cancel);
        touch(lock, cancel, MotionEvent.ACTION_DOWN, 0);
        touch(lock, cancel, MotionEvent.ACTION_UP, 0);
        assertEquals(View.GONE, scannerPage.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(LockScreenView.pageMain, ((ViewPager) pager).getCurrentItem());
        assertEquals(1, windows().size());
    }

    @Test
    public void holdingTheScannerForTheScanTimeUnlocksWithVibrationAndSound() {
        // A 2 s scan. Releasing after 1500 ms and then waiting 3000 ms must stop the vibration and
        // leave the lock in place. A second press held for 2000 ms unlocks and plays exactly one
        // tone.
        prefs().edit().putInt("ky_scan_time", 2).commit();
        View lock = showLock();
        swipeTowardsBlankPage(lock);
        View scanner = lock.findViewById(R.id.fingerprint);
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        touch(lock, scanner, MotionEvent.ACTION_DOWN, 0);
        assertTrue(shadowOf(vibrator).isVibrating());
        idle(1500);
        touch(lock, scanner, MotionEvent.ACTION_UP, 0);
        idle(3000);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(1, windows().size());
        touch(lock, scanner, MotionEvent.ACTION_DOWN, 0);
        idle(2000);
        assertEquals(0, windows().size());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void scannerIsSilentWithVibrationAndSoundOff() {
        prefs().edit().putBoolean("key_vibration", false).putBoolean("enable_lock_sound", false).commit();
        View lock = showLock();
        swipeTowardsBlankPage(lock);
        View scanner = lock.findViewById(R.id.fingerprint);
        touch(lock, scanner, MotionEvent.ACTION_DOWN, 0);
        assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Waiting 3000 ms covers the default scan time, which the tips test shows as 3 seconds.
        idle(3000);
        assertEquals(0, windows().size());
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void tipsShowTheScanTimeUntilTurnedOff() {
        View lock = showLock();
        TextView tips = (TextView) lock.findViewById(R.id.tips);
        // With nothing set, the tips mention the 3-second scan time. Each click on don't-show
        // flips tips_enable, so after three clicks it is off and the next lock hides both views.
        assertTrue(tips.getText().toString().contains("3 seconds"));
        View dontShow = lock.findViewById(R.id.tips_dont_show);
        dontShow.performClick();
        assertFalse(Prefs.getBoolean(app(), "tips_enable", true));
        dontShow.performClick();
        assertTrue(Prefs.getBoolean(app(), "tips_enable", false));
        dontShow.performClick();
        lock = nextLock();
        assertEquals(View.GONE, lock.findViewById(R.id.tips).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.tips_dont_show).getVisibility());
    }
}
