package com.payu.otpassist

import com.payu.otpassist.models.PayUAcsRequest

/**
 * The merchant's part of a payment: config and callback are set before the OTP screen starts it,
 * and OtpAssistViewModel.resetPayment clears both when the session ends.
 */
object OtpAssistSession {
    /**
     * Null until the merchant sets it. Because the session's end clears it, each new payment needs
     * it set again.
     */
    var config: OtpAssistConfig? = null
    /**
     * Null until set. Cleared with config at the session's end, so it must be set again before
     * each payment.
     */
    var callback: OtpAssistCallback? = null
}

/**
 * paymentUrl is the gateway's base URL and ends with "/"; waitingTime is how long, in ms, the OTP
 * screen counts down while it waits for the OTP.
 */
class OtpAssistConfig(
    var paymentUrl: String? = null,
    var waitingTime: Long? = null,
    var shouldVibrateAfterPaymentSuccess: Boolean? = false
)

/**
 * What the merchant is told. The success and failure calls carry the gateway's raw reply; their
 * first argument is always null. shouldHandleFallback decides whether the library loads the bank
 * page itself (true) or the session ends (false).
 */
interface OtpAssistCallback {
    fun onPaymentInitiate(response: String)
    fun onPaymentSuccess(merchantResponse: String?, payuResponse: String)
    fun onPaymentFailure(merchantResponse: String?, payuResponse: String)
    fun onError(errorCode: String, errorMessage: String)
    fun shouldHandleFallback(payUAcsRequest: PayUAcsRequest): Boolean
}
