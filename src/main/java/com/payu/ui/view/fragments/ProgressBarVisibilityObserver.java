/*
 * Shows the net banking fragment's ifscProgress bar while the observed Boolean is true and hides
 * it with GONE when false.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.ProgressBar;

public final class ProgressBarVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment fragment;

    @Override
    public void onChanged(T t) {
        // The value must be non-null to unbox; if ifscProgress is not bound, both branches return
        // without touching anything.
        boolean booleanValue = ((Boolean) t).booleanValue();
        NetBankingFragment netBankingFragment = this.fragment;
        if (booleanValue) {
            ProgressBar progressBar = netBankingFragment.ifscProgress;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ProgressBar progressBar2 = netBankingFragment.ifscProgress;
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.GONE);
        }
    }

    public ProgressBarVisibilityObserver(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }
}
