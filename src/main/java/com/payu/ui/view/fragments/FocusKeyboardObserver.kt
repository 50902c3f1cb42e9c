/*
 * Shows or hides the soft keyboard for a fragment's activity from a Boolean value; a value of
 * another type fails the cast.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

class FocusKeyboardObserver<T>(val fragment: Fragment) :
    Observer<T> {
    override fun onChanged(t: T) {
        val setFocus = t as Boolean
        // True toggles the keyboard with SHOW_FORCED, which opens it when it is hidden.
        if (setFocus) {
            val activity = fragment.activity
            if (!activity!!.isFinishing && !activity.isDestroyed) {
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }
        } else {
            val activity = fragment.activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // With nothing focused, a new unattached View has no window token, so the hide
                // request has no effect.
                val view = activity.currentFocus ?: View(activity)
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

}
