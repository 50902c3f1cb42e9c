/*
 * Hides the soft keyboard for an AddCardFragment's activity when the observed Boolean is true;
 * false is ignored.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer

class HideFocusKeyboardObserver<T>(val fragment: AddCardFragment) : Observer<T> {


    override fun onChanged(t: T) {
        val input = t as Boolean
        if (input) {
            val activity = fragment.activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Falls back to a fresh View when nothing has focus; its window token is null, so
                // nothing gets hidden.
                val view = activity.currentFocus ?: View(activity)

                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
