/*
 * For any emitted value, moves focus to the NetBankingFragment's transparent view and hides the
 * soft keyboard for the fragment's window; the value itself is ignored.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer

class KeyboardFocusObserver<T>(val fragment: NetBankingFragment) : Observer<T> {
    override fun onChanged(t: T) {
        fragment.transparentView?.requestFocus()
        val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(fragment.view!!.windowToken, 0)
    }
}
