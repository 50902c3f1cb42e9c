/*
 * Holds one customer's billing name, contact and address details as nine nullable strings and
 * carries them across Android component boundaries as a Parcelable, for example as the billing
 * field that PaymentOptions writes and reads. The parcel stores bare values with no field names,
 * so the Parcel constructor and writeToParcel must visit the fields in the same order.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingInfo implements Parcelable {
	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	private String address;
	private String city;
	private String state;
	private String country;
	private String zipCode;

	public BillingInfo() {
	}

	/**
	 * Called by CREATOR; reads the nine strings in exactly the order writeToParcel wrote them, and
	 * a field written as null comes back as null.
	 */
	protected BillingInfo(Parcel in) {
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		phone = in.readString();
		address = in.readString();
		city = in.readString();
		state = in.readString();
		country = in.readString();
		zipCode = in.readString();
	}

	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds the object, for
	 * example from readParcelable in PaymentOptions.
	 */
	public static final Creator<BillingInfo> CREATOR = new Creator<BillingInfo>() {
		@Override
		public BillingInfo createFromParcel(Parcel in) {
			return new BillingInfo(in);
		}

		@Override
		public BillingInfo[] newArray(int size) {
			return new BillingInfo[size];
		}
	};

	public void setEmail(String email) {
		this.email = email;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhone() {
		return phone;
	}

	public String getCountry() {
		return country;
	}

	public String getState() {
		return state;
	}

	public String getEmail() {
		return email;
	}

	public String getCity() {
		return city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// zipCode goes last. A new field should be appended here and at the end of the Parcel
		// constructor so both stay aligned.
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(address);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(country);
		dest.writeString(zipCode);
	}
}
