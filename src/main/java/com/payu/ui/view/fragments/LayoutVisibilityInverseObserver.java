/*
 * Sets the WalletFragment's content layout visibility to the inverse of an observed Boolean: true
 * hides it with GONE and false shows it. A null content layout field leaves nothing to change.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

public final class LayoutVisibilityInverseObserver<T> implements Observer {
    public final WalletFragment owner;

    public LayoutVisibilityInverseObserver(WalletFragment walletFragment) {
        this.owner = walletFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Expects a non-null Boolean, because unboxing null throws.
        if (((Boolean) obj).booleanValue()) {
            RelativeLayout relativeLayout = this.owner.contentLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        RelativeLayout relativeLayout2 = this.owner.contentLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(View.VISIBLE);
        }
    }
}
