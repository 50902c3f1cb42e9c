package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * True (a full CVV typed) moves the focus on to the name on card.
 */
class NameOnCardObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Compared with true, so null and false leave the focus where it is.
        if (t == true) {
            fragment.nameOnCardInput?.requestFocus()
        }
    }
}
