package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for an outside touch library that no registry serves, written from its callers: a
 * one-finger drag moves the touched view and a two-finger pinch scales it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float downX, downY, startSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Local spans shrink as the view grows: the span on screen is the local span
                    // times the current scale, and the scale follows it from the pinch's start.
                    if (startSpan > 0) {
                        float scale = span(event) * view.getScaleX() / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // The view follows the finger, so the grab point stays at (downX, downY).
                    view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
                    view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left keeps dragging from where it now is.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(kept);
                downY = event.getY(kept);
                break;
            default:
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
