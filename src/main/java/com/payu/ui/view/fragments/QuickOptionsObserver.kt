package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.payu.ui.model.models.PaymentOptionsData

/**
 * Shows the quick options each time they are fetched.
 */
class QuickOptionsObserver(val fragment: PaymentOptionsFragment) : Observer<PaymentOptionsData> {
    override fun onChanged(t: PaymentOptionsData) {
        // Runs for each fetch, and again with the latest value when observed anew.
        fragment.showQuickOptions(t)
    }
}
