/*
 * Builds a scrolling column with one image per entry of LockScreenView.WALLPAPER_IDS, each tagged
 * with its number. A tap stores that number in the shared preferences and closes the screen.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Lists the app's wallpapers; picking one makes it the lock screen background.
 */
public class WallpaperChooser extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 160 dp to pixels and truncates: at density 2.0 each row is 320 px tall, at 1.5
        // it is 240 px.
        int height = (int) (160 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LockScreenView.WALLPAPER_IDS.length; i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(LockScreenView.WALLPAPER_IDS[i]);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setPadding(8, 8, 8, 8);
            // Stored 1-based, as LockScreenView reads it.
            image.setTag(i + 1);
            image.setOnClickListener(this);
            list.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    public void onClick(View view) {
        // Writes to the same file that Prefs uses, and commit stores the choice before finish
        // runs. Blanking the gallery entry matters because LockScreenViewTest shows that a
        // readable gallery picture wins over the app picture.
        getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).edit()
                .putInt("key_app_select_photo", (Integer) view.getTag())
                .putString("key_gallery_select_photo", "")
                .putInt("key_select_photo", 1)
                .commit();
        finish();
    }
}
