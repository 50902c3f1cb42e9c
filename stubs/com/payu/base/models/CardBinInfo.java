/* Stand-in for the base library's card BIN details. */
package com.payu.base.models;

public class CardBinInfo {

    private CardScheme cardScheme;
    private CardType cardType;

    public CardBinInfo(CardScheme cardScheme, CardType cardType) {
        this.cardScheme = cardScheme;
        this.cardType = cardType;
    }

    public CardScheme getCardScheme() {
        return cardScheme;
    }

    public CardType getCardType() {
        return cardType;
    }
}
