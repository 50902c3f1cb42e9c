/*
 * Applies each Integer the observed LiveData emits as a background drawable resource id on the net
 * banking fragment's account number layout.
 */
package com.payu.ui.view.fragments;

import android.widget.RelativeLayout;

public final class AccountNumberBackgroundObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment fragment;

    @Override
    public void onChanged(T t) {
        // The value must be a non-null Integer resource id; while accountNumberLayout is null, the
        // change is dropped.
        int intValue = ((Integer) t).intValue();
        RelativeLayout relativeLayout = this.fragment.accountNumberLayout;
        if (relativeLayout != null) {
            relativeLayout.setBackgroundResource(intValue);
        }
    }

    public AccountNumberBackgroundObserver(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }
}
