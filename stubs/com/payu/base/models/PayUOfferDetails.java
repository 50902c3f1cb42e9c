/* Stand-in for the base library's offer details; the UI only passes them on. */
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PayUOfferDetails implements Parcelable {

    private final String offerKey;

    public PayUOfferDetails(String offerKey) {
        this.offerKey = offerKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offerKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayUOfferDetails> CREATOR = new Creator<PayUOfferDetails>() {
        public PayUOfferDetails createFromParcel(Parcel in) {
            return new PayUOfferDetails(in.readString());
        }

        public PayUOfferDetails[] newArray(int size) {
            return new PayUOfferDetails[size];
        }
    };
}
