/*
 * Hides or shows the soft keyboard for an AddCardFragment's activity from a Boolean value; both
 * paths skip an activity that is finishing or destroyed.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer

/*
* Following observer is used to hide or show the soft keyboard.
* */
class ViewKeyboardObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val boolean = t as Boolean

        if (boolean) {
            val activity = fragment.activity
            val view = fragment.errorView
            if (!activity!!.isFinishing && !activity.isDestroyed) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The window token comes from the fragment's errorView; if that view is null or
                // not attached, the hide has no effect.
                imm.hideSoftInputFromWindow(view?.windowToken, 0)
            }
        } else {
            val activity1 = fragment.activity
            if (!activity1!!.isFinishing && !activity1.isDestroyed) {
                val inputMethodManager =
                    activity1.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }

        }
    }
}
