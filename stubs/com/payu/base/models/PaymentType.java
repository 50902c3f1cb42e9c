/* Stand-in for the base library's payment types (com.payu.base, not served by any registry). */
package com.payu.base.models;

public enum PaymentType {
    CARD, NB, WALLET, UPI, VPA, EMI
}
