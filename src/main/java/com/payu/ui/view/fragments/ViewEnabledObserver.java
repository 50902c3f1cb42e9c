/*
 * Enables the wallet fragment's pay button at full opacity when the observed Boolean is true, and
 * disables it at half opacity when false.
 */
package com.payu.ui.view.fragments;

import android.view.View;

public final class ViewEnabledObserver<T> implements androidx.lifecycle.Observer<T> {
    public final WalletFragment fragment;

    @Override
    public void onChanged(T t) {
        // Alpha and the enabled state change together, so here a dimmed button is also a disabled
        // one; an unbound payButton skips both.
        boolean booleanValue = ((Boolean) t).booleanValue();
        WalletFragment walletFragment = this.fragment;
        if (booleanValue) {
            View view = walletFragment.payButton;
            if (view != null) {
                view.setAlpha(1.0f);
            }
            if (view != null) {
                view.setEnabled(true);
                return;
            }
            return;
        }
        View view2 = walletFragment.payButton;
        if (view2 != null) {
            view2.setAlpha(0.5f);
        }
        if (view2 != null) {
            view2.setEnabled(false);
        }
    }

    public ViewEnabledObserver(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }
}
