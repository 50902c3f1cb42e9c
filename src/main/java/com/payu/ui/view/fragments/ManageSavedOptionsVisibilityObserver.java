/*
 * Shows the saved cards fragment's manage saved options layout when the observed Boolean is true
 * and hides it with GONE when false.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.RelativeLayout;

public final class ManageSavedOptionsVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final SavedCardsFragment fragment;

    @Override
    public void onChanged(T t) {
        // GONE frees the layout space. A null value fails on unboxing, and an unbound
        // manageSavedOptionsLayout makes both branches return without effect.
        boolean booleanValue = ((Boolean) t).booleanValue();
        SavedCardsFragment savedCardsFragment = this.fragment;
        if (booleanValue) {
            RelativeLayout relativeLayout = savedCardsFragment.manageSavedOptionsLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        RelativeLayout relativeLayout2 = savedCardsFragment.manageSavedOptionsLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(View.GONE);
        }
    }

    public ManageSavedOptionsVisibilityObserver(SavedCardsFragment savedCardsFragment) {
        this.fragment = savedCardsFragment;
    }
}
