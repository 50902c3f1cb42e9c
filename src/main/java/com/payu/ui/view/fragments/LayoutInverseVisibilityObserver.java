/*
 * Shows the saved cards fragment's header layout in reverse of the observed Boolean: true hides it
 * with GONE and false makes it visible.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.RelativeLayout;

public final class LayoutInverseVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final SavedCardsFragment fragment;

    @Override
    public void onChanged(T t) {
        // A null value cannot be unboxed. If savedCardsHeaderLayout is not bound yet, both
        // branches return without a change and the value is not applied later.
        boolean booleanValue = ((Boolean) t).booleanValue();
        SavedCardsFragment savedCardsFragment = this.fragment;
        if (booleanValue) {
            RelativeLayout relativeLayout = savedCardsFragment.savedCardsHeaderLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        RelativeLayout relativeLayout2 = savedCardsFragment.savedCardsHeaderLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(View.VISIBLE);
        }
    }

    public LayoutInverseVisibilityObserver(SavedCardsFragment savedCardsFragment) {
        this.fragment = savedCardsFragment;
    }
}
