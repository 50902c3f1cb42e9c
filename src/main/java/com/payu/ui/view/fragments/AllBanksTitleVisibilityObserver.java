/*
 * Shows the bank list fragment's all-banks title when the observed Boolean is true and hides it
 * when false.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.TextView;

public final class AllBanksTitleVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final BankListFragment fragment;

    @Override
    public void onChanged(T t) {
        // Hiding uses GONE, so the title gives up its layout space. A null value fails on
        // unboxing, and an unbound title view makes both branches do nothing.
        boolean booleanValue = ((Boolean) t).booleanValue();
        BankListFragment bankListFragment = this.fragment;
        if (booleanValue) {
            TextView allBanksTitle = bankListFragment.allBanksTitle;
            if (allBanksTitle != null) {
                allBanksTitle.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView allBanksTitle2 = bankListFragment.allBanksTitle;
        if (allBanksTitle2 != null) {
            allBanksTitle2.setVisibility(View.GONE);
        }
    }

    public AllBanksTitleVisibilityObserver(BankListFragment bankListFragment) {
        this.fragment = bankListFragment;
    }
}
