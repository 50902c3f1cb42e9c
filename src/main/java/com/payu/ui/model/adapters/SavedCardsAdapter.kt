/*
 * Binds payment modes into name, detail and delete views, with two roles set by whether a listener
 * is given. With one, row taps do nothing and the delete link, shown for saved cards while
 * showLoading is on, hands the card and its position to the listener; updateCards swaps the list
 * and tells it. Without one, a tap asks the shared view model to open add card or the mode's
 * options.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.viewmodel.SharedViewModel

/**
 * Lists payment modes. Without a listener (the other options of the payment options screen) a tap
 * opens the mode's screen; with one (the saved cards screen) each card offers delete while
 * showLoading (manage mode) is on.
 */
class SavedCardsAdapter(
    private val context: Context?,
    private val sharedViewModel: SharedViewModel?,
    private val listener: Listener?,
    private var paymentModes: ArrayList<PaymentMode>,
    @JvmField var showLoading: Boolean
) : RecyclerView.Adapter<SavedCardsAdapter.ViewHolder>() {

    /**
     * The no-listener role: no context, so views inflate from the parent's, and delete stays
     * hidden.
     */
    constructor(sharedViewModel: SharedViewModel?, paymentModes: ArrayList<PaymentMode>) :
            this(null, sharedViewModel, null, paymentModes, false)

    interface Listener {
        fun onSavedCardsUpdated()
        fun showDeleteCardSheet(cardPosition: Int, cardOption: SavedCardOption)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvModeName)
        val detail: TextView = view.findViewById(R.id.tvModeDetail)
        val delete: TextView = view.findViewById(R.id.tvDelete)
    }

    /**
     * Binding reads showLoading only when rows are drawn, so a change to it shows after this
     * redraw.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Keeps the given list itself, not a copy; the listener hears after the redraw is requested.
     */
    fun updateCards(cards: ArrayList<PaymentMode>) {
        paymentModes = cards
        refresh()
        listener?.onSavedCardsUpdated()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.payu_item_payment_mode, parent, false))

    override fun getItemCount(): Int = paymentModes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mode = paymentModes[position]
        val card = mode.optionDetail?.firstOrNull() as? SavedCardOption
        holder.name.text = mode.name
        holder.detail.text = card?.cardNumber
        // Non-card modes hide the detail line instead of leaving a blank one.
        holder.detail.visibility = if (card != null) View.VISIBLE else View.GONE
        // Delete needs both manage mode and a saved card.
        holder.delete.visibility = if (showLoading && card != null) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener {
            // Position is read at click time, so it is current if rows moved since binding; it is
            // NO_POSITION (-1) while the row is being removed.
            if (card != null) listener?.showDeleteCardSheet(holder.adapterPosition, card)
        }
        holder.itemView.setOnClickListener {
            // With a listener (the saved cards screen) a row tap does nothing.
            if (listener != null) return@setOnClickListener
            // A mode without details opens nothing.
            if (mode.type == PaymentType.CARD) sharedViewModel?.showAddCard()
            else mode.optionDetail?.let { options -> sharedViewModel?.showOptionsList(options, mode.type) }
        }
    }
}
