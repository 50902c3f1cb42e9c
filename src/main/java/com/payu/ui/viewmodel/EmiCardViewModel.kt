/*
 * Init flattens the emiList argument into EMIOption tenures and names the first one's bank in the
 * hint and offer texts; onTenureSelected records the pick, computes the installment, closes the
 * sheet and reruns updateButton, whose readiness and payment details both depend on
 * selectedTenureLive.
 */
package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import kotlin.math.pow

/**
 * The add-card screen paying by EMI: it offers the tenures of the "emiList" argument (an EMI
 * option's own optionList, or the tenures themselves) and pays only once one is picked.
 */
class EmiCardViewModel(application: Application, params: Map<String, Any?>) : CardViewModel(application, params) {

    val bottomSheetLayoutLive = MutableLiveData<Int>()
    val closeBottomSheetLive = MutableLiveData<Boolean>()
    val emiInstallmentClickedLive = MutableLiveData<Boolean>()
    val installmentTextLive = MutableLiveData<String>()
    val emiTenuresVisibleLive = MutableLiveData<Boolean>()
    val selectedTenureLive = MutableLiveData<EMIOption>()
    val emiInterestLive = MutableLiveData<String>()

    /**
     * Even a fully valid card keeps Pay disabled until a tenure is picked.
     */
    override val isPaymentReady: Boolean
        get() = super.isPaymentReady && selectedTenureLive.value != null

    override val paymentDetails: Map<String, String>?
        get() = selectedTenureLive.value?.let {
            // Null until a pick; then the bank name, empty if missing, and the months as text.
            mapOf("emiBank" to it.bankName.orEmpty(), "emiTenure" to it.months.toString())
        }

    init {
        @Suppress("UNCHECKED_CAST")
        val options = params["emiList"] as? ArrayList<PaymentOption>
        // An option with a null optionList stands as its own tenure; anything not an EMIOption is
        // dropped, so a missing argument gives an empty list and an empty bank name.
        val tenures = options.orEmpty().flatMap { it.optionList ?: listOf(it) }.filterIsInstance<EMIOption>()
        val bank = tenures.firstOrNull()?.bankName.orEmpty()
        cardOption.paymentType = PaymentType.EMI
        emiListLive.value = ArrayList(tenures)
        emiLive.value = true
        emiVisibleLive.value = true
        cardNumberHintLive.value = appContext.getString(R.string.payu_emi_card_number, bank)
        offerTextLive.value = appContext.getString(R.string.payu_emi_available, bank)
    }

    /** Shows the picked tenure with its monthly installment on the amount, and closes the sheet. */
    fun onTenureSelected(tenure: EMIOption) {
        // A missing or unparsable amount becomes 0.0, so the installment shown is 0.
        val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0
        // Annual percent to monthly fraction: 12 gives 0.01.
        val rate = tenure.interestRate / 1200
        val growth = (1 + rate).pow(tenure.months)
        // Amortised installment: 12000 at 12 over 12 months gives growth about 1.1268 and about
        // 1066.19 a month; a zero rate splits evenly, 12000 / 12 = 1000.
        val installment = if (rate == 0.0) amount / tenure.months else amount * rate * growth / (growth - 1)
        selectedTenureLive.value = tenure
        installmentTextLive.value = appContext.getString(R.string.payu_emi_installment, tenure.months, installment)
        emiInterestLive.value = appContext.getString(R.string.payu_emi_interest, tenure.interestRate)
        emiTenuresVisibleLive.value = true
        closeBottomSheetLive.value = true
        // Runs last so readiness sees the new tenure.
        updateButton()
    }
}
