package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

/**
 * In manage mode (true) the Manage action is turned off, so manage mode is not opened again from
 * itself.
 */
internal class ManageEnabledObserver(val fragment: SavedCardsFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        fragment.manageText?.isEnabled = !t
    }
}
