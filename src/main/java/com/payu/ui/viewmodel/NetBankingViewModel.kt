package com.payu.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnApiResultListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer

/**
 * State of the net-banking details form (NetBankingFragment, which reads every member as a field):
 * the four values' checks, the IFSC lookup, the account-type sheet and the payment.
 */
class NetBankingViewModel(application: Application, params: Map<String, Any?>) : AndroidViewModel(application) {

    @JvmField val context: Context = application
    /**
     * Without it, submitBankDetails does nothing.
     */
    private val paymentModel = params["paymentModel"] as PaymentModel?

    @JvmField val loadingState = MutableLiveData<Boolean>()
    @JvmField val keyboardShowing = MutableLiveData<Boolean>()
    @JvmField val accountNumberState = MutableLiveData<Int>()
    @JvmField val bottomSheetLayoutId = MutableLiveData<Int>()
    /** True while the bank found for the IFSC (ifscBank) is shown. */
    @JvmField val ifscVisible = MutableLiveData<Boolean>()
    @JvmField val closeSheetEvent = MutableLiveData<Boolean>()
    @JvmField val detailText = MutableLiveData<Boolean>()
    @JvmField val accountTypeVisible = MutableLiveData<Boolean>()
    @JvmField val accountHolderBackground = MutableLiveData<Int>()
    @JvmField val ifscBackground = MutableLiveData<Int>()
    @JvmField val accountTypeLabel = MutableLiveData<String?>()
    @JvmField val showAccountTypeSheet = MutableLiveData<Boolean>()
    @JvmField val ifscProgressVisible = MutableLiveData<Boolean>()
    @JvmField val ifscError = MutableLiveData<String?>()
    /** True while the form cannot be paid: a too-short account number or any other invalid value. */
    @JvmField val accountNumberLengthError = MutableLiveData<Boolean>()
    /** True when the account number left its field shorter than MIN_ACCOUNT_NUMBER_LENGTH. */
    @JvmField val minLengthErrorVisible = MutableLiveData<Boolean>()
    @JvmField val ifscFetchError = MutableLiveData<String>()

    @JvmField var accountNumberValid = false
    @JvmField var accountHolderValid = false
    @JvmField var ifscValid = false
    @JvmField var accountType: String? = null
    @JvmField var ifscBank: PaymentOption? = null

    var bottomSheetOpen = false

    /**
     * Losing focus changes nothing here. onAccountNumberChanged handles the blur.
     */
    fun onAccountNumberFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            keyboardShowing.value = true
            accountNumberState.value = R.drawable.payu_rounded_corner_image_for_edittext_highlighted
        }
    }

    /**
     * While focused the error stays hidden; on blur a short number turns red and shows its error.
     */
    fun onAccountNumberChanged(accountNumber: String?, hasFocus: Boolean) {
        // Null counts as length 0. Eight characters fail and nine pass.
        accountNumberValid = (accountNumber?.length ?: 0) >= MIN_ACCOUNT_NUMBER_LENGTH
        minLengthErrorVisible.value = !hasFocus && !accountNumberValid
        if (!hasFocus) {
            accountNumberState.value =
                if (accountNumberValid) R.drawable.payu_rounded_corner_image_for_edittext
                else R.drawable.payu_rounded_corner_image_red
        }
    }

    /**
     * ASCII letters only, so a name with a dot, hyphen or accented letter is rejected.
     */
    fun onAccountHolderChanged(accountHolderName: String?) {
        // Letters and spaces only, and not blank.
        accountHolderValid = !accountHolderName.isNullOrBlank() && accountHolderName.matches(Regex("^[A-Za-z ]+$"))
    }

    /**
     * A well-formed code is looked up at once; the bank found is shown, a failed lookup's message
     * is shown instead.
     */
    fun onIfscChanged(ifsc: String) {
        // Eleven characters: four capitals, a 0, then six capitals or digits. Lowercase fails.
        ifscValid = ifsc.matches(Regex("^[A-Z]{4}0[A-Z0-9]{6}$"))
        // Hidden on every change, so a bank found for an earlier code is not shown for the new
        // one.
        ifscVisible.value = false
        if (!ifscValid) return
        ifscProgressVisible.value = true
        // Both callbacks set LiveData values, so the api layer must call them on the main thread.
        SdkUiInitializer.apiLayer?.fetchIFSCDetails(ifsc, object : OnApiResultListener<String> {
            override fun onSuccess(result: String) {
                ifscProgressVisible.value = false
                // Set before ifscVisible turns true, because ToggleObserver reads it at that
                // moment.
                ifscBank = PaymentOption(result, PaymentType.NB)
                ifscVisible.value = true
            }

            override fun onError(errorResponse: ErrorResponse) {
                ifscProgressVisible.value = false
                // The bank image stays hidden, since ifscVisible was set false on this change.
                ifscFetchError.value = errorResponse.errorMessage
            }
        })
    }

    fun onAccountTypeSelected(accountType: String?) {
        this.accountType = accountType
        accountTypeLabel.value = accountType
    }

    fun validateForm() {
        // accountType only has to be non-null. An empty string passes.
        accountNumberLengthError.value = !(accountNumberValid && accountHolderValid && ifscValid && accountType != null)
    }

    fun submitBankDetails(accountHolderName: String, accountNumber: String, ifsc: String, accountType: String?) {
        // Nothing is paid when no paymentModel was passed.
        val paymentOption = paymentModel?.paymentOption ?: return
        // A null account type is sent as an empty string.
        SdkUiInitializer.apiLayer?.makePayment(
            paymentOption,
            mapOf(
                "accountHolderName" to accountHolderName,
                "accountNumber" to accountNumber,
                "ifscCode" to ifsc,
                "accountType" to accountType.orEmpty()
            )
        )
    }

    private companion object {
        const val MIN_ACCOUNT_NUMBER_LENGTH = 9
    }
}
