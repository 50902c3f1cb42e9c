/* Stand-in for the base library's flow state of a payment screen. */
package com.payu.base.models;

public class PaymentFlowState {

    private PaymentState paymentState;

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentState paymentState) {
        this.paymentState = paymentState;
    }
}
