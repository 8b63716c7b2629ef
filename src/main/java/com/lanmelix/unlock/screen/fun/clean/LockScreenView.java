/*
 * Builds the lock screen after inflation: a two-page pager whose main page holds the sliding text,
 * an unlock view that can replace the pager, and a background chosen from saved preferences.
 * Dragging the main page past halfway toward the blank page either detaches the lock manager at
 * once or, when finger lock is enabled, swaps the pager for the unlock view. The unlock view's
 * cancel button brings the pager back. The owner must call setLockManager after inflation, and
 * startSliding and stopSliding drive the text animation.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock screen layout: a two-page ViewPager (a blank page and the slide page)
 * over a wallpaper background, with the unlock view shown in place of the
 * pager when needed.
 */
public class LockScreenView extends LinearLayout implements
        ViewPager.OnPageChangeListener, SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {
	 
	/**
	 * Static, so every instance shares it; loads the gallery-picked background from its stored
	 * URI.
	 */
	private static DrawableLoader drawableLoader = new DrawableLoader();
    private TipsView patternLockView;
    /**
     * Read once in onFinishInflate, so a changed setting applies only to a newly inflated view.
     */
    private boolean fingerLockEnabled;
    /**
     * Bundled backgrounds. The stored key_app_select_photo is one-based into this array, and 0
     * selects the system wallpaper instead.
     */
    public final static int[] WALLPAPER_IDS = {
		R.drawable.image1,
		R.drawable.image2,
		R.drawable.image3,
		R.drawable.image4,
		R.drawable.image5,
		R.drawable.image6,
		R.drawable.image7,
		R.drawable.image8,
		R.drawable.image9,
		R.drawable.image10};
	
    private LockOverlay lockManager;
    private Context context;
    private ViewPager viewPager;
    private List<View> pages = new ArrayList<View>();
    /**
     * Indexes into pages, which also fixes the order the two pages must be inserted in.
     */
    public static int pageMain = 1;
    
    public static int pageBlank = 0;
    /**
     * Decoded bundled wallpaper, kept so it can be recycled when replaced or when the view is
     * detached.
     */
    private Bitmap wallpaperBitmap;
    private View wallpaperBg;
    public View slideLayout;
    public SlidingText slidingText;
    public LockScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        context = getContext();
     
        fingerLockEnabled = LockSettingsActivity.isFingerLockEnabled(context);
        viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
        patternLockView = (TipsView) findViewById(R.id.patternlockview);
        
        // Cancel leaves the unlock view and returns to the slide page.
        patternLockView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPages();
			}
		});
    
        slideLayout = View.inflate(context, R.layout.mview, null);
        View nullview = View.inflate(context, R.layout.nullview, null);
        
        if (lockManager != null) {
            patternLockView.setLockManager(lockManager);
        }
        // The blank page must go in first: inserting at index 1 into an empty list would throw.
        pages.add(pageBlank, nullview);
        pages.add(pageMain, slideLayout);

        viewPager.setAdapter(new PageAdapter());
        // Start on the slide page so the user swipes back toward the blank page.
        viewPager.setCurrentItem(pageMain);
        viewPager.setOnPageChangeListener(this);
        wallpaperBg  = findViewById(R.id.wallpaperbg);
        wallpaperBg.setDrawingCacheEnabled(true);
	    slidingText = ((SlidingText)slideLayout.findViewById(R.id.slide_view));

        // Same file and mode the settings screen writes to; MODE_MULTI_PROCESS makes this read
        // reload values saved by another process.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        String key = sharedPreferences.getString("key_gallery_select_photo", "");
        // A stored gallery image takes priority. If its drawable cannot be loaded, the code falls
        // through to the bundled or system wallpaper.
        if (!key.equals("")) {
            Uri uri = Uri.parse(key);
            Drawable drawable = drawableLoader.load(uri, getContext());
            if (drawable != null) {
                wallpaperBg.setBackgroundDrawable(drawable);
                return;
            }
        } 
        // Example: the default 1 gives position 0 and image1, while the 0 written by the settings
        // screen gives -1 and the system wallpaper.
        int drawablePosition = sharedPreferences.getInt("key_app_select_photo", 1) - 1;
        if (drawablePosition < 0) {
            Drawable drawable = WallpaperManager.getInstance(getContext()).getDrawable();
            wallpaperBg.setBackgroundDrawable(drawable);
        } else {
        	int id = WALLPAPER_IDS[drawablePosition];
            // Recycle any earlier bitmap before decoding a new one so its memory is released.
            if (wallpaperBitmap != null) {
                wallpaperBitmap.recycle();
                wallpaperBitmap = null;
            }
            wallpaperBitmap = BitmapFactory.decodeResource(getResources(), id);
            wallpaperBg.setBackgroundDrawable(new BitmapDrawable(wallpaperBitmap));
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
        // Frees the decoded wallpaper once the view leaves the window.
        if (wallpaperBitmap != null) {
            wallpaperBitmap.recycle();
            wallpaperBitmap = null;
        }
    }
    
    /**
     * Call only after inflation, since this uses the unlock view looked up in onFinishInflate.
     */
    public void setLockManager(LockOverlay lockManager) {
        this.lockManager = lockManager;
        patternLockView.setLockManager(lockManager);
    }

    // Swiping towards the blank page either shows the unlock view or hands over to the lock manager.
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging from the main page toward the blank one, position is 0 and the offset
        // falls from 1. An offset of 0.4 means the blank page covers 60% of the pager, so this
        // branch fires once the drag passes halfway.
        if (position == 0 && positionOffset > 0.0f && positionOffset < 0.5f) {
            if (!fingerLockEnabled) {
                if (lockManager != null) {
                    // Without finger lock no unlock view is shown; the swipe itself ends in
                    // detach.
                    lockManager.detach();
                }
                return;
            }
            // Hiding the pager stops further drags until cancel or startSliding restores it.
            patternLockView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the pager back over the unlock view and resets it to the slide page; used by the cancel
     * button and startSliding.
     */
    private void  showPages() {
        patternLockView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(pageMain);
    }


    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDrawerClosed() {
    }

    @Override
    public void onDrawerOpened() {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    /**
     * Serves the two fixed page views. Each view is its own key, so isViewFromObject compares by
     * identity.
     */
    private final class PageAdapter extends PagerAdapter {
        /**
         * Removes the page view from the pager only; the view stays in pages and is added again
         * later.
         */
        @Override
        public final void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public final int getCount() {
        	return pages.size();
        }

        /**
         * Inserts the stored page at child index 0 and returns that same view as its key.
         */
        @Override
        public final Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Starts the text animation and makes sure the pager, not the unlock view, is showing on the
     * main page.
     */
    public final void startSliding() {
        slidingText.start();
        showPages();
    }
    
    public final void stopSliding() {
        slidingText.stop();
    }
}
