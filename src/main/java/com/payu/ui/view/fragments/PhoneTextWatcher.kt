package com.payu.ui.view.fragments

import android.text.Editable
import android.text.TextWatcher

/**
 * Hands each change of the wallet's phone field to the view model, which checks the number.
 */
class PhoneTextWatcher(val fragment: WalletFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Runs after every edit, paste or deletion. Nothing is checked while viewModel is null.
        fragment.viewModel?.onPhoneNumberChanged(s.toString())
    }
}
