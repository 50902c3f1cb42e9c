/* Stand-in for the payment-params helper library's base class: Parcelable, no members used. */
package com.payu.paymentparamhelper;

import android.os.Parcel;
import android.os.Parcelable;

public class BasePaymentParams implements Parcelable {

	public BasePaymentParams() {
	}

	protected BasePaymentParams(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
