package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.payu.ui.R

/**
 * Labels the view more row with the number of cards still folded away: "view more" while any
 * are, "view less" once all show.
 */
internal class CardCountObserver(val fragment: SavedCardsFragment) : Observer<Int> {
    override fun onChanged(t: Int) {
        // Zero or any negative count reads as "view less"; a missing text view skips it.
        fragment.viewMoreCardsText?.setText(if (t > 0) R.string.payu_view_more_cards else R.string.payu_view_less_cards)
    }
}
