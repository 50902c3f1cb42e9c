package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.payu.ui.R

/**
 * True turns the name-on-card field red; false restores it.
 */
class NameOnCardErrorObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Any value but true, null included, gives the normal edit-text background.
        fragment.nameOnCardInput?.setBackgroundResource(
            if (t == true) R.drawable.payu_rounded_corner_image_red else R.drawable.payu_rounded_corner_image_for_edittext
        )
    }
}
