/* Stand-in for the base library's saved card: a masked number, its BIN details and its bank. */
package com.payu.base.models;

import android.os.Parcel;

public class SavedCardOption extends PaymentOption {

    private String cardNumber;
    private String cardToken;
    private CardBinInfo cardBinInfo;

    public SavedCardOption(String bankName, String cardNumber, String cardToken, CardBinInfo cardBinInfo) {
        super(bankName, PaymentType.CARD);
        this.cardNumber = cardNumber;
        this.cardToken = cardToken;
        this.cardBinInfo = cardBinInfo;
    }

    protected SavedCardOption(Parcel in) {
        super(in);
        cardNumber = in.readString();
        cardToken = in.readString();
        CardScheme scheme = (CardScheme) in.readSerializable();
        CardType type = (CardType) in.readSerializable();
        cardBinInfo = scheme == null && type == null ? null : new CardBinInfo(scheme, type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cardNumber);
        dest.writeString(cardToken);
        dest.writeSerializable(cardBinInfo == null ? null : cardBinInfo.getCardScheme());
        dest.writeSerializable(cardBinInfo == null ? null : cardBinInfo.getCardType());
    }

    public static final Creator<SavedCardOption> CREATOR = new Creator<SavedCardOption>() {
        public SavedCardOption createFromParcel(Parcel in) {
            return new SavedCardOption(in);
        }

        public SavedCardOption[] newArray(int size) {
            return new SavedCardOption[size];
        }
    };

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardToken() {
        return cardToken;
    }

    public CardBinInfo getCardBinInfo() {
        return cardBinInfo;
    }
}
