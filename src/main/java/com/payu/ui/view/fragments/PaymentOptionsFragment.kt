/*
 * Builds the checkout payment options screen: quick payment modes in a horizontal list and saved
 * cards in a vertical one, both fed from the activity-scoped SharedViewModel. onCreateView binds
 * the views and registers QuickOptionsObserver, SavedCardsObserver and ErrorTextObserver, each
 * given this fragment so it can update the screen; SavedCardsObserver, for one, fills the vertical
 * list and reveals the checkout options section. The View All link opens SavedCardsFragment with
 * the whole quick options list through the view model.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.payu.base.models.PaymentMode
import com.payu.ui.R
import com.payu.ui.model.adapters.PaymentModesAdapter
import com.payu.ui.model.models.PaymentOptionsData
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.viewmodel.SharedViewModel

/**
 * Payment Options showing quick options and other options
 */

class PaymentOptionsFragment : Fragment(), View.OnClickListener {

    /**
     * Views bound in onCreateView and null until then; observers outside this class read and set
     * them.
     */
    var quickOptionsContainer: LinearLayout? = null
    var otherOptionsContainer: LinearLayout? = null
    var unlockSavedOptionsLayout: RelativeLayout? = null
    var quickOptionsRecycler: RecyclerView? = null
    var otherOptionsRecycler: RecyclerView? = null
    var checkoutOptionsLayout: RelativeLayout? = null
    var viewAllText: TextView? = null
    @JvmField var siSummaryTitle: TextView? = null

    /**
     * Scoped to the activity, so fragments of the same activity that request SharedViewModel share
     * this instance; null before onCreateView.
     */
    var viewModel: SharedViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.checkout_payment_options, container, false)
        quickOptionsContainer = view.findViewById(R.id.ll_quick_options)
        otherOptionsContainer = view.findViewById(R.id.ll_other_options)
        unlockSavedOptionsLayout = view.findViewById(R.id.rlUnlockSavedOptions)
        quickOptionsRecycler = view.findViewById(R.id.rv_quick_options)
        quickOptionsRecycler?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        otherOptionsRecycler = view.findViewById(R.id.rv_other_options)
        otherOptionsRecycler?.layoutManager = LinearLayoutManager(context)
        checkoutOptionsLayout = view.findViewById(R.id.rlCheckoutOptions)
        viewAllText = view.findViewById(R.id.tvViewAll)
        viewAllText?.setOnClickListener(this)
        // Stays hidden until SavedCardsObserver receives a non-null list and makes it visible.
        checkoutOptionsLayout?.visibility = View.GONE
        siSummaryTitle = view.findViewById(R.id.tv_si_summary_title)

        // A fragment with no activity cannot get the shared view model, so view creation fails
        // with an exception.
        activity?.let {
            viewModel = ViewModelProvider(it).get(SharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")

        // Observers are bound to the view lifecycle, so a recreated view replaces them.
        viewModel?.quickOptions?.observe(viewLifecycleOwner, QuickOptionsObserver(this))

        viewModel?.savedCards?.observe(viewLifecycleOwner, SavedCardsObserver(this))

        viewModel?.errorText?.observe(viewLifecycleOwner, ErrorTextObserver(this))

        return view
    }

    /*
        Shows at most three quick payment modes; View All is shown when there are more
     */
    fun showQuickOptions(paymentOptionsData: PaymentOptionsData) {
        unlockSavedOptionsLayout?.visibility = View.GONE
        quickOptionsRecycler?.visibility = View.VISIBLE

        // Requires a non-null paymentModes list. With 5 modes the first 3 are shown and View All
        // appears; with 3 or fewer all are shown and View All is hidden.
        val showViewAll = paymentOptionsData.paymentModes?.size!! > 3

        val quickOptions: ArrayList<PaymentMode>? = if (showViewAll) {
            viewAllText?.visibility = View.VISIBLE
            paymentOptionsData.paymentModes!!.take(3) as ArrayList<PaymentMode>
        } else {
            viewAllText?.visibility = View.GONE
            paymentOptionsData.paymentModes
        }

        quickOptionsRecycler?.adapter = PaymentModesAdapter(
            context,
            viewModel,
            quickOptions
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvViewAll -> {
                activity?.let {
                    // The analytics event is sent only while the activity is alive; the fragment
                    // is opened either way.
                    if (!it.isDestroyed && !it.isFinishing) {
                        AnalyticsUtils
                            .trackEvent(
                                it.applicationContext,
                                "View All",
                                "Quick Options"
                            )
                    }
                }
                // Passes every quick payment mode, not just the three shown, as the saved cards
                // list.
                val paymentModes = viewModel?.quickOptions?.value?.paymentModes
                val fragment = SavedCardsFragment()
                val bundle = Bundle()
                bundle.putParcelableArrayList("PayUSavedCards", paymentModes)
                bundle.putBoolean("should_hide_add_card", true)
                fragment.arguments = bundle
                viewModel?.loadFragment(fragment, null)
            }
        }
    }

}
