package com.payu.socketverification.socket;

/**
 * What the poller needs of a UPI payment: its reference id (the payuId), the push service URL and
 * the poll interval in seconds.
 */
public class SocketPaymentResponse {

    /**
     * The payuId of the payment, which the poller uses to identify the transaction.
     */
    private String referenceId;
    private String pushServiceUrl;
    /**
     * Held as a String of seconds, so callers must parse it and handle null or non-numeric values.
     */
    private String upiServicePollInterval;

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getPushServiceUrl() {
        return pushServiceUrl;
    }

    public void setPushServiceUrl(String pushServiceUrl) {
        this.pushServiceUrl = pushServiceUrl;
    }

    public String getUpiServicePollInterval() {
        return upiServicePollInterval;
    }

    public void setUpiServicePollInterval(String upiServicePollInterval) {
        this.upiServicePollInterval = upiServicePollInterval;
    }
}
