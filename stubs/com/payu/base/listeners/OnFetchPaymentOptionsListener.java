/* Stand-in for the base library's callback of a payment options fetch. */
package com.payu.base.listeners;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PaymentMode;

import java.util.ArrayList;

public interface OnFetchPaymentOptionsListener {
    /** savedOptions are shown as quick options, paymentModes as the other options. */
    void onPaymentOptionsFetched(ArrayList<PaymentMode> savedOptions, ArrayList<PaymentMode> paymentModes);

    void onError(ErrorResponse errorResponse);
}
