package com.payu.ui.view.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.ui.R;
import com.payu.ui.model.adapters.BankListAdapter;

import java.util.ArrayList;

/**
 * For every non-null list, replaces quickOptionsAdapter with a new BankListAdapter. A null list
 * keeps the current adapter.
 */
public final class AdapterUpdateObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment2 fragment;

    @Override
    public void onChanged(T t) {
        ArrayList arrayList = (ArrayList) t;
        if (arrayList != null) {
            NetBankingFragment2 netBankingFragment2 = this.fragment;
            NetBankingFragment2 netBankingFragment22 = netBankingFragment2;
            // The adapter is stored even when the quick options list is not found, so a later search
            // filter still finds it.
            netBankingFragment2.quickOptionsAdapter = new BankListAdapter(netBankingFragment22.getActivity(), netBankingFragment22, arrayList);
            NetBankingFragment2 netBankingFragment23 = this.fragment;
            View view = netBankingFragment23.getView();
            RecyclerView recyclerView = view == null ? null : view.findViewById(R.id.rv_quick_options);
            if (recyclerView != null) {
                recyclerView.setAdapter(netBankingFragment23.quickOptionsAdapter);
            }
        }
    }

    public AdapterUpdateObserver(NetBankingFragment2 netBankingFragment2) {
        this.fragment = netBankingFragment2;
    }
}
