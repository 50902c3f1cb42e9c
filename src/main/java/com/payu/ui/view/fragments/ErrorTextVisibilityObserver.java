/*
 * Shows the wallet fragment's verify number text when the observed Boolean is true and hides it
 * with GONE when false.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.TextView;

public final class ErrorTextVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final WalletFragment fragment;

    @Override
    public void onChanged(T t) {
        // The value must be a non-null Boolean; while verifyNumberText is unbound, the update is
        // dropped in both branches.
        boolean booleanValue = ((Boolean) t).booleanValue();
        WalletFragment walletFragment = this.fragment;
        if (booleanValue) {
            TextView textView = walletFragment.verifyNumberText;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView textView2 = walletFragment.verifyNumberText;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
    }

    public ErrorTextVisibilityObserver(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }
}
