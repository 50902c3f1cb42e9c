/*
 * Handles a tap on the bank list's search clear control: it shows a "Search Cleared" toast and
 * then resets the payment view model's search state.
 */
package com.payu.ui.view.fragments;

import android.view.View;

import com.payu.ui.viewmodel.PaymentViewModel;

public final class SearchClearListener implements View.OnClickListener {
    public final BankListFragment fragment;

    public SearchClearListener(BankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        BankListFragment.showToast(this.fragment, "Search Cleared");
        PaymentViewModel paymentViewModel = fragment.paymentViewModel;
        if (paymentViewModel != null) {
            // Empties the query, sets clearVisible to true and hides the search results; nothing
            // changes when the fragment has no view model.
            paymentViewModel.searchQuery.setValue("");
            paymentViewModel.clearVisible.setValue(true);
            paymentViewModel.searchResultsVisible.setValue(false);
        }
    }
}
