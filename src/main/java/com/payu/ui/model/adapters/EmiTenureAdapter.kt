/*
 * Binds EMI tenures for the tenure sheet, reading the picked tenure from the view model at each
 * bind, so the radio buttons follow the selection whenever rows are rebound.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentOption
import com.payu.ui.R
import com.payu.ui.viewmodel.EmiCardViewModel

/**
 * The EMI tenure sheet's list: months and interest of each tenure, the picked one checked; a tap
 * picks the tenure.
 */
class EmiTenureAdapter(
    val context: Context?,
    var emiList: ArrayList<PaymentOption>?,
    val viewModel: EmiCardViewModel?
) : RecyclerView.Adapter<EmiTenureAdapter.TenureViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TenureViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_emi_tenure_item, parent, false)
    )

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = emiList?.size ?: 0

    override fun onBindViewHolder(holder: TenureViewHolder, position: Int) {
        // Entries that are not EMIOption are skipped, leaving the row's views as last bound or as
        // inflated.
        val tenure = emiList?.get(position) as? EMIOption ?: return
        // With a null context the text is set to null and the row shows no months or interest.
        holder.months.text = context?.getString(R.string.payu_emi_months, tenure.months)
        // Identity, not equality: only the very object held as selected is checked, so a copy
        // equal in content stays unchecked.
        holder.months.isChecked = tenure === viewModel?.selectedTenureLive?.value
        holder.interest.text = context?.getString(R.string.payu_emi_interest, tenure.interestRate)
        // The view model handles the tap; this adapter does not move the check itself.
        holder.itemView.setOnClickListener { viewModel?.onTenureSelected(tenure) }
    }

    class TenureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val months: RadioButton = view.findViewById(R.id.rbTenureMonths)
        val interest: TextView = view.findViewById(R.id.tvTenureInterest)
    }
}
