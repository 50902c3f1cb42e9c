/*
 * Keeps a NetBankingFragment's account holder layout in step with a LiveData stream of drawable
 * ids: each emitted Integer is unboxed and handed to setBackgroundResource.
 */
package com.payu.ui.view.fragments;

import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

/**
 * Applies the observed drawable resource id as the account holder layout background.
 */
public final class BackgroundResourceObserver<T> implements Observer {
    public final NetBankingFragment owner;

    public BackgroundResourceObserver(NetBankingFragment netBankingFragment) {
        this.owner = netBankingFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The value must be a non-null Integer, since unboxing null throws; a null layout field
        // only skips the update.
        int intValue = ((Integer) obj).intValue();
        RelativeLayout relativeLayout = this.owner.accountHolderLayout;
        if (relativeLayout != null) {
            relativeLayout.setBackgroundResource(intValue);
        }
    }
}
