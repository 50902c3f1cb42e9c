/*
 * Tests BankListFragment inside a Robolectric CheckoutActivity, reached the way the options screen
 * reaches it: SharedViewModel.showOptionsList is given the optionDetail of the saved-card entry of
 * one PaymentType. Each call to open installs a new GatewayApiLayer and builds a new activity,
 * then returns the fragment in the container. The helpers row and names read the RecyclerView
 * through its adapter, not through layout. The tests cover the full and quick lists, search
 * filtering and its no-match message, the screens a click opens, observer release, and the
 * adapter's filter rules.
 */
package com.payu.ui.view.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.gateway.GatewayApiLayer
import com.payu.ui.CheckoutActivity
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.SavedCardAdapter
import com.payu.ui.viewmodel.SharedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BankListFragmentTest {

    /**
     * The expected row names in order. Tests compare whole lists against it, so both order and
     * count matter, and the quick-option row must equal its first three.
     */
    private val banks = listOf("HDFC Bank", "ICICI Bank", "State Bank of India", "Axis Bank", "Kotak Mahindra Bank", "Punjab National Bank")
    /**
     * Set by open. Using it before open throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: CheckoutActivity

    /** Opens the bank list the way the options screen does, with the api layer's options of this type. */
    private fun open(type: PaymentType): BankListFragment {
        // Set before the activity is built, so that setup and the savedCards read below run
        // against this layer and not one left over from an earlier test.
        SdkUiInitializer.apiLayer = GatewayApiLayer()
        activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        idle()
        val shared = ViewModelProvider(activity).get(SharedViewModel::class.java)
        // The !! throws if savedCards has no value yet. first throws NoSuchElementException if no
        // entry has this type, so every type passed to open needs an entry.
        shared.showOptionsList(shared.savedCards.value!!.first { it.type == type }.optionDetail, type)
        idle()
        // The cast throws ClassCastException if showOptionsList put some other fragment in the
        // container.
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BankListFragment
    }

    /** The search filter works on its own thread and publishes on the main looper. */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // Main, then the other loopers, then main again. The first pass posts the filter work, the
        // middle pass runs it, and the last pass delivers what it published. Dropping a pass can
        // leave the list unfiltered when the assertion runs.
        ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() }.forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The cast is needed to call createViewHolder and bindViewHolder on an adapter with an unknown
     * holder type. View type 0 is assumed, and each call builds a new holder whose item view must
     * be a TextView.
     */
    @Suppress("UNCHECKED_CAST")
    private fun row(list: RecyclerView, i: Int) = (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { adapter ->
        adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView as TextView
    }

    /**
     * Reads itemCount after filtering, so the result is the rows currently shown and not the
     * source list.
     */
    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { row(list, it).text.toString() }

    private fun search(fragment: BankListFragment, query: String) {
        // Passing false changes the query without submitting it. The filter therefore has to run
        // on text change for these tests to see any result.
        fragment.searchView!!.setQuery(query, false)
        idle()
    }

    @Test
    fun netBankingShowsAllBanksAndTheFirstThreeAsQuickBanks() {
        val view = open(PaymentType.NB).requireView()
        assertEquals(banks, names(view.findViewById(R.id.rvAllBanks)))
        assertEquals(banks.take(3), names(view.findViewById(R.id.rv_quick_options)))
        for (id in listOf(R.id.ll_quick_options, R.id.tvAllBanks, R.id.searchView)) {
            assertEquals(View.VISIBLE, view.findViewById<View>(id).visibility)
        }
        // The add-new header stays hidden for net banking but shows for UPI, as the VPA test
        // checks.
        assertEquals(View.GONE, view.findViewById<View>(R.id.rlHeaderAddNewCard).visibility)
    }

    @Test
    fun typingFiltersTheListAndClearingBringsItBack() {
        val fragment = open(PaymentType.NB)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvAllBanks)
        // Lower-case "hdfc" still matches "HDFC Bank", so matching ignores case.
        search(fragment, "hdfc")
        assertEquals(listOf("HDFC Bank"), names(list))
        // search_close_btn is the SearchView close button. It empties the query, and the filter
        // needs the idle below to run again.
        fragment.requireView().findViewById<View>(R.id.search_close_btn).performClick()
        idle()
        assertEquals("", fragment.searchText!!.text.toString())
        assertEquals(banks, names(list))
    }

    @Test
    fun aQueryWithNoMatchShowsTheMessageWithTheQuery() {
        val fragment = open(PaymentType.NB)
        val view = fragment.requireView()
        search(fragment, "xyz")
        assertEquals(View.GONE, view.findViewById<View>(R.id.rvAllBanks).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.llSearchError).visibility)
        // The query is quoted inside the message, so "xyz" gives No results found related to
        // "xyz".
        assertEquals("No results found related to \"xyz\"", view.findViewById<TextView>(R.id.tvSearchErrorText).text.toString())
        // A later matching query must undo the error state: the list comes back and the message
        // hides.
        search(fragment, "axis")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.rvAllBanks).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.llSearchError).visibility)
    }

    @Test
    fun theVpaHeaderOpensTheWalletInVpaState() {
        val header = open(PaymentType.UPI).requireView().findViewById<View>(R.id.rlHeaderAddNewCard)
        assertEquals(View.VISIBLE, header.visibility)
        header.performClick()
        idle()
        val wallet = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as WalletFragment
        // "paymentModel" is the argument key that the screens opened from the list read their
        // PaymentModel from.
        val model = wallet.requireArguments().getParcelable<PaymentModel>("paymentModel")!!
        assertEquals(PaymentState.VPA, model.paymentFlowState.paymentState)
        // The header opens the wallet with a model whose bankName is "UPI ID" and whose state is
        // VPA, and not with a listed bank.
        assertEquals("UPI ID", model.paymentOption.bankName)
    }

    @Test
    fun pickingABankOrAWalletOpensItsPaymentScreen() {
        for ((type, name) in listOf(PaymentType.NB to "Axis Bank", PaymentType.WALLET to "Paytm")) {
            // Each loop pass calls open again, which replaces activity, so the container lookup
            // below reads the activity just built.
            val list = open(type).requireView().findViewById<RecyclerView>(R.id.rvAllBanks)
            // indexOf gives -1 when the name is missing, and binding position -1 then fails before
            // any assertion runs.
            row(list, names(list).indexOf(name)).performClick()
            idle()
            val screen = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
            assertEquals(if (type == PaymentType.NB) NetBankingFragment::class else WalletFragment::class, screen::class)
            assertEquals(name, screen.requireArguments().getParcelable<PaymentModel>("paymentModel")!!.paymentOption.bankName)
        }
    }

    @Test
    fun aBankListLeftForAPaymentScreenLetsGoOfItsObservers() {
        val fragment = open(PaymentType.NB)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvAllBanks)
        row(list, 0).performClick()
        idle()
        // After the list is replaced by a payment screen, its searchQuery LiveData must have no
        // observers left.
        assertFalse(fragment.paymentViewModel!!.searchQuery.hasObservers())
    }

    @Test
    fun filterMatchesBankNamesIgnoringCaseAndSpacesAndReportsOnlyRealMisses() {
        val results = ArrayList<Pair<Boolean, String>>()
        // The adapter is built directly from the bank names, without a fragment. Only
        // onSearchResult does anything, and it records one pair per filter run.
        val adapter = SavedCardAdapter(ArrayList(banks.map { PaymentOption(it, PaymentType.NB) }), object : SavedCardAdapter.SavedCardListener {
            override fun onEmiOptionSelected(option: PaymentOption) {}
            override fun onPaymentOptionSelected(option: PaymentOption) {}
            override fun onAddCardClicked() {}
            override fun onSearchResult(isEmpty: Boolean, searchQuery: String) { results.add(Pair(isEmpty, searchQuery)) }
        })
        // Worked cases: " KOTAK " matches only Kotak Mahindra Bank (spaces and case ignored);
        // "india" matches State Bank of India; "" and the blank "  " show all 6; "zzz" shows 0.
        for ((query, count) in listOf(" KOTAK " to 1, "india" to 1, "" to 6, "zzz" to 0, "  " to 6)) {
            SavedCardAdapter.SavedCardFilter(adapter).filter(query)
            idle()
            assertEquals(query, count, adapter.itemCount)
        }
        // One report per query, in order. Only "zzz" reports empty, so a blank query that shows
        // everything does not count as a miss.
        assertEquals(listOf(false, false, false, true, false), results.map { it.first })
        assertEquals("zzz", results[3].second)
    }
}
