/*
 * Sets the wallet fragment's phone input type to each Integer the observed LiveData emits.
 */
package com.payu.ui.view.fragments;

import android.widget.EditText;

public final class InputTypeObserver<T> implements androidx.lifecycle.Observer<T> {
    public final WalletFragment fragment;

    @Override
    public void onChanged(T t) {
        // Expects an InputType flag combination; a null value fails on unboxing, and an unbound
        // phoneInput drops the update.
        int intValue = ((Integer) t).intValue();
        EditText editText = this.fragment.phoneInput;
        if (editText != null) {
            editText.setInputType(intValue);
        }
    }

    public InputTypeObserver(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }
}
