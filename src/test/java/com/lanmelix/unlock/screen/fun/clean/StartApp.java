/*
 * Builds the launcher intent, runs MainActivity through setup so its window is laid out, and
 * passes the decor view to screenshot. screenshot makes a bitmap the size of the view, draws the
 * view into it and writes a PNG. NATIVE graphics mode is needed for the canvas to draw real pixels
 * into the bitmap.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, with Robolectric as its Android host, and writes a screenshot of
 * its screen to target/main-screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lanmelix.unlock.screen.fun.clean", MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        screenshot(activity.getWindow().getDecorView(), "target/main-screen.png");
    }

    static void screenshot(View view, String file) throws Exception {
        // createBitmap throws for a zero width or height, so the view must already be laid out, as
        // setup does.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot written to " + file);
    }
}
