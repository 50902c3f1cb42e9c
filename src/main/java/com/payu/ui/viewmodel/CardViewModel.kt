package com.payu.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.ErrorModel
import java.util.Calendar

/**
 * The add-card screen's state. It checks what is typed (the card number by Luhn and its scheme's
 * length, the expiry month and date, the CVV, the name on card), tells the fragment what to show,
 * and pays with the card option it fills.
 */
open class CardViewModel(application: Application, params: Map<String, Any?>) : AndroidViewModel(application) {

    val appContext: Context = application.applicationContext
    val cardOption = CardOption()
    val cardNumberSeparator = " "

    var cardNumber: String? = null
    var expiry: String? = null
    var cvv: String? = null
    var isCardNumberValid = false
    var isExpiryValid = false
    var isCvvValid = false
    var isNameOnCardValid = false
    var isCardNumberFocused = false
    var isExpiryFocused = false
    var isCvvFocused = false

    /** The card number error (null clears it). */
    val cardNumberErrorLive = MutableLiveData<String?>()
    val issuerLive = MutableLiveData<CardScheme?>()
    /** True once a full, valid number is typed in the focused field: focus moves on to the expiry. */
    val cardValidLive = MutableLiveData<Boolean>()
    /** Longest card number text for the scheme, separators included. */
    val cardFormatLive = MutableLiveData<Int>()
    /** CVV length for the scheme. */
    val cvvLive = MutableLiveData<Int>()
    /** True once a valid expiry is typed in the focused field: focus moves on to the CVV. */
    val expiryLive = MutableLiveData<Boolean>()
    /** Length of the MM/YY text. */
    val expiryFormatLive = MutableLiveData<Int>()
    val expiryErrorLive = MutableLiveData<String?>()
    val cvvErrorLive = MutableLiveData<String?>()
    val saveCardLive = MutableLiveData<Boolean>()
    val emiLive = MutableLiveData<Boolean>()
    /** True on expiry focus without an error: the expiry field is highlighted. */
    val expiryFocusLive = MutableLiveData<Boolean>()
    val cvvFocusLive = MutableLiveData<Boolean>()
    /** True once a full CVV is typed in the focused field: focus moves on to the name. */
    val nameOnCardLive = MutableLiveData<Boolean>()
    val emiListLive = MutableLiveData<ArrayList<PaymentOption>>()
    val tooltipLive = MutableLiveData<Boolean>()
    val expiryTooltipLive = MutableLiveData<Boolean>()
    val cvvTooltipLive = MutableLiveData<ErrorModel?>()
    val nameErrorLive = MutableLiveData<String?>()
    val inputChangedLive = MutableLiveData<Boolean>()
    val nameOnCardVisibleLive = MutableLiveData<Boolean>()
    val nameOnCardErrorLive = MutableLiveData<Boolean>()
    val cardNumberHintLive = MutableLiveData<String>()
    /** Information shown under the card number (the EMI offer). */
    val offerTextLive = MutableLiveData<String>()
    val addCardLive = MutableLiveData<ErrorResponse>()
    val emiVisibleLive = MutableLiveData<Boolean>()
    val buttonLive = MutableLiveData<Boolean>()

    /** Pay is enabled only when this holds. */
    protected open val isPaymentReady: Boolean
        get() = isCardNumberValid && isExpiryValid && isCvvValid && isNameOnCardValid

    /** What the api layer gets besides the card option. */
    protected open val paymentDetails: Map<String, String>? = null

    init {
        // No scheme yet: 19 digits plus 4 separators gives 23.
        cardFormatLive.value = formattedLength(null)
        // Three digits until an Amex number is detected.
        cvvLive.value = 3
        // MM/YY is five characters.
        expiryFormatLive.value = 5
        saveCardLive.value = true
        buttonLive.value = false
    }

    fun validateCardNumber() {
        // Separators are stripped. A null number counts as empty.
        val digits = cardNumber.orEmpty().replace(cardNumberSeparator, "")
        val scheme = schemeOf(digits)
        // Runs only when the scheme changes, so typing within one scheme keeps the length and CVV
        // settings.
        if (scheme != issuerLive.value) {
            issuerLive.value = scheme
            cardFormatLive.value = formattedLength(scheme)
            cvvLive.value = if (scheme == CardScheme.AMEX) 4 else 3
            // Rechecks a typed CVV against the new length. Four digits that passed for Amex fail
            // once the number turns Visa.
            validateCvv()
        }
        val lengths = lengthsOf(scheme)
        // \d+ keeps letters out, since Luhn would turn them into numbers.
        isCardNumberValid = scheme != null && digits.length in lengths && digits.matches(Regex("\\d+")) && isLuhnValid(digits)
        // Only at the longest length, so a 12-digit Maestro number does not move the focus while
        // more digits may follow.
        cardValidLive.value = isCardNumberValid && isCardNumberFocused && digits.length == lengths.last
        // Set only on change, so observers are not told the same value again.
        if (nameOnCardVisibleLive.value != isCardNumberValid) nameOnCardVisibleLive.value = isCardNumberValid
        updateButton()
    }

