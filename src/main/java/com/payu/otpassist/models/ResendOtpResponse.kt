package com.payu.otpassist.models

/** The metaData block of a resend-OTP reply. */
data class ResendOtpResponse(
    val message: String?,
    val referenceId: String?,
    val statusCode: String?,
    val resendOtp: ResendOtpStatus?,
    val txnId: String?,
    val unmappedStatus: String?
)

/**
 * A nullable count, so an absent count stays apart from zero.
 */
data class ResendOtpStatus(val status: String?, val attemptsLeft: Int?)
