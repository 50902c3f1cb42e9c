/*
 * Holds a list of PaymentCategory groups and a separate list of PaymentMethod entries and parcels
 * both as typed lists; PaymentOptions carries one as its sections field. Categories are written
 * and read before methods, and either list may be null.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentSection implements Parcelable {
	private ArrayList<PaymentCategory> categories;
	private ArrayList<PaymentMethod> methods;

	public PaymentSection() {
	}

	protected PaymentSection(Parcel in) {
		// Each category rebuilds its own PaymentDetail and method list in turn, so the nested tree
		// is restored in one recursive pass.
		categories = in.createTypedArrayList(PaymentCategory.CREATOR);
		methods = in.createTypedArrayList(PaymentMethod.CREATOR);
	}

	public static final Creator<PaymentSection> CREATOR = new Creator<PaymentSection>() {
		@Override
		public PaymentSection createFromParcel(Parcel in) {
			return new PaymentSection(in);
		}

		@Override
		public PaymentSection[] newArray(int size) {
			return new PaymentSection[size];
		}
	};

	public ArrayList<PaymentMethod> getMethods() {
		return methods;
	}

	public ArrayList<PaymentCategory> getCategories() {
		return categories;
	}

	public void setMethods(ArrayList<PaymentMethod> methods) {
		this.methods = methods;
	}

	public void setCategories(ArrayList<PaymentCategory> categories) {
		this.categories = categories;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(categories);
		dest.writeTypedList(methods);
	}
}
