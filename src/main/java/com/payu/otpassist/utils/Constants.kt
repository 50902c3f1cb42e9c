/*
 * String constants for the flow's analytics events. Being const val, each value is inlined at its
 * use sites, so changing one requires recompiling every caller.
 */
package com.payu.otpassist.utils

/** Analytics keys and event values of the OTP assist flow. */
object Constants {
    const val EVENT_KEY = "event_key"
    const val VALUE = "event_value"
    const val TIMESTAMP = "ts"
    const val VERSION_CODE = "application_version"
    /**
     * The values from here on name the OTP flow taken or the OTP action taken.
     */
    const val PAYMENT_OPTION = "payment_option"
    const val NATIVE_FLOW = "native_flow"
    const val WEB_FLOW_THROUGH_ISSUER_URL = "web_flow_issuer_url"
    const val WEB_FLOW_THROUGH_ACS_TEMPLATE = "web_flow_acs_template"
    const val OTP_ASSIST_SHOULD_HANDLE_FALLBACK = "should_handle_fallback"
    const val OTP_SUBMIT_MANUALLY = "otp_submit_manually"
    const val OTP_SUBMIT_AUTO = "otp_submit_auto"
    const val OTP_RESEND = "otp_resend"
}