    /** Focus is kept; on blur the number's error is shown or cleared. */
    fun onCardNumberFocusChanged(hasFocus: Boolean) {
        isCardNumberFocused = hasFocus
        // A field not typed into yet (cardNumber null) shows no error when it loses focus, e.g.
        // while the fragment's view is first shown.
        if (!hasFocus && cardNumber != null) {
            if (isCardNumberValid) cardNumberErrorLive.value = null else showCardNumberError()
        }
    }

    fun showCardNumberError() {
        cardNumberErrorLive.value = appContext.getString(R.string.payu_invalid_card_number)
    }

    /** MM/YY with a month of 01-12, not before the current month. */
    fun validateExpiry() {
        // Must match exactly: "1/25" or "01/2025" fails, leaving month 0 and so invalid.
        val parts = Regex("(\\d\\d)/(\\d\\d)").matchEntire(expiry.orEmpty())?.groupValues
        val month = parts?.get(1)?.toInt() ?: 0
        // Two-digit years are taken as 2000 to 2099.
        val year = 2000 + (parts?.get(2)?.toInt() ?: 0)
        val now = Calendar.getInstance()
        val thisYear = now.get(Calendar.YEAR)
        isExpiryValid = month in 1..12 &&
            (year > thisYear || year == thisYear && month > now.get(Calendar.MONTH))
        expiryLive.value = isExpiryValid && isExpiryFocused
        updateButton()
    }

    fun validateCvv() {
        // Exactly cvvLive digits. This relies on init setting cvvLive before any call.
        isCvvValid = cvv.orEmpty().matches(Regex("\\d{${cvvLive.value}}"))
        nameOnCardLive.value = isCvvValid && isCvvFocused
        updateButton()
    }

    fun validateNameOnCard() {
        // This does not set isNameOnCardValid. It shows the value last set.
        nameErrorLive.value = if (isNameOnCardValid) null else appContext.getString(R.string.payu_invalid_name)
        nameOnCardErrorLive.value = !isNameOnCardValid
        updateButton()
    }

    fun showCvvTooltip() {
        tooltipLive.value = true
        cvvTooltipLive.value = ErrorModel(
            appContext.getString(R.string.payu_cvv),
            appContext.getString(R.string.payu_cvv_tooltip),
            null
        )
    }

    /** Fills the card option with what was typed and hands it to the api layer. */
    open fun makePayment() {
        // Separators are removed. A null number stays null.
        cardOption.cardNumber = cardNumber?.replace(cardNumberSeparator, "")
        cardOption.expiryMonth = expiry?.substringBefore("/")
        // The year is sent as "20" plus the two typed digits, like validateExpiry's 2000-based
        // year.
        cardOption.expiryYear = "20" + expiry?.substringAfter("/")
        cardOption.cvv = cvv
        val apiLayer = SdkUiInitializer.apiLayer
        if (apiLayer == null) {
            // Without an api layer the failure goes out through addCardLive and nothing is paid.
            addCardLive.value = ErrorResponse(appContext.getString(R.string.payu_payment_not_started))
        } else {
            apiLayer.makePayment(cardOption, paymentDetails)
        }
    }

    protected fun updateButton() {
        // Set only on change, so the button is not redrawn for the same state.
        if (buttonLive.value != isPaymentReady) buttonLive.value = isPaymentReady
    }

    /**
     * Order matters where prefixes overlap. 60, 65 and 508 are RuPay before Maestro's 5[06-8] and
     * 6, so 6011 is RuPay and 62 is Maestro.
     */
    private fun schemeOf(digits: String): CardScheme? = when {
        // Prefixes only. A lone "3" matches no scheme and gives null until the second digit.
        digits.matches(Regex("3[47].*")) -> CardScheme.AMEX
        digits.matches(Regex("3(0[0-5]|[68]).*")) -> CardScheme.DINR
        digits.matches(Regex("35(2[89]|[3-8]).*")) -> CardScheme.JCB
        digits.startsWith("4") -> CardScheme.VISA
        digits.matches(Regex("(5[1-5]|222[1-9]|22[3-9]\\d|2[3-6]\\d\\d|27[01]\\d|2720).*")) -> CardScheme.MAST
        digits.matches(Regex("(60|65|81|82|508).*")) -> CardScheme.RUPAY
        digits.matches(Regex("(5[06-8]|6).*")) -> CardScheme.MAES
        else -> null
    }

    private fun lengthsOf(scheme: CardScheme?): IntRange = when (scheme) {
        CardScheme.AMEX -> 15..15
        CardScheme.DINR -> 14..14
        // An unknown scheme allows the widest range, so formatting leaves room for 19 digits.
        CardScheme.MAES, null -> 12..19
        else -> 16..16
    }

    /** Amex groups 4-6-5; the others group by four. */
    private fun formattedLength(scheme: CardScheme?): Int {
        val digits = lengthsOf(scheme).last
        // Amex 15 gives 17. Sixteen digits give 16 + 3 = 19. Diners 14 gives 17.
        return if (scheme == CardScheme.AMEX) digits + 2 else digits + (digits - 1) / 4
    }

    /**
     * Luhn from the right. For example, 79927398713 sums to 70 and passes.
     */
    private fun isLuhnValid(digits: String): Boolean =
        digits.reversed().mapIndexed { i, c ->
            val d = (c - '0') * (i % 2 + 1)
            // A doubled digit above 9 counts its digit sum: 8 doubled is 16, counted as 7.
            if (d > 9) d - 9 else d
        }.sum() % 10 == 0
}
