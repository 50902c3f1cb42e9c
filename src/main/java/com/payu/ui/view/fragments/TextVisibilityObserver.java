/*
 * Switches NetBankingFragment's accountTypeLayout between VISIBLE and GONE from an observed
 * Boolean, so the hidden layout takes up no space. A null layout field is skipped in either
 * branch.
 */
package com.payu.ui.view.fragments;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * Shows the account type layout on true and hides it on false.
 */
public final class TextVisibilityObserver<T> implements Observer {
    public final NetBankingFragment owner;

    public TextVisibilityObserver(NetBankingFragment netBankingFragment) {
        this.owner = netBankingFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Expects a non-null Boolean, because unboxing null throws.
        if (((Boolean) obj).booleanValue()) {
            View textView = this.owner.accountTypeLayout;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        View textView2 = this.owner.accountTypeLayout;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
    }
}
