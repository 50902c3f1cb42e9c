/* Stand-in for the base library's merchant payment parameters. */
package com.payu.base.models;

public class PayUPaymentParams {

    private final String key;
    private final String transactionId;
    private final String amount;

    public PayUPaymentParams(String key, String transactionId, String amount) {
        this.key = key;
        this.transactionId = transactionId;
        this.amount = amount;
    }

    public String getKey() {
        return key;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }
}
