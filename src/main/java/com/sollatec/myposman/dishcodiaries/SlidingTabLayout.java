/*
 * Builds a scrollable row of tab views, one per page of a ViewPager's adapter, inside a single
 * SlidingTabStrip child that also draws the underline. setViewPager registers
 * InternalViewPagerListener on the pager and fills the strip. From then on, each pager scroll
 * updates the strip's selected position and offset, which redraws the underline, scrolls the row
 * to keep the tab in sight, and is then forwarded to the outside listener. A tab click is matched
 * back to its index and becomes the pager's current item, so it returns through the same listener
 * path. setDistributeEvenly only takes effect for tabs built by a later setViewPager, while the
 * colorizer applies at once because it redraws the strip.
 */
package com.sollatec.myposman.dishcodiaries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles. The selected
 * tab is underlined with the colour the TabColorizer gives for it; the underline follows the pager
 * while it scrolls, and tapping a tab selects its page. With setDistributeEvenly(true) the tabs share
 * the width equally. Page changes are passed on to the listener given to setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Gives the colour of the selected-tab underline for a position. */
    public interface TabColorizer {
        /**
         * Asked on every draw for the selected position and, while the pager scrolls, for the next
         * position too.
         */
        int getIndicatorColor(int position);
    }

    /**
     * Turned into pixels once in the constructor, e.g. 48 px at density 2.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final int mTitleOffset;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    /**
     * Receives every pager callback after the internal listener has updated the tabs.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * A single instance, so the same object can be removed from the previous pager when another is
     * set.
     */
    private final InternalViewPagerListener mInternalListener = new InternalViewPagerListener();
    private final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip must always fill the scroll view, or evenly spread tabs would not stretch.
        setFillViewport(true);
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /** The listener gets the page changes of the ViewPager this layout is set up with. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /** Builds one tab per page of the pager's adapter; call it again after the adapter changes. */
    public void setViewPager(ViewPager viewPager) {
        // Clearing the tabs and unhooking the old pager first lets setViewPager be called again
        // without duplicate tabs and without the old pager still moving the strip.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mInternalListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mInternalListener);
            // A null pager leaves the strip empty, and the guards in scrollToTab and
            // onPageScrolled then return early.
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        TypedValue outValue = new TypedValue();
        // Gives the tab the theme's touch feedback background when the theme defines one;
        // otherwise the tab keeps no background.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            textView.setBackgroundResource(outValue.resourceId);
        }
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // Without an adapter no tabs are built, so the underline is not drawn.
        if (adapter == null) {
            return;
        }
        final View.OnClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createDefaultTabView(getContext());
            if (mDistributeEvenly) {
                // A width of 0 with weight 1 gives every tab an equal share of the strip; without
                // it, tabs get the strip's default wrap-content size.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                tabView.setLayoutParams(lp);
            }
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty label.
            tabView.setText(title == null ? "" : title);
            tabView.setOnClickListener(tabClickListener);
            mTabStrip.addView(tabView);
            if (i == mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
        // Places the underline under the current page immediately, with no scroll offset.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Scrolls the row to the pager's current tab whenever the layout is attached to a
            // window.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // An index outside the built tabs is ignored, which also covers an empty strip.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // E.g. a tab whose left edge is 300 px, at index 2 with offset 0 and a 48 px title
            // offset, scrolls to 252. The first tab at rest is not shifted, so it stays at 0.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // Leaves part of the previous tab in sight.
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the last state from onPageScrollStateChanged; its initial 0 equals
         * SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            // positionOffset is the fraction of the way towards position + 1, and the strip uses
            // it to slide and blend the underline.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // E.g. a 200 px tab at offset 0.25 adds 50 px, so the row scrolls in step with the
            // pager.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only an idle pager, such as after a non-animated setCurrentItem, moves the underline
            // here; during a drag or a settle the underline and scrolling are left to
            // onPageScrolled.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Every tab's selected state is rewritten, so exactly the tab at position ends up
            // selected, given it exists.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked view is found by identity among the strip's children; a view that is not
            // a tab does nothing.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /** The row the tab views sit in; it draws the bottom border and the selected-tab underline. */
    private static class SlidingTabStrip extends LinearLayout {

        /**
         * At 0 dips the bottom border rectangle has no height.
         */
        private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
        /**
         * Used as the alpha channel on the theme's foreground colour for the bottom border.
         */
        private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

        private final int mBottomBorderThickness;
        private final Paint mBottomBorderPaint;
        private final int mSelectedIndicatorThickness;
        private final Paint mSelectedIndicatorPaint;

        /**
         * Written only by onViewPagerPageChanged and read in onDraw.
         */
        private int mSelectedPosition;
        private float mSelectionOffset;
        private TabColorizer mCustomTabColorizer;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so drawing must be switched on for the
            // underline and border.
            setWillNotDraw(false);
            final float density = getResources().getDisplayMetrics().density;

            TypedValue outValue = new TypedValue();
            int themeForegroundColor = Color.BLACK;
            // Falls back to black when the theme has no foreground colour.
            if (context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true)) {
                themeForegroundColor = outValue.data;
            }
            int defaultBottomBorderColor = setColorAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

            mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
            mBottomBorderPaint = new Paint();
            mBottomBorderPaint.setColor(defaultBottomBorderColor);

            mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            mSelectedIndicatorPaint = new Paint();
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            mCustomTabColorizer = customTabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            return mCustomTabColorizer != null ? mCustomTabColorizer.getIndicatorColor(position)
                    : DEFAULT_SELECTED_INDICATOR_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();

            // A selected position beyond the current children, e.g. after fewer tabs are built,
            // draws no underline.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = indicatorColor(mSelectedPosition);

                // Interpolates towards the next tab, e.g. a tab at 0..200 with the next at
                // 200..400 and offset 0.25 gives left 50 and right 250.
                if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
                    int nextColor = indicatorColor(mSelectedPosition + 1);
                    if (color != nextColor) {
                        // The ratio weights nextColor, so offset 0.25 is a quarter next colour and
                        // three quarters current colour.
                        color = blendColors(nextColor, color, mSelectionOffset);
                    }
                    // Moves the underline towards the next tab as the pager scrolls.
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
                }

                mSelectedIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mSelectedIndicatorPaint);
            }

            // The border is drawn after the underline, across the full width.
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);
        }

        private static int setColorAlpha(int color, byte alpha) {
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }

        /** Mixes two colours; a ratio of 1 gives color1, 0 gives color2. */
        private static int blendColors(int color1, int color2, float ratio) {
            // E.g. red 255 against 0 at ratio 0.5 gives 127.5, truncated to 127; alpha is dropped,
            // so the result is opaque.
            final float inverseRation = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
