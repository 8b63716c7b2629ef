// Stand-in for the support library's ViewPager, under the member names that LockScreenView uses: pages lie
// side by side, a horizontal drag scrolls them and reports position and offset, a release settles on the
// nearest page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    /** Page change listener: ˇ(int, float) scrolled, ˇ() scroll ended, ˇ(int) selected. */
    public interface u2c9 {
        void ˇ(int position, float positionOffset);

        void ˇ();

        void ˇ(int position);
    }

    private final int touchSlop;
    private u2c9u2c9u2c9 adapter;
    private final List<Object> items = new ArrayList<Object>();
    private u2c9 listener;
    private int currentItem;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(u2c9u2c9u2c9 adapter) {
        items.clear();
        this.adapter = adapter;
        for (int i = 0; i < adapter.ˇ(); i++) {
            items.add(adapter.ˇ(this, i));
        }
        requestLayout();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        scrollTo(item * getWidth(), 0);
        if (listener != null) {
            listener.ˇ(item);
        }
    }

    public void setOnPageChangeListener(u2c9 listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            child.layout(position * width, 0, (position + 1) * width, b - t);
        }
        scrollTo(currentItem * width, 0);
    }

    private int positionOf(View child) {
        for (int p = 0; p < items.size(); p++) {
            if (adapter.ˇ(child, items.get(p))) {
                return p;
            }
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int maxScroll = Math.max(0, (items.size() - 1) * width);
                int x = Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastX - ev.getX())));
                lastX = ev.getX();
                scrollTo(x, 0);
                if (listener != null && width > 0) {
                    listener.ˇ(x / width, (x % width) / (float) width);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (width > 0) {
                    setCurrentItem(Math.round(getScrollX() / (float) width));
                }
                if (listener != null) {
                    listener.ˇ();
                }
                return true;
        }
        return false;
    }
}
