/*
 * Keeps the AddCardFragment pay button's look matched to whether it can be clicked: true makes it
 * fully opaque and enabled, and false dims it to half alpha and disables it.
 */
package com.payu.ui.view.fragments;

import android.view.View;

import androidx.lifecycle.Observer;

public final class EnabledAlphaObserver<T> implements Observer<T> {
    public final AddCardFragment fragment;

    public EnabledAlphaObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }

    @Override
    public final void onChanged(T obj) {
        // Expects a non-null Boolean. Each branch reads payButton once and skips both calls when
        // that field is null.
        if (((Boolean) obj).booleanValue()) {
            View button = this.fragment.payButton;
            if (button != null) {
                button.setAlpha(1.0f);
            }
            if (button != null) {
                button.setEnabled(true);
                return;
            }
            return;
        }
        View button3 = this.fragment.payButton;
        if (button3 != null) {
            button3.setAlpha(0.5f);
        }
        if (button3 != null) {
            button3.setEnabled(false);
        }
    }
}
