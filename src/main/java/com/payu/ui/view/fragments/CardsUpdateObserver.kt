package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.payu.base.models.PaymentMode

/**
 * Puts the cards to show into the saved cards list.
 */
internal class CardsUpdateObserver(val fragment: SavedCardsFragment) : Observer<ArrayList<PaymentMode>> {
    override fun onChanged(t: ArrayList<PaymentMode>) {
        // While the adapter is null, this list has no effect.
        fragment.savedCardsAdapter?.updateCards(t)
    }
}
