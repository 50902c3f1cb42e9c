/*
 * Pairs one PaymentDetail with a list of PaymentMethod entries and parcels them together;
 * PaymentSection keeps a list of these. The detail is written first and the list second, and the
 * Parcel constructor reads them back in that order.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentCategory implements Parcelable {
	private PaymentDetail detail;
	private ArrayList<PaymentMethod> methods;

	public PaymentCategory() {
	}

	protected PaymentCategory(Parcel in) {
		// readParcelable uses the class loader to find PaymentDetail's CREATOR from the class name
		// writeParcelable stored, and a null detail comes back as null.
		detail = in.readParcelable(PaymentDetail.class.getClassLoader());
		methods = in.createTypedArrayList(PaymentMethod.CREATOR);
	}

	public static final Creator<PaymentCategory> CREATOR = new Creator<PaymentCategory>() {
		@Override
		public PaymentCategory createFromParcel(Parcel in) {
			return new PaymentCategory(in);
		}

		@Override
		public PaymentCategory[] newArray(int size) {
			return new PaymentCategory[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(detail, flags);
		dest.writeTypedList(methods);
	}

	public ArrayList<PaymentMethod> getMethods() {
		return methods;
	}

	public PaymentDetail getDetail() {
		return detail;
	}

	public void setMethods(ArrayList<PaymentMethod> methods) {
		this.methods = methods;
	}

	public void setDetail(PaymentDetail detail) {
		this.detail = detail;
	}
}
