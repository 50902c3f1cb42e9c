package com.payu.ui.viewmodel

import android.app.Application
import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnApiResultListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentState
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer

/**
 * State of the wallet screen: the phone number of a wallet option (or, in VPA state, of the UPI
 * option the bank list opened), its verification through the api layer and the payment.
 */
class WalletViewModel(application: Application, params: Map<String, Any?>) :
    AndroidViewModel(application) {

    /**
     * A missing or other-typed value leaves no option, and verify and pay then do nothing.
     */
    private val paymentModel = params["paymentModel"] as? PaymentModel
    /**
     * Without a model this is the wallet mode, never VPA.
     */
    private val isVpa = paymentModel?.paymentFlowState?.paymentState == PaymentState.VPA
    val selectedOption = paymentModel?.paymentOption

    val walletNameData = MutableLiveData<String?>()
    val phoneNumberData = MutableLiveData<String?>()
    val errorData = MutableLiveData<String?>()
    val consentTextData = MutableLiveData<String?>()
    val verifyProgressData = MutableLiveData<Boolean?>()
    val verifiedData = MutableLiveData<Boolean?>()
    val footerData = MutableLiveData<Boolean?>()
    val payButtonData = MutableLiveData<Boolean?>()
    val keyboardData = MutableLiveData<Boolean?>()
    val viewEnabledData = MutableLiveData<Boolean?>()
    val overlayData = MutableLiveData<Boolean?>()
    val phoneErrorData = MutableLiveData<Boolean?>()
    val verifyEnabledData = MutableLiveData<Boolean?>()
    val errorMessageData = MutableLiveData<Boolean?>()
    val inputTypeData = MutableLiveData<Int?>()
    val titleData = MutableLiveData<Int?>()
    val verifyVisibilityData = MutableLiveData<Int?>()
    val consentData = MutableLiveData<Int?>()
    val progressData = MutableLiveData<Int?>()
    val hintState = MutableLiveData<Boolean?>()

    /** True from asking for the phone hint until its result. */
    var hintPending = false

    /** Follows the phone field's focus; an incomplete number shows its error only once focus leaves. */
    var isPhoneFocused = false
        set(value) {
            // Stored before validate() runs, so the error rule sees the new focus.
            field = value
            keyboardData.value = value
            validate()
        }

    private var phoneNumber = ""
    private var isVerifying = false

    init {
        walletNameData.value = selectedOption?.bankName
        inputTypeData.value = InputType.TYPE_CLASS_PHONE
        titleData.value = if (isVpa) View.GONE else View.VISIBLE
        verifyVisibilityData.value = View.VISIBLE
        footerData.value = !isVpa
        consentData.value = if (isVpa) View.VISIBLE else View.GONE
        // Only one of the consent text and the progress colour is ever set.
        if (isVpa) consentTextData.value = application.getString(R.string.payu_vpa_consent)
        else progressData.value = ContextCompat.getColor(application, R.color.one_payu_colorPrimary)
        verifiedData.value = false
        verifyProgressData.value = false
        overlayData.value = false
        viewEnabledData.value = true
        // The number starts empty, so there is no error and paying is disabled.
        validate()
        // A wallet asks once for the device's number through the hint picker.
        if (!isVpa) {
            // Set before posting, so an observer reading hintPending sees true.
            hintPending = true
            hintState.value = true
        }
    }

    /** Writes the number picked from the hint into the field: its last ten digits, without the country code. */
    fun updatePhoneNumber(number: String) {
        hintPending = false
        hintState.value = false
        // "+1 (234) 567-8901" gives "2345678901". Fewer than ten digits are kept whole. Only the
        // field is written here: phoneNumber and validation follow onPhoneNumberChanged.
        phoneNumberData.value = number.filter { it.isDigit() }.takeLast(10)
    }

    /** Takes the phone field's text as typed; a changed number is no longer verified. */
    fun onPhoneNumberChanged(number: String) {
        // The same text again keeps a finished verification.
        if (number == phoneNumber) return
        phoneNumber = number
        verifiedData.value = false
        verifyVisibilityData.value = View.VISIBLE
        validate()
    }

    private fun validate() {
        // matches needs the whole string to be exactly ten digits.
        val valid = phoneNumber.matches(PHONE)
        // "12345" shows no error while focused, but does once focus leaves. Eleven digits show it
        // at once. Empty never does.
        val showError = !valid && phoneNumber.isNotEmpty() && (phoneNumber.length >= 10 || !isPhoneFocused)
        errorData.value = if (showError) getApplication<Application>().getString(R.string.payu_invalid_phone) else null
        phoneErrorData.value = showError
        payButtonData.value = valid
        // Verify also stays disabled while a check is running.
        verifyEnabledData.value = valid && !isVerifying
    }

    /**
     * Asks the api layer whether the number can pay with the option; the progress shows meanwhile and
     * the field cannot be changed.
     */
    fun verifyPhone(phone: String) {
        // Without an option or api layer no progress is shown and nothing is asked.
        val option = selectedOption ?: return
        val apiLayer = SdkUiInitializer.apiLayer ?: return
        // Set before the call, so a reply delivered synchronously still ends in the not-verifying
        // state.
        setVerifying(true)
        apiLayer.verifyPhoneNumber(phone, option, object : OnApiResultListener<Boolean> {
            override fun onSuccess(result: Boolean) {
                setVerifying(false)
                errorMessageData.value = false
                verifiedData.value = result
                // A false result keeps the verify button and shows the not-eligible error.
                verifyVisibilityData.value = if (result) View.GONE else View.VISIBLE
                errorData.value = if (result) null else getApplication<Application>().getString(R.string.payu_phone_not_eligible)
                phoneErrorData.value = !result
            }

            override fun onError(errorResponse: ErrorResponse) {
                setVerifying(false)
                // On error the verified state and field error stay as they were.
                errorMessageData.value = true
            }
        })
    }

    private fun setVerifying(verifying: Boolean) {
        isVerifying = verifying
        verifyProgressData.value = verifying
        overlayData.value = verifying
        viewEnabledData.value = !verifying
        // Re-checked against the number as it is now, which may have changed before the check
        // began.
        verifyEnabledData.value = !verifying && phoneNumber.matches(PHONE)
    }

    fun payWithWallet(phone: String) {
        val option = selectedOption ?: return
        // The phone is sent as given. This method does not check it.
        SdkUiInitializer.apiLayer?.makePayment(option, mapOf("phone" to phone))
    }

    companion object {
        private val PHONE = Regex("[0-9]{10}")
    }
}
