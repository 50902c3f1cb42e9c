package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved token in PaymentOptions.savedTokens. No member is read, so it parcels nothing but its
 * class.
 */
public class OfferDetails implements Parcelable {

	public OfferDetails() {
	}

	/**
	 * Must stay in step with writeToParcel: the same fields, read in the same order they are
	 * written.
	 */
	protected OfferDetails(Parcel in) {
	}

	public static final Creator<OfferDetails> CREATOR = new Creator<OfferDetails>() {
		@Override
		public OfferDetails createFromParcel(Parcel in) {
			return new OfferDetails(in);
		}

		@Override
		public OfferDetails[] newArray(int size) {
			return new OfferDetails[size];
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
