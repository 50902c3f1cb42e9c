package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * Closes the delete confirmation once its card is gone from the list.
 */
internal class CardDeleteObserver(val fragment: SavedCardsFragment) : Observer<Int> {
    override fun onChanged(t: Int) {
        // The value is ignored; any emission closes the sheet if one is open.
        fragment.savedCardBottomSheet?.dismiss()
    }
}
