package com.payu.ui.view.fragments;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch event so it never reaches the view.
public final class NoOpTouchListener implements View.OnTouchListener {
    /**
     * One shared instance suffices since the listener holds no state.
     */
    public static final NoOpTouchListener INSTANCE = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
