package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * Shows the name-on-card error on the field; null clears it.
 */
class NameErrorObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Skipped while the input is null. Null clears the error.
        fragment.nameOnCardInput?.error = t as String?
    }
}
