package com.payu.ui.view.fragments;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * Toggles the soft keyboard with SHOW_FORCED (2) and HIDE_IMPLICIT_ONLY (1). Nothing happens when
 * the fragment has no activity.
 */
public final class ShowKeyboardRunnable implements Runnable {
    public final AddCardFragment fragment;

    public ShowKeyboardRunnable(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }

    @Override
    public final void run() {
        Activity activity = this.fragment.getActivity();
        InputMethodManager inputMethodManager = (InputMethodManager) (activity != null ? activity.getSystemService("input_method") : null);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(2, 1);
        }
    }
}
