package com.sollatec.myposman.home.fragments.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that tells a horizontal swipe from a tap. Callers attach it to a view (or feed it
 * every event) and, in their click handler, ask swipeDetected() and getAction() about the gesture
 * that has just ended. It never consumes an event, so clicks and scrolling still work.
 */
public class SwipeDetector implements View.OnTouchListener {

    /** LR: left to right, RL: right to left, None: no swipe. */
    public enum Action {
        LR, RL, None
    }

    /** Horizontal travel, in pixels, that counts as a swipe. */
    private static final int MIN_DISTANCE = 100;

    private float downX, downY;
    private Action mSwipeDetected = Action.None;

    public boolean swipeDetected() {
        return mSwipeDetected != Action.None;
    }

    public Action getAction() {
        return mSwipeDetected;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mSwipeDetected = Action.None;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float deltaX = downX - event.getX();
                float deltaY = downY - event.getY();
                // Only a mostly horizontal movement counts; a vertical scroll is no swipe.
                if (Math.abs(deltaX) > MIN_DISTANCE && Math.abs(deltaX) > Math.abs(deltaY)) {
                    mSwipeDetected = deltaX < 0 ? Action.LR : Action.RL;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
