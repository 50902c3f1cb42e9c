/*
 * Each value is cast to String, so T must carry a String or the cast throws; a null value clears
 * the field.
 */
package com.payu.ui.view.fragments;

import android.widget.EditText;

/**
 * Writes the chosen account type into accountTypeField.
 */
public final class AccountTypeObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment fragment;

    @Override
    public void onChanged(T t) {
        // A null field, before the view exists, skips the update.
        EditText editText = this.fragment.accountTypeField;
        if (editText != null) {
            editText.setText((String) t);
        }
    }

    public AccountTypeObserver(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }
}
