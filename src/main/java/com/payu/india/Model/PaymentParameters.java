package com.payu.india.Model;

import com.payu.paymentparamhelper.BasePaymentParams;

/**
 * Declares no members of its own; all state and behaviour come from BasePaymentParams.
 */
public class PaymentParameters extends BasePaymentParams {

	/**
	 * Creates a new instance of the PaymentParameters class
	 */
	public PaymentParameters() {
	}

}
