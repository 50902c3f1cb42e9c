/*
 * Replaces every filter on expiryInput with a single length limit set to the posted Int; a null
 * value fails the cast.
 */
package com.payu.ui.view.fragments

import android.text.InputFilter
import androidx.lifecycle.Observer

/**
 * Limits the expiry to MM/YY.
 */
class ExpiryFormatObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        fragment.expiryInput?.filters = arrayOf(InputFilter.LengthFilter(t as Int))
    }
}
