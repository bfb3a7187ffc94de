package com.sollatec.myposman.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns its pages by itself every interval, used for the ad banners.
 * <ul>
 * <li>startAutoScroll/stopAutoScroll start and stop the timer; the first turn comes after the
 * given delay, later ones every setInterval milliseconds.</li>
 * <li>setDirection: 0 turns backwards, 1 forwards. setCycle(true) jumps from the last page to the
 * first (or the reverse), with the page animation when setBorderAnimation(true).</li>
 * <li>setAutoScrollDurationFactor stretches the page animation of an automatic turn (2 = twice as
 * slow); a swipe by hand keeps the normal speed.</li>
 * <li>setSlideBorderMode: what a swipe past the first or last page does: 0 nothing, 1 jumps to
 * the other end, 2 hands the swipe to the parent view.</li>
 * <li>Pages turn automatically only while the screen that shows the pager has set the flag and
 * handed itself in (setFlag(true) plus setBookTableFragment, setWalletBoardFragment,
 * setOwnerWalletBoardFragment or setLandingPopupAdFragment); screens clear both when they are
 * hidden or paused. The screen logs the ads through its own page-change listener.</li>
 * <li>A touch stops the timer, and lifting the finger starts it again.</li>
 * </ul>
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    public static final int DEFAULT_INTERVAL = 1500;

    /**
     * Screens that show ads in this pager.
     */
    public interface OnAdPageChangeListener {
        void onAdChange(int position, OnAdPageChangeListener onAdPageChangeListener);
    }

    private long lng_interval = DEFAULT_INTERVAL;
    private int int_direction = RIGHT;
    private boolean bool_isCycle = true;
    private boolean bool_isBorderAnimation = true;
    private int int_slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private double dbl_autoScrollFactor = 1.0;
    private boolean bool_isAutoScroll = false;
    private boolean bool_isStopByTouch = false;
    private float flt_downX = 0;
    protected boolean bool_flag = false;
    private OnAdPageChangeListener objAdScreen;
    private ClsDurationScroller objScroller;
    private final Handler objHandler = new Handler(Looper.getMainLooper());

    private final Runnable objScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!bool_isAutoScroll) {
                return;
            }
            if (canTurnPage()) {
                setScrollFactor(dbl_autoScrollFactor);
                scrollOnce();
                setScrollFactor(1.0);
            }
            sendScrollMessage(lng_interval + getScrollDuration());
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // ViewPager keeps its Scroller private; it is swapped for one whose duration can be
        // stretched. If that fails the pager still works, only at the normal speed.
        try {
            Field fieldScroller = ViewPager.class.getDeclaredField("mScroller");
            fieldScroller.setAccessible(true);
            Field fieldInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            fieldInterpolator.setAccessible(true);
            objScroller = new ClsDurationScroller(getContext(),
                    (Interpolator) fieldInterpolator.get(null));
            fieldScroller.set(this, objScroller);
        } catch (Exception e) {
            objScroller = null;
        }
    }

    /**
     * True when an automatic turn may happen now.
     */
    protected boolean canTurnPage() {
        return bool_flag && objAdScreen != null;
    }

    public void startAutoScroll() {
        startAutoScroll((int) (lng_interval + getScrollDuration()));
    }

    /**
     * Starts the timer; the first page turns after delayTimeInMills.
     */
    public void startAutoScroll(int delayTimeInMills) {
        bool_isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        bool_isAutoScroll = false;
        objHandler.removeCallbacks(objScrollTask);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        objHandler.removeCallbacks(objScrollTask);
        objHandler.postDelayed(objScrollTask, delayTimeInMills);
    }

    private void setScrollFactor(double factor) {
        if (objScroller != null) {
            objScroller.setScrollDurationFactor(factor);
        }
    }

    private long getScrollDuration() {
        return (long) (ClsDurationScroller.DEFAULT_DURATION * dbl_autoScrollFactor);
    }

    /**
     * Turns one page in the set direction.
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        int nextItem = (int_direction == LEFT) ? currentItem - 1 : currentItem + 1;
        if (nextItem < 0) {
            if (bool_isCycle) {
                setCurrentItem(totalCount - 1, bool_isBorderAnimation);
            }
        } else if (nextItem == totalCount) {
            if (bool_isCycle) {
                setCurrentItem(0, bool_isBorderAnimation);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && bool_isAutoScroll) {
            bool_isStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && bool_isStopByTouch) {
            bool_isStopByTouch = false;
            startAutoScroll();
        }

        if (int_slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT
                || int_slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            if (action == MotionEvent.ACTION_DOWN) {
                flt_downX = ev.getX();
            }
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();
            int currentItem = getCurrentItem();
            // A swipe to the right on the first page, or to the left on the last page.
            boolean bool_pastBorder = (currentItem == 0 && flt_downX < ev.getX())
                    || (currentItem == pageCount - 1 && flt_downX > ev.getX());
            if (pageCount > 0 && bool_pastBorder) {
                if (int_slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (action == MotionEvent.ACTION_UP && pageCount > 1) {
                    setCurrentItem(pageCount - currentItem - 1, bool_isBorderAnimation);
                }
                return super.dispatchTouchEvent(ev);
            }
            // Inside the pages the swipe stays with the pager.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        objHandler.removeCallbacks(objScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bool_isAutoScroll) {
            sendScrollMessage(lng_interval);
        }
    }

    public void setInterval(int interval) {
        this.lng_interval = interval;
    }

    public void setDirection(int direction) {
        this.int_direction = direction;
    }

    public void setCycle(boolean isCycle) {
        this.bool_isCycle = isCycle;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.bool_isBorderAnimation = isBorderAnimation;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.int_slideBorderMode = slideBorderMode;
    }

    public void setAutoScrollDurationFactor(double scrollFactor) {
        this.dbl_autoScrollFactor = scrollFactor;
    }

    /**
     * True while the screen showing this pager is visible.
     */
    public void setFlag(boolean flag) {
        this.bool_flag = flag;
    }

    public void setBookTableFragment(OnAdPageChangeListener fragment) {
        this.objAdScreen = fragment;
    }

    public void setWalletBoardFragment(OnAdPageChangeListener fragment) {
        this.objAdScreen = fragment;
    }

    public void setOwnerWalletBoardFragment(OnAdPageChangeListener fragment) {
        this.objAdScreen = fragment;
    }

    public void setLandingPopupAdFragment(OnAdPageChangeListener fragment) {
        this.objAdScreen = fragment;
    }

    /**
     * A Scroller whose page animation can be stretched by a factor.
     */
    static class ClsDurationScroller extends Scroller {
        static final int DEFAULT_DURATION = 250;
        private double dbl_factor = 1.0;

        ClsDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double factor) {
            this.dbl_factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * dbl_factor));
        }
    }
}
