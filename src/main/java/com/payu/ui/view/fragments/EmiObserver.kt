package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.payu.ui.R

/**
 * True (the card pays by EMI) titles the screen for EMI.
 */
class EmiObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // False leaves the label as it is; nothing here resets it.
        if (t == true) {
            fragment.addNewCardLabel?.setText(R.string.payu_emi_add_card)
        }
    }
}
