/*
 * Carries one payment method's strings plus a list of option strings and moves them through a
 * Parcel. PaymentCategory, PaymentSection and PaymentOptions all rebuild lists of it through its
 * CREATOR. The Parcel constructor and writeToParcel list the sixteen fields in the same order,
 * with options tenth, so any change must be made to both.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentMethod implements Parcelable {
	private String name;
	private String code;
	private String number;
	private String type;
	private String issuer;
	private String status;
	private String url;
	private String message;
	private String reference;
	private ArrayList<String> options;
	private String expiry;
	private String category;
	private String label;
	private String description;
	private String mode;
	private String token;

	protected PaymentMethod(Parcel in) {
		name = in.readString();
		code = in.readString();
		number = in.readString();
		type = in.readString();
		issuer = in.readString();
		status = in.readString();
		url = in.readString();
		message = in.readString();
		reference = in.readString();
		// createStringArrayList pairs with writeStringList. A null list stays null and an empty
		// list comes back empty, so callers of getOptions must handle null.
		options = in.createStringArrayList();
		expiry = in.readString();
		category = in.readString();
		label = in.readString();
		description = in.readString();
		mode = in.readString();
		token = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
		dest.writeString(number);
		dest.writeString(type);
		dest.writeString(issuer);
		dest.writeString(status);
		dest.writeString(url);
		dest.writeString(message);
		dest.writeString(reference);
		dest.writeStringList(options);
		dest.writeString(expiry);
		dest.writeString(category);
		dest.writeString(label);
		dest.writeString(description);
		dest.writeString(mode);
		dest.writeString(token);
	}

	public PaymentMethod(){
		//empty constructor
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * PaymentCategory, PaymentSection and PaymentOptions pass this to createTypedArrayList, which
	 * calls createFromParcel once for each element that writeTypedList wrote.
	 */
	public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
		@Override
		public PaymentMethod createFromParcel(Parcel in) {
			return new PaymentMethod(in);
		}

		@Override
		public PaymentMethod[] newArray(int size) {
			return new PaymentMethod[size];
		}
	};

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object and
	 * in the next parcel it writes.
	 */
	public ArrayList<String> getOptions() {
		return options;
	}

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
