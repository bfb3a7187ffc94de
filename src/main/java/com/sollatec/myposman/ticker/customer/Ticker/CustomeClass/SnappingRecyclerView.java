package com.sollatec.myposman.ticker.customer.Ticker.CustomeClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal carousel: the item nearest the middle snaps to the centre when scrolling stops.
 * With view scaling on, items shrink the farther they are from the centre (down to 70 %), so the
 * centred item stands out. It lays itself out horizontally; callers only set an adapter.
 */
public class SnappingRecyclerView extends RecyclerView {

    private static final float MIN_SCALE = 0.7f;

    private boolean mViewScaling;

    public SnappingRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SnappingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SnappingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setHasFixedSize(true);
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateViewScaling();
            }
        });
    }

    /**
     * Turns the distance-from-centre scaling of the items on or off.
     */
    public void enableViewScaling(boolean enable) {
        mViewScaling = enable;
        updateViewScaling();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateViewScaling();
    }

    private void updateViewScaling() {
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = 1f;
            if (mViewScaling && centre > 0) {
                float childCentre = (child.getLeft() + child.getRight()) / 2f;
                float distance = Math.min(1f, Math.abs(centre - childCentre) / centre);
                scale = 1f - distance * (1f - MIN_SCALE);
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
