/* Stand-in for the base library's image request: the option, whether it is a card, and the default image. */
package com.payu.base.models;

public class ImageParam {

    private final PaymentOption paymentOption;
    private final boolean isCardImage;
    private final int defaultImage;

    public ImageParam(PaymentOption paymentOption, boolean isCardImage, int defaultImage) {
        this.paymentOption = paymentOption;
        this.isCardImage = isCardImage;
        this.defaultImage = defaultImage;
    }

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public boolean isCardImage() {
        return isCardImage;
    }

    public int getDefaultImage() {
        return defaultImage;
    }
}
