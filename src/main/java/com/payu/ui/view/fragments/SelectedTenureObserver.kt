package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * Redraws the tenure list so the picked tenure shows checked when the sheet opens again.
 */
class SelectedTenureObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Rebinds every row, because the value itself is not read.
        fragment.emiAdapter?.notifyDataSetChanged()
    }
}
