/*
 * Shows bank names from a list a search can narrow: the adapter keeps a full copy and a shown
 * list, BankFilter searches the copy and swaps in the matches, and the listener hears of clicks
 * and of empty searches.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentOption
import com.payu.ui.R

/**
 * The quick banks of the bank list screen; a click picks the bank.
 */
class BankListAdapter(
    private val context: Context?,
    private val listener: BankListListener,
    options: ArrayList<PaymentOption>
) : RecyclerView.Adapter<BankListAdapter.ViewHolder>() {

    /**
     * Copied at construction so every search runs over the full list, even after options has been
     * narrowed.
     */
    private val allOptions = ArrayList(options)
    /**
     * Starts as the caller's list, then is replaced by each filter result.
     */
    private var options: List<PaymentOption> = options

    interface BankListListener {
        fun onPaymentOptionSelected(option: PaymentOption)
        fun onSearchResult(isEmpty: Boolean, searchQuery: String)
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context ?: parent.context).inflate(R.layout.layout_bank_item, parent, false) as TextView
    )

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.textView.text = option.bankName
        // Captures this bind's option, so a recycled holder gets a new listener with its new
        // option.
        holder.textView.setOnClickListener { listener.onPaymentOptionSelected(option) }
    }

    /**
     * Nested, so it reaches the adapter's private lists; Filter searches off the main thread and
     * publishes on it.
     */
    class BankFilter(adapter: BankListAdapter) : OptionFilter(adapter.allOptions, adapter.listener::onSearchResult, {
        adapter.options = it
        adapter.notifyDataSetChanged()
    })
}
