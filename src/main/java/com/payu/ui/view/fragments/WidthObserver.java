/*
 * Applies an Integer width delivered by LiveData to the layout params of the bank list fragment's
 * search view.
 */
package com.payu.ui.view.fragments;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

public final class WidthObserver<T> implements Observer<T> {

    public final BankListFragment fragment;

    public WidthObserver(BankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        Integer width = (Integer) value;

        ViewGroup viewGroup = fragment.searchView;
        if (viewGroup != null) {
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            // A null value fails when unboxed into the int field; setLayoutParams is what makes
            // the view request a new layout.
            layoutParams.width = width;
            viewGroup.setLayoutParams(layoutParams);
        }
    }
}
