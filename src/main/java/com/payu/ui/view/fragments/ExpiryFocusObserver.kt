package com.payu.ui.view.fragments

import android.view.View
import androidx.lifecycle.Observer
import com.payu.ui.R

/**
 * Acts only on true (the expiry focused without an error): it highlights the expiry layout and
 * hides the expiry error.
 */
class ExpiryFocusObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // False changes nothing, so losing focus does not undo the highlight here.
        if (t == true) {
            fragment.expiryLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext_highlighted)
            fragment.errorExpiryView?.visibility = View.GONE
        }
    }
}
