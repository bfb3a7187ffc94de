package com.sollatec.myposman.dishcodiaries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that slides down from its top edge over the content under it (the filter list of
 * ClsDishCoDiariesFragment). It starts closed; in the layout it is GONE until animateOpen().
 */
public class MultipleOrientationSlidingDrawer extends FrameLayout {

    private static final long ANIMATION_DURATION_MS = 250;

    private boolean mOpened = false;

    public MultipleOrientationSlidingDrawer(Context context) {
        super(context);
    }

    public MultipleOrientationSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleOrientationSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** Shows the panel and slides it in from the top. */
    public void animateOpen() {
        mOpened = true;
        animate().cancel();
        setVisibility(View.VISIBLE);
        // The height is known only after the panel has been laid out as visible.
        post(new Runnable() {
            @Override
            public void run() {
                if (!mOpened) {
                    return;
                }
                setTranslationY(-getHeight());
                animate().translationY(0).setDuration(ANIMATION_DURATION_MS).setListener(null).start();
            }
        });
    }

    /** Slides the panel up out of sight, then hides it. */
    public void animateClose() {
        mOpened = false;
        animate().cancel();
        animate().translationY(-getHeight()).setDuration(ANIMATION_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!mOpened) {
                            setVisibility(View.GONE);
                            setTranslationY(0);
                        }
                    }
                }).start();
    }
}
