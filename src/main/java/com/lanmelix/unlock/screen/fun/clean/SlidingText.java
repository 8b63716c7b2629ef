/*
 * A TextView whose start reloads its text from the shared preferences and begins a repeating
 * animation, and whose stop removes it.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * The lock screen's slide hint: the "slidingText" setting, sliding sideways while started.
 */
public class SlidingText extends TextView {
    public SlidingText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setText(Prefs.getString(getContext(), "slidingText", getContext().getString(R.string.slide_to_unlock)));
        // X moves from 20% of the view's own width to the right of its place to 20% to the left,
        // with no vertical move. With REVERSE and 1500 ms each way, one full swing out and back
        // takes 3 s.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, -0.2f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(1500);
        slide.setRepeatCount(Animation.INFINITE);
        slide.setRepeatMode(Animation.REVERSE);
        startAnimation(slide);
    }

    public void stop() {
        clearAnimation();
    }
}
