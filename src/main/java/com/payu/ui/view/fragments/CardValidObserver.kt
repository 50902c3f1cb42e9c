package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * True (a full, valid card number typed) moves the focus on to the expiry.
 */
class CardValidObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Comparing with true makes false, null and non-Boolean values do nothing.
        if (t == true) {
            fragment.expiryInput?.requestFocus()
        }
    }
}
