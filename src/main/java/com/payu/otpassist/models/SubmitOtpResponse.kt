package com.payu.otpassist.models

/** The metaData block of a submit-OTP reply. */
data class SubmitOtpResponse(
    val message: String?,
    val referenceId: String?,
    val statusCode: String?,
    val submitOtp: SubmitOtpStatus?,
    val txnId: String?,
    val unmappedStatus: String?
)

/**
 * A nullable count, so an absent count stays apart from zero.
 */
data class SubmitOtpStatus(val status: String?, val attemptsLeft: Int?)
