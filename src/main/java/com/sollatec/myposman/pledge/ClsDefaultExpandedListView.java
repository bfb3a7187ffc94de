package com.sollatec.myposman.pledge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * When expanded, measures to the full height of all its rows instead of the height the parent
 * offers. When not expanded, it behaves as a plain ListView. It starts not expanded.
 */
public class ClsDefaultExpandedListView extends ListView {



    boolean expanded = false;
    // The layout height onMeasure replaced when it first pinned the full height; put back when
    // expansion is switched off.
    Integer unpinnedHeight;

    public ClsDefaultExpandedListView(Context context) {
        super(context);
    }

    public ClsDefaultExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClsDefaultExpandedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public boolean isExpanded()
    {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // Calculate entire height by providing a very large height hint.
            int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Pins the layout height to the full measured height until expansion is switched off.
            // This relies on layout params being set, as they are once a parent measures this view.
            if (unpinnedHeight == null) {
                unpinnedHeight = params.height;
            }
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
        if (!expanded && unpinnedHeight != null) {
            getLayoutParams().height = unpinnedHeight;
            unpinnedHeight = null;
            requestLayout();
        }
    }

}
