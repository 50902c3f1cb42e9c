package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment option, known by its payment id (such as "CCSI" or "UPI"). The id is its only parcel
 * content.
 */
public class PaymentOption2 implements Parcelable {
	private String paymentId;

	public PaymentOption2(String paymentId) {
		this.paymentId = paymentId;
	}

	protected PaymentOption2(Parcel in) {
		paymentId = in.readString();
	}

	public static final Creator<PaymentOption2> CREATOR = new Creator<PaymentOption2>() {
		@Override
		public PaymentOption2 createFromParcel(Parcel in) {
			return new PaymentOption2(in);
		}

		@Override
		public PaymentOption2[] newArray(int size) {
			return new PaymentOption2[size];
		}
	};

	public String getPaymentId() {
		return paymentId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(paymentId);
	}
}
