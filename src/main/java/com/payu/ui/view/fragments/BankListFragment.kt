/*
 * Shows a searchable list of banks and other payment options and sends the user's choice on to the
 * hosting activity. onCreate must read the fragment arguments into fields before onCreateView
 * runs, because onCreateView uses those fields to build the fragment-scoped PaymentViewModel.
 * onCreateView then finds the views, wires the search box to the view model's filter, and
 * subscribes to view model LiveData that switch sections on or off and rebuild the list adapter.
 * Taps from the adapters come back through the listener overrides. Those overrides, and several
 * observers, hand navigation and charge updates to the activity-scoped SharedViewModel.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PayUOfferDetails
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.model.adapters.BankListAdapter
import com.payu.ui.model.adapters.SavedCardAdapter
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.viewmodel.PaymentViewModel
import com.payu.ui.viewmodel.SharedViewModel
import com.payu.ui.viewmodel.ViewModelFactory

/**
 * Serves as the listener for both adapters it creates and as the click handler for three of its
 * own layouts.
 */
class BankListFragment : Fragment(), SavedCardAdapter.SavedCardListener, View.OnClickListener,
    BankListAdapter.BankListListener {

    @JvmField var paymentViewModel: PaymentViewModel? = null
    @JvmField var searchView: SearchView? = null
    @JvmField var searchText: EditText? = null
    var searchButton: ImageView? = null
    var searchCloseButton: ImageView? = null
    var otherOptionsLayout: LinearLayout? = null
    var addNewCardHeader: RelativeLayout? = null
    var accessSavedOptionText: TextView? = null
    var addIcon: ImageView? = null
    var rightArrow: ImageView? = null
    var accessSavedOptionDetailsText: TextView? = null

    var searchViewLayout: RelativeLayout? = null

    /**
     * Stays 0.0 when there are no arguments, because Bundle.getDouble falls back to 0.0 for a
     * missing key.
     */
    var additionalCharge: Double = 0.0
    var allBanks: ArrayList<PaymentOption>? = null
    var offers: ArrayList<PayUOfferDetails>? = null
    var paymentType: PaymentType? = null
    var paymentState: PaymentState? = null
    @JvmField var banksRecyclerView: RecyclerView? = null
    @JvmField var banksAdapter: SavedCardAdapter? = null
    @JvmField var quickOptionsAdapter: BankListAdapter? = null
    var paymentNavigator: SharedViewModel? = null
    @JvmField var allBanksTitle: TextView? = null
    var searchErrorLayout: LinearLayout? = null
    var searchErrorText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The saved banks list is read but not kept
            it.getParcelableArrayList<PaymentOption>("savedBanksList")
            allBanks = it.getParcelableArrayList("allBanksList")
            offers = it.getParcelableArrayList("offersList")
            // The type check turns a missing key, or a value of another type, into null instead of
            // a ClassCastException.
            paymentType = if (it.get("paymentType") !is PaymentType) null
            else it.get("paymentType") as PaymentType

            paymentState = if (it.get("paymentState") !is PaymentState) null
            else it.get("paymentState") as PaymentState?

            additionalCharge = it.getDouble("additionalCharge")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_net_banking, container, false)
        // Scoped to the activity, so every fragment of that activity gets the same instance; a
        // detached fragment fails here with an exception.
        activity?.let { fragmentActivity ->
            paymentNavigator = ViewModelProvider(fragmentActivity).get(SharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        val viewModelValues: HashMap<String, Any?> = HashMap()
        // If any offers exist, only the offer list goes to the factory and type, state and banks
        // are left out. Otherwise paymentState is added only when non-null, while paymentType and
        // allBanks are put even when null.
        if (offers.isNullOrEmpty().not()) {
            viewModelValues["offersList"] = offers
        } else {
            paymentState?.let { viewModelValues["paymentState"] = it }
            viewModelValues["paymentType"] = paymentType
            viewModelValues["allBanksList"] = allBanks
        }
        // Scoped to this fragment, so the factory and its values are used only when no
        // PaymentViewModel exists yet for it; a later onCreateView reuses the existing one.
        paymentViewModel = ViewModelProvider(this, ViewModelFactory(
            requireActivity().application,
            viewModelValues
        )).get(PaymentViewModel::class.java)
        banksRecyclerView = view.findViewById(R.id.rvAllBanks)
        addNewCardHeader = view.findViewById(R.id.rlHeaderAddNewCard)
        searchViewLayout = view.findViewById(R.id.rlSearchView)
        otherOptionsLayout = view.findViewById(R.id.llOtherOptions)
        allBanksTitle = view.findViewById(R.id.tvAllBanks)
        searchErrorLayout = view.findViewById(R.id.llSearchError)
        searchErrorText = view.findViewById(R.id.tvSearchErrorText)
        accessSavedOptionText = view.findViewById(R.id.tvAccessSavedOption)
        addIcon = view.findViewById(R.id.ivAddIcon)
        rightArrow = view.findViewById(R.id.ivRightArrow)
        accessSavedOptionDetailsText = view.findViewById(R.id.tvAccessSavedOptionDetails)
        banksRecyclerView?.layoutManager = LinearLayoutManager(context)
        searchView = view.findViewById(R.id.searchView)
        // These ids name the SearchView's own inner text field, search icon and close icon.
        searchText = searchView?.findViewById(R.id.search_src_text)
        searchButton = searchView?.findViewById(R.id.search_button)
        // Must come after searchButton is assigned, or it returns without changing anything.
        setupAddIconMargin()
        searchCloseButton = searchView?.findViewById(R.id.search_close_btn)
        // Clearing the text first lets the query listener see the blank text, which hides this
        // button and refilters; SearchClearListener then runs with the same view.
        searchCloseButton?.setOnClickListener {
            searchText?.text?.clear()
            SearchClearListener(this).onClick(it)
        }
        // When the text field gains focus, the search icon's click listener is removed.
        searchText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                searchButton?.setOnClickListener(null)
            }
        }
        // Runs when the collapsed search icon is tapped to open the field.
        searchView?.setOnSearchClickListener {
            moveFocusToLayout()
        }
        searchView?.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                // Every change is passed to filterList, blank text included, and returning true
                // marks the change as handled.
                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText.isNullOrBlank()) {
                        searchCloseButton?.visibility = View.GONE
                    } else {
                        searchCloseButton?.visibility = View.VISIBLE
                    }
                    paymentViewModel?.filterList(newText)
                    return true
                }
            }
        )

        // Starts from an empty query without submitting it, then asks the view model for the full
        // list.
        searchView?.setQuery("", false)
        paymentViewModel?.getFilteredAllItems()
        moveFocusToLayout()
        otherOptionsLayout?.setOnClickListener(this)
        searchErrorLayout?.setOnClickListener(this)
        addNewCardHeader?.setOnClickListener(this)
        // All observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and a new view gets a fresh set, not duplicates.
        paymentViewModel?.let { viewModel ->
            with(viewModel) {
                // The fragment's view is still null during onCreateView, but LiveData calls
                // observers only once the owner is started, after the view has been set.
                onShowQuickBanks?.observe(viewLifecycleOwner, { isVisible: Boolean ->
                    if (isVisible) {
                        view?.findViewById<LinearLayout>(R.id.ll_quick_options)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<LinearLayout>(R.id.ll_quick_options)?.visibility = View.GONE
                    }
                })
                onShowAllBanksTitle?.observe(viewLifecycleOwner, AllBanksTitleVisibilityObserver(this@BankListFragment))
                onShowSearchBar?.observe(viewLifecycleOwner, { isVisible: Boolean ->
                    if (isVisible) {
                        searchView?.visibility = View.VISIBLE
                    } else {
                        searchView?.visibility = View.GONE
                    }
                })
                // A second observer on the same LiveData, so each change sets the search bar's
                // visibility and also goes to DrawableSearchHintObserver.
                onShowSearchBar?.observe(viewLifecycleOwner, DrawableSearchHintObserver(this@BankListFragment))
                onShowSavedCardHeader?.observe(viewLifecycleOwner, { isVisible: Boolean ->
                    if (isVisible) {
                        addNewCardHeader?.visibility = View.VISIBLE
                    } else {
                        addNewCardHeader?.visibility = View.GONE
                    }
                })
                onShowOtherOptions?.observe(viewLifecycleOwner, { isVisible: Boolean ->
                    if (isVisible) {
                        otherOptionsLayout?.visibility = View.VISIBLE
                    } else {
                        otherOptionsLayout?.visibility = View.GONE
                    }
                })
                onShowAddVPA?.observe(viewLifecycleOwner, { isVisible: Boolean ->
                    if (isVisible) {
                        addIcon?.visibility = View.VISIBLE
                    } else {
                        addIcon?.visibility = View.GONE
                    }
                })
                // A new SavedCardAdapter, with this fragment as its listener, replaces the old one
                // for every list emitted.
                onFilteredAllBanks?.observe(viewLifecycleOwner, { banks: ArrayList<PaymentOption> ->
                    banksAdapter = SavedCardAdapter(banks, this@BankListFragment)
                    banksRecyclerView?.adapter = banksAdapter
                })
                searchQuery.observe(viewLifecycleOwner, SearchFilterObserver(this@BankListFragment))
                onQuickOptions?.observe(viewLifecycleOwner, AdapterUpdateObserver(this@BankListFragment))
                // The emitted value breaks down into an empty flag and the query text, and the
                // same UI switch as onSearchResult follows.
                onNoBankFound?.observe(viewLifecycleOwner, { (isEmpty, searchQuery) ->
                    if (isEmpty) {
                        banksRecyclerView?.visibility = View.GONE
                        searchErrorLayout?.visibility = View.VISIBLE
                        // For a query "abc", the query is filled into the
                        // payu_no_results_found_related_to string.
                        searchErrorText?.text =
                            resources.getString(
                                R.string.payu_no_results_found_related_to,
                                searchQuery
                            )
                    } else {
                        banksRecyclerView?.visibility = View.VISIBLE
                        searchErrorLayout?.visibility = View.GONE
                    }
                })
                onSavedCardClicked?.observe(viewLifecycleOwner, {
                    moveFocusToLayout()
                })
                onNeedMoreOptionsAction?.observe(viewLifecycleOwner, {
                    moveFocusToLayout()
                })
                // The options are forwarded only when this fragment has a payment type; otherwise
                // they are dropped.
                onFetchOtherOptions?.observe(viewLifecycleOwner, { options: ArrayList<PaymentOption> ->
                    this@BankListFragment.paymentType?.let { type ->
                        paymentNavigator?.showOptionsList(options, type)
                    }
                })
                // The chosen option's additional charge and GST go to the shared view model.
                onPayActionDismissPayment?.observe(viewLifecycleOwner, { option: PaymentOption ->
                    paymentNavigator?.updateAdditionalCharge(
                        option.additionalCharge,
                        option.gst
                    )
                })
                // A failure message is only logged through analytics here, not shown on screen.
                onPayActionShowPaymentFailure?.observe(viewLifecycleOwner, { message: String ->
                    logPaymentEvent(this@BankListFragment, message)
                })
                onShowAddCard?.observe(viewLifecycleOwner, {
                    paymentNavigator?.showAddCard()
                })
                // Shows or hides the right arrow in the saved-option header.
                onShowRightArrow?.observe(viewLifecycleOwner, { isVisible: Boolean ->
                    if (isVisible) {
                        rightArrow?.visibility = View.VISIBLE
                    } else {
                        rightArrow?.visibility = View.GONE
                    }
                })
                // The title and details texts of the saved-option header come straight from the
                // view model.
                onSavedOptionTitle?.observe(viewLifecycleOwner, { title: String ->
                    accessSavedOptionText?.text = title
                })
                onSavedOptionDetails?.observe(viewLifecycleOwner, { details: String ->
                    accessSavedOptionDetailsText?.text = details
                })
            }
        }


        return view
    }

    /**
     * Gives the search icon a negative end margin so it sits closer to its neighbour. The cast
     * requires the icon's parent to be a LinearLayout, or it throws ClassCastException.
     */
    fun setupAddIconMargin() {
        with(searchButton ?: return) {
            val newLayoutParams = layoutParams as LinearLayout.LayoutParams
            newLayoutParams.marginEnd =
                resources.getDimension(R.dimen.payu_dimen_minus_12dp).toInt()
            layoutParams = newLayoutParams
        }
    }

    /**
     * Takes focus off the search field by giving it to the surrounding layout. This happens only
     * while the field has focus and the layout can take focus; otherwise nothing changes.
     */
    fun moveFocusToLayout() {
        searchText?.let {
            if (it.hasFocus()) {
                searchViewLayout?.let { relativeLayout ->
                    if (relativeLayout.isFocusable) {
                        relativeLayout.requestFocus()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Filled as a side effect inside the findLast lambda below.
        var optionFound: PaymentOption? = null
        when (v?.id) {
            R.id.llSearchError,
            R.id.llOtherOptions -> {
                moveFocusToLayout()
            }
            R.id.rlHeaderAddNewCard -> {
                // findLast searches from the end, so optionFound ends up as the last VPA option in
                // allBanks. If none exists, nothing happens. allBanks must be non-null here.
                allBanks!!.findLast {
                    when (it.paymentType) {
                        PaymentType.VPA -> {
                            optionFound = it
                            true
                        }
                        else -> false
                    }
                }
                optionFound?.let {
                    val paymentModel = PaymentModel().apply {
                        paymentOption = it
                        // Marks the flow state as VPA before the model is handed to WalletFragment
                        // under the "paymentModel" key.
                        paymentFlowState = PaymentFlowState().apply {
                            paymentState = PaymentState.VPA
                        }
                    }
                    val walletFragment = WalletFragment()
                    val bundle = Bundle().apply {
                        putParcelable("paymentModel", paymentModel)
                    }
                    walletFragment.arguments = bundle
                    paymentNavigator?.loadFragment(walletFragment, "WalletFragment")
                }
            }
        }
    }

    /**
     * When the option has its own sub-list, that list is shown as EMI options. Otherwise the
     * filtered saved cards open AddCardFragment under "emiList", and nothing happens if the view
     * model is null. emiList is computed on both paths but used only on the second.
     */
    override fun onEmiOptionSelected(option: PaymentOption) {
        val emiList: ArrayList<PaymentOption>? = paymentViewModel?.filterSavedCards(option)
        if (option.optionList != null) {
            paymentNavigator?.showOptionsList(option.optionList!!, PaymentType.EMI)
        } else {
            emiList?.let {
                val addCardFragment = AddCardFragment()
                val bundle = Bundle()
                bundle.putParcelableArrayList("emiList", emiList)
                addCardFragment.arguments = bundle
                paymentNavigator?.loadFragment(addCardFragment, null)
            }
        }
    }

    /**
     * The charge and GST are updated before the payment screen is requested, so they are already
     * set when it opens.
     */
    override fun onPaymentOptionSelected(option: PaymentOption) {
        paymentNavigator?.updateAdditionalCharge(
            option.additionalCharge,
            option.gst
        )
        paymentNavigator?.showPaymentScreen(option)
    }

    override fun onAddCardClicked() {
        paymentNavigator?.showAddCard()
    }

    /**
     * Called back by the adapter with a search outcome; it swaps the list and the "no results"
     * message the same way the onNoBankFound observer does.
     */
    override fun onSearchResult(isEmpty: Boolean, searchQuery: String) {
        if (isEmpty) {
            banksRecyclerView?.visibility = View.GONE
            searchErrorLayout?.visibility = View.VISIBLE
            searchErrorText?.text =
                resources.getString(
                    R.string.payu_no_results_found_related_to,
                    searchQuery
                )
        } else {
            banksRecyclerView?.visibility = View.VISIBLE
            searchErrorLayout?.visibility = View.GONE
        }
    }

    /**
     * Static helpers, reachable from Java as static methods, that take the fragment explicitly.
     */
    companion object {
        @JvmStatic
        fun showToast(fragment: BankListFragment, message: String) {
            // Does nothing if the fragment is detached and has no context.
            fragment.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        }

        @JvmStatic
        fun logPaymentEvent(fragment: BankListFragment, value: String) {
            val activity = fragment.activity
            if (activity != null && !activity.isFinishing && fragment.paymentType != null) {
                AnalyticsUtils.logEvent(
                    activity.applicationContext,
                    fragment.paymentType!!,
                    value,
                    "",
                    false
                )
            }
        }
    }
}
