/*
 * Moves input focus to the WalletFragment's pay button whenever an observed Boolean is true; false
 * does nothing, so focus is not moved away here.
 */
package com.payu.ui.view.fragments;

import android.view.View;

import androidx.lifecycle.Observer;

public final class FocusRequestObserver<T> implements Observer {
    public final WalletFragment owner;

    public FocusRequestObserver(WalletFragment walletFragment) {
        this.owner = walletFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            View payButton = this.owner.payButton;
            if (payButton != null) {
                payButton.requestFocus();
            }
        }
    }
}
