package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The coupon offer of PaymentOptions; hasCouponOffer only tests its presence. No member is read,
 * so it parcels nothing but its class.
 */
public class ContactProfile implements Parcelable {

	public ContactProfile() {
	}

	/**
	 * Reads nothing because writeToParcel writes nothing; a field added to one must be added to
	 * the other in the same order.
	 */
	protected ContactProfile(Parcel in) {
	}

	public static final Creator<ContactProfile> CREATOR = new Creator<ContactProfile>() {
		@Override
		public ContactProfile createFromParcel(Parcel in) {
			return new ContactProfile(in);
		}

		@Override
		public ContactProfile[] newArray(int size) {
			return new ContactProfile[size];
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
