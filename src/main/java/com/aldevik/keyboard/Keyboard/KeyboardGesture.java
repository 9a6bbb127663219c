package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the touches of the keyboard view for a sideways slide and a double tap, and reports
 * them to its listener. A slide is reported once when it starts, then once per scroll event by
 * its direction, and closed when the finger lifts.
 */
public class KeyboardGesture extends GestureDetector.SimpleOnGestureListener {
    private GestureDetector gestureDetector;
    private OnGestureActionListener onGestureActionListener;
    private boolean isScrolling = false;

    public interface OnGestureActionListener {
        void onCloseGestureScroll();

        void onDetectGestureScroll();

        void onGestureScrollLeft();

        void onGestureScrollRight();

        void onDoubleTap();
    }

    public KeyboardGesture(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    public void setOnGestureActionListener(OnGestureActionListener listener) {
        onGestureActionListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            isScrolling = false;
            onGestureActionListener.onCloseGestureScroll();
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!isScrolling) {
            // Only a mostly sideways move starts a slide.
            if (Math.abs(distanceX) <= Math.abs(distanceY)) {
                return false;
            }
            isScrolling = true;
            onGestureActionListener.onDetectGestureScroll();
        }
        // distanceX is the previous x minus the current x, so a positive value moves left.
        if (distanceX > 0) {
            onGestureActionListener.onGestureScrollLeft();
        } else if (distanceX < 0) {
            onGestureActionListener.onGestureScrollRight();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        onGestureActionListener.onDoubleTap();
        return true;
    }
}
