package com.payu.ui.view.fragments

import android.text.InputFilter
import androidx.lifecycle.Observer

/**
 * Limits the CVV to its scheme's length (4 for Amex, else 3).
 */
class CvvObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Replaces all input filters; a null or non-Int value throws.
        fragment.cvvInput?.filters = arrayOf(InputFilter.LengthFilter(t as Int))
    }
}
