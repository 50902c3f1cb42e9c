package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.payu.base.models.PaymentOption

/**
 * Gives the fragment the tenures the view model offers, so the tenure sheet lists them.
 */
class EmiListObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Only the ArrayList type is checked at runtime, not its elements.
        @Suppress("UNCHECKED_CAST")
        fragment.emiList = t as ArrayList<PaymentOption>?
    }
}
