package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

/**
 * Shows the fragment's view more cards layout when the observed value is true and hides it when false; a
 * null value fails the Boolean unboxing.
 */
public final class LayoutVisibilityObserver<T> implements Observer<T> {
    public final SavedCardsFragment fragment;

    public LayoutVisibilityObserver(SavedCardsFragment savedCardsFragment) {
        this.fragment = savedCardsFragment;
    }

    @Override
    public final void onChanged(T obj) {
        if (((Boolean) obj).booleanValue()) {
            RelativeLayout relativeLayout = this.fragment.viewMoreCardsLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        RelativeLayout relativeLayout2 = this.fragment.viewMoreCardsLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(View.GONE);
        }
    }
}
