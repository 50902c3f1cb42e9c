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

    /**
     * A copy, so filtering always starts from every option, not from the rows currently shown.
     */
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
        // The label depends on the class: an EMIOption shows bank, months and interest, and any
        // other option shows only its bank name.
        holder.textView.text = if (option is EMIOption) holder.textView.context.getString(
            R.string.payu_emi_tenure, option.bankName, option.months, option.interestRate
        ) else option.bankName
        holder.textView.setOnClickListener {
            // Routing uses paymentType, while the label above uses the class.
            when (option.paymentType) {
                PaymentType.EMI -> listener.onEmiOptionSelected(option)
                // The card option itself is not passed on; the listener opens the add-card screen.
                PaymentType.CARD -> listener.onAddCardClicked()
                else -> listener.onPaymentOptionSelected(option)
            }
        }
    }

    class SavedCardFilter(adapter: SavedCardAdapter) : OptionFilter(adapter.allOptions, adapter.listener::onSearchResult, {
        adapter.options = it
        adapter.notifyDataSetChanged()
    })
}

/**
 * Shows the options whose bank name holds the query, case ignored (a blank query keeps them all),
 * and tells whether a search found none; only a non-blank query can find nothing.
 */
open class OptionFilter(
    private val allOptions: List<PaymentOption>,
    private val onSearchResult: (Boolean, String) -> Unit,
    private val show: (List<PaymentOption>) -> Unit
) : Filter() {
    override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
        // Runs on the Filter's worker thread. The query is trimmed, so "  hdfc " matches "HDFC
        // Bank". An empty query matches every option, including those with a null bankName,
        // through orEmpty.
        values = allOptions.filter { it.bankName.orEmpty().contains(constraint?.trim() ?: "", ignoreCase = true) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        // The values always hold the list built in performFiltering, so the cast holds.
        val shown = results.values as List<PaymentOption>
        // publishResults runs on the main thread, so the adapter may be updated here.
        show(shown)
        // A null constraint is passed on as the text "null" and is always reported as not empty.
        onSearchResult(shown.isEmpty() && !constraint.isNullOrBlank(), constraint.toString())
    }
}
