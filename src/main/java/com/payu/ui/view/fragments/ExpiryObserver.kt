package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * True (a valid expiry typed) moves the focus on to the CVV.
 */
class ExpiryObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Only true moves focus; a missing CVV field skips it.
        if (t == true) {
            fragment.cvvInput?.requestFocus()
        }
    }
}
