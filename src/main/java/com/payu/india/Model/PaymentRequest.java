package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved or listed card in one of PaymentOptions' card lists. No member is read, so it parcels
 * nothing but its class.
 */
public class PaymentRequest implements Parcelable {

	public PaymentRequest() {
	}

	/**
	 * Reads nothing to match the empty writeToParcel; any field added later must be written and
	 * read in the same order.
	 */
	protected PaymentRequest(Parcel in) {
	}

	public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
		@Override
		public PaymentRequest createFromParcel(Parcel in) {
			return new PaymentRequest(in);
		}

		@Override
		public PaymentRequest[] newArray(int size) {
			return new PaymentRequest[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
