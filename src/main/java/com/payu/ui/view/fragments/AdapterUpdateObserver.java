/*
 * Builds a bank list adapter from each list the observed LiveData emits and installs it in the
 * bank list fragment's quick options RecyclerView.
 */
package com.payu.ui.view.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.ui.R;
import com.payu.ui.model.adapters.BankListAdapter;

import java.util.ArrayList;

public final class AdapterUpdateObserver<T> implements androidx.lifecycle.Observer<T> {
    public final BankListFragment fragment;

    @Override
    public void onChanged(T t) {
        ArrayList arrayList = (ArrayList) t;
        // A null list changes nothing, and the previous adapter stays in place.
        if (arrayList != null) {
            BankListFragment bankListFragment = this.fragment;
            // The adapter is stored even when the quick options list is not found, so a later search
            // filter still finds it.
            bankListFragment.quickOptionsAdapter = new BankListAdapter(bankListFragment.getActivity(), bankListFragment, arrayList);
            View view = bankListFragment.getView();
            // getView is null before the view exists and after it is destroyed, so the lookup is
            // skipped then.
            RecyclerView recyclerView = view == null ? null : view.findViewById(R.id.rv_quick_options);
            if (recyclerView != null) {
                recyclerView.setAdapter(bankListFragment.quickOptionsAdapter);
            }
        }
    }

    public AdapterUpdateObserver(BankListFragment bankListFragment) {
        this.fragment = bankListFragment;
    }
}
