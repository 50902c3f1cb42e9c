/* Stand-in for the base library's payment flow states. */
package com.payu.base.models;

public enum PaymentState {
    DEFAULT, VPA
}
