package com.payu.ui.view.fragments

import android.view.View
import androidx.lifecycle.Observer

/**
 * Shows the installment row when the card pays by EMI.
 */
class EmiVisibleObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // GONE rather than INVISIBLE, so the row also gives up its space.
        fragment.emiInstallmentLayout?.visibility = if (t == true) View.VISIBLE else View.GONE
    }
}
