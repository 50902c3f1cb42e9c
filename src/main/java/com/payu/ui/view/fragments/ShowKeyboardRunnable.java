/*
 * Keyboard toggle bound to an add card fragment, which looks up its activity when run rather than
 * when built.
 */
package com.payu.ui.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Toggles the soft keyboard with SHOW_FORCED and HIDE_IMPLICIT_ONLY. Nothing happens when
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
        // Because the activity is read at run time, a runnable posted earlier sees whether the
        // fragment is still attached when it fires.
        InputMethodManager inputMethodManager = (InputMethodManager) (activity != null ? activity.getSystemService(Context.INPUT_METHOD_SERVICE) : null);
        if (inputMethodManager != null) {
            // If the keyboard is already up because it was opened explicitly, HIDE_IMPLICIT_ONLY
            // keeps it open.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
