/*
 * Copies each posted String, or null, into emiInterestLabel, unless the label is null.
 */
package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * Shows the picked tenure's interest.
 */
class EmiInterestObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        fragment.emiInterestLabel?.text = t as String?
    }
}
