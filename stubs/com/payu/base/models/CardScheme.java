/* Stand-in for the base library's card schemes. */
package com.payu.base.models;

public enum CardScheme {
    VISA, MAST, AMEX, RUPAY, MAES, DINR, JCB
}
