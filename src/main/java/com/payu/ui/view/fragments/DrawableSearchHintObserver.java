/*
 * Puts the search hint icon on the left of the bank list fragment's search field, with 8dp
 * padding, when the observed Boolean is true.
 */
package com.payu.ui.view.fragments;

import android.widget.EditText;

import com.payu.ui.R;

public final class DrawableSearchHintObserver<T> implements androidx.lifecycle.Observer<T> {
    public final BankListFragment fragment;

    @Override
    public void onChanged(T t) {
        // False does nothing, so an icon that is already set is not removed.
        if (((Boolean) t).booleanValue()) {
            EditText editText = this.fragment.searchText;
            if (editText != null) {
                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payu_search_hint, 0, 0, 0);
                // getDimension converts the dp resource to pixels, and the cast drops any
                // fraction.
                editText.setCompoundDrawablePadding((int) this.fragment.getActivity().getResources().getDimension(R.dimen.payu_dimen_8dp));
            }
        }
    }

    public DrawableSearchHintObserver(BankListFragment bankListFragment) {
        this.fragment = bankListFragment;
    }
}
