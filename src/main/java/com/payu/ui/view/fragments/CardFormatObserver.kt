package com.payu.ui.view.fragments

import android.text.InputFilter
import androidx.lifecycle.Observer

/**
 * Limits the card number to its scheme's longest text, separators included.
 */
class CardFormatObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Replaces every existing filter; a null or non-Int value throws here.
        fragment.cardNumberInput?.filters = arrayOf(InputFilter.LengthFilter(t as Int))
    }
}
