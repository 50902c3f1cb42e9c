/*
 * Passes each search string from the observed LiveData to the filter of one of the bank list
 * fragment's adapters.
 */
package com.payu.ui.view.fragments;

import com.payu.ui.model.adapters.BankListAdapter;
import com.payu.ui.model.adapters.SavedCardAdapter;

public final class SearchFilterObserver<T> implements androidx.lifecycle.Observer<T> {
    public final BankListFragment fragment;

    @Override
    public void onChanged(T t) {
        String str = (String) t;
        BankListFragment bankListFragment = this.fragment;
        // banksAdapter takes precedence: when it is set, the quick options adapter is not
        // filtered. With neither adapter the query is dropped, and each value gets a new filter
        // object.
        final SavedCardAdapter savedCardAdapter = bankListFragment.banksAdapter;
        if (savedCardAdapter != null) {
            new SavedCardAdapter.SavedCardFilter(savedCardAdapter).filter(str);
            return;
        }
        final BankListAdapter bankListAdapter = bankListFragment.quickOptionsAdapter;
        if (bankListAdapter != null) {
            new BankListAdapter.BankFilter(bankListAdapter).filter(str);
        }
    }

    public SearchFilterObserver(BankListFragment bankListFragment) {
        this.fragment = bankListFragment;
    }
}
