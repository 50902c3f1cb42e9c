/* Stand-in for the PayU base library's payment flow states. */
package com.payu.base.models;

public enum PaymentState {
    DEFAULT, VPA
}
