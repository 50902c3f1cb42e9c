package com.payu.ui.model.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R

/**
 * Lists the screen's options (banks, or a bank's EMI tenures). A click hands the option on by its
 * type: EMI options, a card option (the add-card entry), or any other option.
 */
class SavedCardAdapter(options: ArrayList<PaymentOption>, private val listener: SavedCardListener) :
    RecyclerView.Adapter<SavedCardAdapter.ViewHolder>() {

    private val allOptions = ArrayList(options)
    private var options: List<PaymentOption> = options

    interface SavedCardListener {
        fun onEmiOptionSelected(option: PaymentOption)
        fun onPaymentOptionSelected(option: PaymentOption)
        fun onAddCardClicked()
        fun onSearchResult(isEmpty: Boolean, searchQuery: String)
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_bank_item, parent, false) as TextView
    )

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.textView.text = if (option is EMIOption) holder.textView.context.getString(
            R.string.payu_emi_tenure, option.bankName, option.months, option.interestRate
        ) else option.bankName
        holder.textView.setOnClickListener {
            when (option.paymentType) {
                PaymentType.EMI -> listener.onEmiOptionSelected(option)
                PaymentType.CARD -> listener.onAddCardClicked()
                else -> listener.onPaymentOptionSelected(option)
            }
        }
    }

    /** Shows the options matching the query and tells the listener whether a search found none. */
    class SavedCardFilter(private val adapter: SavedCardAdapter) : Filter() {
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { values = matching(adapter.allOptions, constraint) }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            adapter.options = results.values as List<PaymentOption>
            adapter.notifyDataSetChanged()
            adapter.listener.onSearchResult(noMatch(adapter.options, constraint), constraint.toString())
        }
    }
}

/** The options whose bank name holds the query, case ignored; a blank query keeps them all. */
internal fun matching(options: List<PaymentOption>, query: CharSequence?) =
    options.filter { it.bankName.orEmpty().contains(query?.trim() ?: "", ignoreCase = true) }

/** Only a non-blank query can find nothing. */
internal fun noMatch(options: List<PaymentOption>, query: CharSequence?) = options.isEmpty() && !query.isNullOrBlank()
