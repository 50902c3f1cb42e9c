package com.payu.ui.model.models

import com.payu.base.models.PaymentMode

/**
 * The modes shown as quick options on the payment options screen.
 */
class PaymentOptionsData(val paymentModes: ArrayList<PaymentMode>?)
