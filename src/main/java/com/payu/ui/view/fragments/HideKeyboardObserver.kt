package com.payu.ui.view.fragments

import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer

/*
* This observer is used for hiding keyboard.
* */
class HideKeyboardObserver<T>(val fragment: AddCardFragment) :
    Observer<T> {
    override fun onChanged(t: T) {
        // The value is cast but not read; every emission hides the keyboard.
        val hideKeyboard = t as Boolean
        val activity = fragment.activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A null cardNumberInput gives a null token and the hide has no effect.
            imm.hideSoftInputFromWindow(fragment.cardNumberInput?.windowToken, 0)
        }
    }

}
