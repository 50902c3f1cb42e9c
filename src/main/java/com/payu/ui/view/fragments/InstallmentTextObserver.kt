package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * Puts the picked tenure's installment text in the installment row.
 */
class InstallmentTextObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // A null value clears the label. A missing label is skipped.
        fragment.selectInstallmentLabel?.text = t as String?
    }
}
