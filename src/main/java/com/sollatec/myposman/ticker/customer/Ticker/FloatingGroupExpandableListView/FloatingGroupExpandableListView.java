package com.sollatec.myposman.ticker.customer.Ticker.FloatingGroupExpandableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose current group header stays pinned ("floats") at the top while its
 * children scroll under it. When the next group's header reaches the top, it pushes the pinned
 * one up and takes its place. Only drawing is added: touches and clicks are the list's own.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    private ExpandableListAdapter mAdapter;
    private View mFloatingGroupView;

    public FloatingGroupExpandableListView(Context context) {
        super(context);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
        mFloatingGroupView = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null || getChildCount() == 0) {
            return;
        }

        int firstVisible = getFirstVisiblePosition();
        long packed = getExpandableListPosition(firstVisible);
        int group = getPackedPositionGroup(packed);
        if (group < 0 || group >= mAdapter.getGroupCount() || !isGroupExpanded(group)) {
            return;
        }
        // The group's own header is fully in place at the top: nothing to float.
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }

        // The pinned header is bound again on every draw, reusing the previous pinned view.
        View groupView = mAdapter.getGroupView(group, true, mFloatingGroupView, this);
        mFloatingGroupView = groupView;

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        groupView.measure(widthSpec, heightSpec);
        groupView.layout(0, 0, groupView.getMeasuredWidth(), groupView.getMeasuredHeight());

        // The next group's header pushes the pinned one up as it arrives.
        int offset = 0;
        if (group + 1 < mAdapter.getGroupCount()) {
            int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
            int childIndex = nextGroupFlat - firstVisible;
            if (childIndex >= 0 && childIndex < getChildCount()) {
                int nextTop = getChildAt(childIndex).getTop();
                if (nextTop < groupView.getMeasuredHeight() + getPaddingTop()) {
                    offset = nextTop - groupView.getMeasuredHeight() - getPaddingTop();
                }
            }
        }

        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        groupView.draw(canvas);
        canvas.restore();
    }
}
