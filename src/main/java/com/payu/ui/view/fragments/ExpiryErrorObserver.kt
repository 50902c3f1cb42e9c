package com.payu.ui.view.fragments

import android.view.View
import androidx.lifecycle.Observer
import com.payu.ui.R

/**
 * An expiry error turns the field red and shows the message under it; null restores both.
 */
class ExpiryErrorObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Anything other than a String or null throws ClassCastException.
        val error = t as String?
        fragment.expiryLayout?.setBackgroundResource(
            if (error == null) R.drawable.payu_rounded_corner_image_for_edittext else R.drawable.payu_rounded_corner_image_red
        )
        // Null is written as well, clearing any earlier message before hiding.
        fragment.errorExpiryView?.text = error
        fragment.errorExpiryView?.visibility = if (error == null) View.GONE else View.VISIBLE
    }
}
