/* Stand-in for the base library's payment model: the option a screen pays with and its flow state. */
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentModel implements Parcelable {

    private PaymentOption paymentOption;
    private PaymentFlowState paymentFlowState;

    public PaymentModel() {
    }

    protected PaymentModel(Parcel in) {
        paymentOption = in.readParcelable(PaymentOption.class.getClassLoader());
        PaymentState state = (PaymentState) in.readSerializable();
        if (state != null) {
            paymentFlowState = new PaymentFlowState();
            paymentFlowState.setPaymentState(state);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentOption, flags);
        dest.writeSerializable(paymentFlowState == null ? null : paymentFlowState.getPaymentState());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentModel> CREATOR = new Creator<PaymentModel>() {
        public PaymentModel createFromParcel(Parcel in) {
            return new PaymentModel(in);
        }

        public PaymentModel[] newArray(int size) {
            return new PaymentModel[size];
        }
    };

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    public PaymentFlowState getPaymentFlowState() {
        return paymentFlowState;
    }

    public void setPaymentFlowState(PaymentFlowState paymentFlowState) {
        this.paymentFlowState = paymentFlowState;
    }
}
