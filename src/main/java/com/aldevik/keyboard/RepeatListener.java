/*
 * Turns a touch listener into an auto-repeating click. ACTION_DOWN fires the click at once and
 * posts the repeat runnable on a main-thread handler. That runnable reschedules itself every
 * normalInterval ms before each further click. ACTION_UP or ACTION_CANCEL removes the pending
 * runnable and clears touchedView, the view that receives the repeated clicks.
 */
package com.aldevik.keyboard;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Repeats a click while a key is held: once on touch, again after initialInterval ms, then every
 * normalInterval ms until the finger lifts.
 */
public class RepeatListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself before clicking, so the next tick is timed from
            // before the click runs.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any repeat left from an earlier press, so two repeat chains never run at
                // once.
                handler.removeCallbacks(repeat);
                touchedView = view;
                handler.postDelayed(repeat, initialInterval);
                view.setPressed(true);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                touchedView = null;
                return true;
        }
        // Moves and all other actions are not consumed.
        return false;
    }
}
