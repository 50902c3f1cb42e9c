/* Stand-in for the base library's payment mode: a named group of payment options (saved cards, net banking, wallets…). */
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentMode implements Parcelable {

    private String name;
    private PaymentType type;
    private ArrayList<PaymentOption> optionDetail;

    public PaymentMode(String name, PaymentType type, ArrayList<PaymentOption> optionDetail) {
        this.name = name;
        this.type = type;
        this.optionDetail = optionDetail;
    }

    @SuppressWarnings("unchecked")
    protected PaymentMode(Parcel in) {
        name = in.readString();
        type = (PaymentType) in.readSerializable();
        optionDetail = in.readArrayList(PaymentOption.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeSerializable(type);
        dest.writeList(optionDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMode> CREATOR = new Creator<PaymentMode>() {
        public PaymentMode createFromParcel(Parcel in) {
            return new PaymentMode(in);
        }

        public PaymentMode[] newArray(int size) {
            return new PaymentMode[size];
        }
    };

    public String getName() {
        return name;
    }

    public PaymentType getType() {
        return type;
    }

    public ArrayList<PaymentOption> getOptionDetail() {
        return optionDetail;
    }
}
