/*
 * Shows each payment mode's name and, when its first detail is a saved card, that card's number,
 * reusing the holder and item layout of SavedCardsAdapter.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.viewmodel.SharedViewModel

/**
 * The quick options of the payment options screen: one tile per saved mode.
 */
class PaymentModesAdapter(
    private val context: Context?,
    sharedViewModel: SharedViewModel?,
    private val paymentModes: ArrayList<PaymentMode>?
) : RecyclerView.Adapter<SavedCardsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedCardsAdapter.ViewHolder =
        SavedCardsAdapter.ViewHolder(
            LayoutInflater.from(context ?: parent.context).inflate(R.layout.payu_item_payment_mode, parent, false)
        )

    /**
     * A null list shows no tiles.
     */
    override fun getItemCount(): Int = paymentModes?.size ?: 0

    override fun onBindViewHolder(holder: SavedCardsAdapter.ViewHolder, position: Int) {
        // The !! holds: the list is fixed at construction, and a null one gives zero items, so no
        // bind happens.
        val mode = paymentModes!![position]
        holder.name.text = mode.name
        // Blank when the mode has no details or its first one is not a saved card.
        holder.detail.text = (mode.optionDetail?.firstOrNull() as? SavedCardOption)?.cardNumber
    }
}
