package com.payu.ui.view.fragments

import android.view.View
import android.view.ViewTreeObserver

/**
 * The transparent overlay covers the saved cards until their list is first laid out; then it is
 * hidden and this one-shot listener removes itself.
 */
internal class GlobalLayoutObserver(val fragment: SavedCardsFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    init {
        // Stored on the fragment at construction, before any layout pass can call it.
        fragment.globalLayoutListener = this
    }

    override fun onGlobalLayout() {
        fragment.transparentOverlay?.let {
            it.visibility = View.GONE
            // Removed through the overlay's tree, so it must have been added to that same tree.
            it.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        fragment.globalLayoutListener = null
    }
}
