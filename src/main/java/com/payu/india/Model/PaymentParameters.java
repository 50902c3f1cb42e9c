package com.payu.india.Model;

import android.os.Parcel;

import com.payu.paymentparamhelper.BasePaymentParams;

/**
 * All state and behaviour come from BasePaymentParams. Its own CREATOR and Parcel constructor make
 * readParcelable rebuild a PaymentParameters, not find the base class's CREATOR (or none).
 */
public class PaymentParameters extends BasePaymentParams {

	/**
	 * Creates a new instance of the PaymentParameters class
	 */
	public PaymentParameters() {
	}

	protected PaymentParameters(Parcel in) {
		super(in);
	}

	public static final Creator<PaymentParameters> CREATOR = new Creator<PaymentParameters>() {
		@Override
		public PaymentParameters createFromParcel(Parcel in) {
			return new PaymentParameters(in);
		}

		@Override
		public PaymentParameters[] newArray(int size) {
			return new PaymentParameters[size];
		}
	};

}
