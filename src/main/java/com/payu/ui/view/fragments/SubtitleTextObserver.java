/*
 * Sets the bank list fragment's all-banks title to each String the observed LiveData emits.
 */
package com.payu.ui.view.fragments;

import android.widget.TextView;

public final class SubtitleTextObserver<T> implements androidx.lifecycle.Observer<T> {
    public final BankListFragment fragment;

    @Override
    public void onChanged(T t) {
        String str = (String) t;
        // AllBanksTitleVisibilityObserver toggles this same title view; a null string leaves it
        // showing empty text.
        TextView textView = this.fragment.allBanksTitle;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public SubtitleTextObserver(BankListFragment bankListFragment) {
        this.fragment = bankListFragment;
    }
}
