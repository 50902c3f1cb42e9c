/*
 * The error view is looked up on the fragment at each change, so a null view skips that change
 * rather than holding an old reference.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.TextView;

/**
 * Shows accountNumberMinLengthError for true and sets it to GONE for false.
 */
public final class MinLengthErrorVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment fragment;

    @Override
    public void onChanged(T t) {
        TextView textView = this.fragment.accountNumberMinLengthError;
        if (textView != null) {
            // Unboxing throws on a null value, so only true or false may be posted.
            textView.setVisibility(((Boolean) t).booleanValue() ? View.VISIBLE : View.GONE);
        }
    }

    public MinLengthErrorVisibilityObserver(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }
}
