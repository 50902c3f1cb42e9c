/* Stand-in for the base library's wallet names. */
package com.payu.base.models;

public enum WalletName {
    MOBIKWIK("Mobikwik"), PAYTM("Paytm"), OLAMONEY("Olamoney");

    private final String value;

    WalletName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
