/*
 * Stand-in for the base library's api layer: what the checkout UI asks of the merchant's
 * payment SDK. The merchant hands an implementation to SdkUiInitializer.apiLayer; the one used here
 * is com.payu.gateway.GatewayApiLayer (stubs/).
 */
package com.payu.base.models;

import com.payu.base.listeners.OnApiResultListener;
import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.listeners.OnFetchPaymentOptionsListener;

import java.util.Map;

public abstract class BaseApiLayer {

    private final PayUPaymentParams payUPaymentParams;

    protected BaseApiLayer(PayUPaymentParams payUPaymentParams) {
        this.payUPaymentParams = payUPaymentParams;
    }

    public PayUPaymentParams getPayUPaymentParams() {
        return payUPaymentParams;
    }

    public abstract void fetchPaymentOptions(OnFetchPaymentOptionsListener listener);

    public abstract void getImageForPaymentOption(ImageParam imageParam, OnFetchImageListener listener);

    public abstract void deleteSavedOption(SavedCardOption savedCardOption, OnApiResultListener<SavedCardOption> listener);

    /** Looks up the bank of an IFSC code. */
    public abstract void fetchIFSCDetails(String ifsc, OnApiResultListener<String> listener);

    /** Tells whether a phone number can pay with a wallet option. */
    public abstract void verifyPhoneNumber(String phoneNumber, PaymentOption paymentOption, OnApiResultListener<Boolean> listener);

    /** Starts a payment with an option; details carry what the screen collected (phone, account…). */
    public abstract void makePayment(PaymentOption paymentOption, Map<String, String> details);
}
