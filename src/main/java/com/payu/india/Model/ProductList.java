package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The settings of PaymentOptions. No member is read, so it parcels nothing but its class.
 */
public class ProductList implements Parcelable {

	public ProductList() {
	}

	/**
	 * Matches the empty writeToParcel; adding a field means writing it there and reading it here
	 * in order.
	 */
	protected ProductList(Parcel in) {
	}

	public static final Creator<ProductList> CREATOR = new Creator<ProductList>() {
		@Override
		public ProductList createFromParcel(Parcel in) {
			return new ProductList(in);
		}

		@Override
		public ProductList[] newArray(int size) {
			return new ProductList[size];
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
