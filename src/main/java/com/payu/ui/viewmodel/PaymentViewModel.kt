package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R

/**
 * State of the bank list screen, built from its "allBanksList" and "paymentType". VPA options are
 * reached through the header; the other options are listed. Net banking with more than
 * QUICK_BANKS banks shows its first QUICK_BANKS as quick banks; only net banking gets the
 * all-banks title and the search bar.
 */
@Suppress("UNCHECKED_CAST")
class PaymentViewModel(application: Application, params: Map<String, Any?>) : AndroidViewModel(application) {

    /**
     * Must be an ArrayList or absent; absent gives an empty list.
     */
    private val allBanks = params["allBanksList"] as ArrayList<PaymentOption>? ?: ArrayList()
    /**
     * VPA options are left out here and reached through the header instead.
     */
    private val listedBanks = ArrayList(allBanks.filter { it.paymentType != PaymentType.VPA })

    // Written by filterList and by the clear control; the banks adapter filters on searchQuery
    @JvmField val searchQuery = MutableLiveData<String>()
    @JvmField val clearVisible = MutableLiveData<Boolean>()
    @JvmField val searchResultsVisible = MutableLiveData<Boolean>()

    val onShowQuickBanks = MutableLiveData<Boolean>()
    val onShowAllBanksTitle = MutableLiveData<Boolean>()
    val onShowSearchBar = MutableLiveData<Boolean>()
    val onShowSavedCardHeader = MutableLiveData<Boolean>()
    val onShowOtherOptions = MutableLiveData<Boolean>()
    val onShowAddVPA = MutableLiveData<Boolean>()
    val onShowRightArrow = MutableLiveData<Boolean>()
    val onFilteredAllBanks = MutableLiveData<ArrayList<PaymentOption>>()
    val onQuickOptions = MutableLiveData<ArrayList<PaymentOption>>()
    val onFetchOtherOptions = MutableLiveData<ArrayList<PaymentOption>>()
    val onNoBankFound = MutableLiveData<Pair<Boolean, String>>()
    val onSavedCardClicked = MutableLiveData<Boolean>()
    val onNeedMoreOptionsAction = MutableLiveData<Boolean>()
    val onShowAddCard = MutableLiveData<Boolean>()
    val onPayActionDismissPayment = MutableLiveData<PaymentOption>()
    val onPayActionShowPaymentFailure = MutableLiveData<String>()
    val onSavedOptionTitle = MutableLiveData<String>()
    val onSavedOptionDetails = MutableLiveData<String>()

    init {
        // Any other or missing type counts as not net banking.
        val netBanking = params["paymentType"] == PaymentType.NB
        // Strictly more. Exactly three banks show no quick banks, and four show the first three.
        val quickBanks = netBanking && listedBanks.size > QUICK_BANKS
        onShowQuickBanks.value = quickBanks
        if (quickBanks) onQuickOptions.value = ArrayList(listedBanks.take(QUICK_BANKS))
        onShowAllBanksTitle.value = netBanking
        onShowSearchBar.value = netBanking
        onShowOtherOptions.value = false
        // One VPA option in the full list is enough.
        val vpa = allBanks.any { it.paymentType == PaymentType.VPA }
        onShowSavedCardHeader.value = vpa
        onShowAddVPA.value = vpa
        onShowRightArrow.value = vpa
        if (vpa) {
            onSavedOptionTitle.value = application.getString(R.string.payu_add_new_vpa)
            onSavedOptionDetails.value = application.getString(R.string.payu_pay_with_vpa)
        }
    }

    fun filterList(query: String?) {
        // A null query is stored as an empty string.
        searchQuery.value = query.orEmpty()
    }

    /** Lists every non-VPA option and clears any no-results message. */
    fun getFilteredAllItems() {
        // Hands out listedBanks itself, not a copy.
        onFilteredAllBanks.value = listedBanks
        onNoBankFound.value = Pair(false, "")
    }

    /** The options of the picked option's bank: the EMI tenures add card offers for it. */
    fun filterSavedCards(option: PaymentOption): ArrayList<PaymentOption>? =
        ArrayList(allBanks.filter { it.bankName == option.bankName })

    companion object {
        const val QUICK_BANKS = 3
    }
}
