package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment option, known by its payment id (such as "CCSI" or "UPI"). The id is its only parcel
 * content.
 */
public class PaymentOption implements Parcelable {
	private String paymentId;

	public PaymentOption(String paymentId) {
		this.paymentId = paymentId;
	}

	protected PaymentOption(Parcel in) {
		// Reads back the one string writeToParcel writes. A null id survives the round trip, since
		// writeString and readString both carry null.
		paymentId = in.readString();
	}

	public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
		@Override
		public PaymentOption createFromParcel(Parcel in) {
			return new PaymentOption(in);
		}

		@Override
		public PaymentOption[] newArray(int size) {
			return new PaymentOption[size];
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
