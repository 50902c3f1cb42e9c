package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The merchant info of PaymentOptions. No member is read, so it parcels nothing but its class.
 */
public class TransactionResponse implements Parcelable {

	public TransactionResponse() {
	}

	/**
	 * Empty to match writeToParcel; a new field has to be written there and read here in the same
	 * order.
	 */
	protected TransactionResponse(Parcel in) {
	}

	public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
		@Override
		public TransactionResponse createFromParcel(Parcel in) {
			return new TransactionResponse(in);
		}

		@Override
		public TransactionResponse[] newArray(int size) {
			return new TransactionResponse[size];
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
