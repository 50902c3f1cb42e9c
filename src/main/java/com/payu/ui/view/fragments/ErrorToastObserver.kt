package com.payu.ui.view.fragments

import android.widget.Toast
import androidx.lifecycle.Observer

/**
 * Shows a short toast for an error of the saved cards screen.
 */
internal class ErrorToastObserver(val fragment: SavedCardsFragment) : Observer<String> {
    override fun onChanged(t: String) {
        // A detached fragment has no context, so that error is dropped without a toast.
        fragment.context?.let { Toast.makeText(it, t, Toast.LENGTH_SHORT).show() }
    }
}
