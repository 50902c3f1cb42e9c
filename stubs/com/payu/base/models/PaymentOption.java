/* Stand-in for the base library's payment option (a bank, wallet, card or EMI plan the merchant offers). */
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentOption implements Parcelable {

    private String bankName;
    private PaymentType paymentType;
    private Double additionalCharge;
    private Double gst;
    private ArrayList<PaymentOption> optionList;

    public PaymentOption() {
    }

    public PaymentOption(String bankName, PaymentType paymentType) {
        this.bankName = bankName;
        this.paymentType = paymentType;
    }

    @SuppressWarnings("unchecked")
    protected PaymentOption(Parcel in) {
        bankName = in.readString();
        paymentType = (PaymentType) in.readSerializable();
        additionalCharge = (Double) in.readValue(null);
        gst = (Double) in.readValue(null);
        optionList = in.readArrayList(PaymentOption.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeSerializable(paymentType);
        dest.writeValue(additionalCharge);
        dest.writeValue(gst);
        dest.writeList(optionList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Double getAdditionalCharge() {
        return additionalCharge;
    }

    public void setAdditionalCharge(Double additionalCharge) {
        this.additionalCharge = additionalCharge;
    }

    public Double getGst() {
        return gst;
    }

    public void setGst(Double gst) {
        this.gst = gst;
    }

    public ArrayList<PaymentOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<PaymentOption> optionList) {
        this.optionList = optionList;
    }
}
