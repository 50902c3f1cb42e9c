/*
 * Toggles the bank list fragment's search view in reverse of the observed Boolean: true hides it
 * and false shows it.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.view.ViewGroup;

public final class GroupVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final BankListFragment fragment;

    @Override
    public void onChanged(T t) {
        // Hiding uses GONE, so the search area leaves the layout. A null value cannot be unboxed,
        // and a null searchView turns either branch into a no-op.
        boolean booleanValue = ((Boolean) t).booleanValue();
        BankListFragment bankListFragment = this.fragment;
        if (booleanValue) {
            ViewGroup viewGroup = bankListFragment.searchView;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ViewGroup viewGroup2 = bankListFragment.searchView;
        if (viewGroup2 != null) {
            viewGroup2.setVisibility(View.VISIBLE);
        }
    }

    public GroupVisibilityObserver(BankListFragment bankListFragment) {
        this.fragment = bankListFragment;
    }
}
