package com.payu.ui.view.fragments;

import android.widget.TextView;

/**
 * Shows allBanksTitle when the value is true and sets it to GONE when false. Nothing happens while
 * the view is null. A null value throws on unboxing.
 */
public final class AllBanksTitleVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment2 fragment;

    @Override
    public void onChanged(T t) {
        boolean booleanValue = ((Boolean) t).booleanValue();
        NetBankingFragment2 netBankingFragment2 = this.fragment;
        if (booleanValue) {
            TextView allBanksTitle = netBankingFragment2.allBanksTitle;
            if (allBanksTitle != null) {
                allBanksTitle.setVisibility(0);
                return;
            }
            return;
        }
        TextView allBanksTitle2 = netBankingFragment2.allBanksTitle;
        if (allBanksTitle2 != null) {
            allBanksTitle2.setVisibility(8);
        }
    }

    public AllBanksTitleVisibilityObserver(NetBankingFragment2 netBankingFragment2) {
        this.fragment = netBankingFragment2;
    }
}
