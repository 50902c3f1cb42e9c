package com.payu.otpassist.models

/**
 * The initiate-payment reply, read by PaymentUtils.parseInitiatePaymentResponse. A block or key
 * missing from the reply is left null.
 */
data class InitiatePaymentResponse(val result: PaymentResult?, val cardInfo: CardInfo?, val acsDetails: AcsDetails?)

data class PaymentResult(val status: String?, val enrollmentStatus: String?, val referenceId: String?)

/**
 * nativeOtpSupported is null when the key is absent or JSON null, not false, so test it with ==
 * true.
 */
data class CardInfo(val bankName: String?, val cardType: String?, val nativeOtpSupported: Boolean?)

/**
 * Where the OTP is submitted and resent (native flow), or the issuer page and its post
 * parameters, or a Base64 ACS page (redirect flow).
 */
data class AcsDetails(
    val submitOtpUrl: String?,
    val resendOtpUrl: String?,
    val issuerUrl: String?,
    val issuerPostParams: IssuerPostParams?,
    val acsTemplate: String?
)

/**
 * The form fields that go with issuerUrl.
 */
data class IssuerPostParams(val md: String?, val paReq: String?, val termUrl: String?)
