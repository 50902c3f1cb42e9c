/*
 * Holds the checkout state shared across the activity and turns every screen change into a
 * NavigationEvent posted on loadFragment. fetchPaymentOptions stamps the session start and
 * registers this object as the api layer's listener. That listener's callbacks then fill
 * quickOptions and savedCards, or errorText on failure. showOptionsList, showPaymentScreen and
 * showAddCard each build a fragment with its arguments bundle and pass it through loadFragment,
 * the only place an event is posted. updateAdditionalCharge stores the chosen option's charge and
 * GST for later readers.
 */
package com.payu.ui.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnFetchPaymentOptionsListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.NavigationEvent
import com.payu.ui.model.models.PaymentOptionsData
import com.payu.ui.view.fragments.AddCardFragment
import com.payu.ui.view.fragments.BankListFragment
import com.payu.ui.view.fragments.NetBankingFragment
import com.payu.ui.view.fragments.WalletFragment

/**
 * Activity-scoped state of the checkout: the fetched options, the charges of the chosen option,
 * and the navigation between its screens.
 */
class SharedViewModel(application: Application) : AndroidViewModel(application), OnFetchPaymentOptionsListener {

    val quickOptions = MutableLiveData<PaymentOptionsData>()
    val savedCards = MutableLiveData<ArrayList<PaymentMode>?>()
    val errorText = MutableLiveData<String?>()
    val loadFragment = MutableLiveData<NavigationEvent>()

    /**
     * Null until fetchPaymentOptions runs; each later call overwrites it.
     */
    var sessionStartTime: Long? = null
    /**
     * Null until updateAdditionalCharge runs, which always sets it together with gst; null is a
     * valid stored value.
     */
    var additionalCharge: Double? = null
    var gst: Double? = null

    /**
     * Starts the checkout session and asks the api layer for the merchant's options.
     */
    fun fetchPaymentOptions() {
        sessionStartTime = System.currentTimeMillis()
        // With no api layer nothing is requested and no callback follows. The start time is still
        // stamped, but the three LiveData keep their old values.
        SdkUiInitializer.apiLayer?.fetchPaymentOptions(this)
    }

    /**
     * The lists go to fields with swapped-looking names: savedOptions is wrapped into
     * quickOptions, and paymentModes goes into savedCards.
     */
    override fun onPaymentOptionsFetched(savedOptions: ArrayList<PaymentMode>, paymentModes: ArrayList<PaymentMode>) {
        quickOptions.value = PaymentOptionsData(savedOptions)
        savedCards.value = paymentModes
    }

    override fun onError(errorResponse: ErrorResponse) {
        errorText.value = errorResponse.errorMessage
    }

    fun loadFragment(fragment: Fragment, tag: String?) {
        // A fresh event object is built on every call, so loading the same fragment and tag twice
        // still posts a new value.
        loadFragment.value = NavigationEvent().also {
            it.fragment = fragment
            it.tag = tag
        }
    }

    fun updateAdditionalCharge(additionalCharge: Double?, gst: Double?) {
        this.additionalCharge = additionalCharge
        this.gst = gst
    }

    /**
     * Opens the bank list with search for these options.
     */
    fun showOptionsList(options: ArrayList<PaymentOption>, paymentType: PaymentType) {
        val fragment = BankListFragment()
        fragment.arguments = Bundle().apply {
            // These keys are the ones PaymentViewModel reads from its params ("allBanksList" and
            // "paymentType").
            putParcelableArrayList("allBanksList", options)
            putSerializable("paymentType", paymentType)
        }
        loadFragment(fragment, null)
    }

    /**
     * Opens the payment screen of a picked net banking or wallet option; other types open nothing.
     */
    fun showPaymentScreen(option: PaymentOption) {
        // Only NB and WALLET produce a screen; any other type returns before loadFragment, so no
        // event is posted.
        val fragment = when (option.paymentType) {
            PaymentType.NB -> NetBankingFragment()
            PaymentType.WALLET -> WalletFragment()
            else -> return
        }
        fragment.arguments = Bundle().apply {
            // "paymentModel" is the key that NetBankingViewModel and WalletViewModel read their
            // option from.
            putParcelable("paymentModel", PaymentModel().apply { paymentOption = option })
        }
        loadFragment(fragment, null)
    }

    fun showAddCard() {
        loadFragment(AddCardFragment(), null)
    }
}
