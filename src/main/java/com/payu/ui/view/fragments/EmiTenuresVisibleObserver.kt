package com.payu.ui.view.fragments

import android.view.View
import androidx.lifecycle.Observer

/**
 * Shows the picked tenure's interest once a tenure is picked.
 */
class EmiTenuresVisibleObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Anything but true, null included, hides it as GONE.
        fragment.emiTenuresLayout?.visibility = if (t == true) View.VISIBLE else View.GONE
    }
}
