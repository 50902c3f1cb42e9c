package com.payu.otpassist.models

/**
 * The bank page offered to the merchant's shouldHandleFallback: an issuer URL with its form data,
 * or a decoded ACS page.
 */
class PayUAcsRequest {
    var issuerUrl: String? = null
    /**
     * The form body that goes with issuerUrl.
     */
    var issuerPostData: String? = null
    var acsTemplate: String? = null
}
