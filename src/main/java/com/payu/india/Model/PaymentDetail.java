/*
 * Carries a set of payment-related strings, a nullable enabled flag and an int priority, and moves
 * them through a Parcel; PaymentCategory holds one as its detail and PaymentOptions keeps a list
 * of them as bank details. Values go in through setters and come out through getters. The Parcel
 * constructor must mirror writeToParcel field for field.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of string fields plus an int priority. Its parcel form is thirteen strings,
 * the enabled flag (null kept), then one int.
 */
public class PaymentDetail implements Parcelable {
	private String code;
	private String name;
	private String number;
	private String type;
	private String issuer;
	private String status;
	private String mode;
	private String reference;
	private String expiry;
	private String bankCode;
	/**
	 * Boxed so it can hold null as well as true or false, which is why it goes through writeValue
	 * and readValue and not a primitive boolean write.
	 */
	private Boolean enabled;
	private String holder;
	private String token;
	private String label;
	/**
	 * Primitive, so it is 0 on an object built with the no-argument constructor and is always
	 * parceled as a plain int.
	 */
	private int priority;

	public PaymentDetail() {
	}

	protected PaymentDetail(Parcel in) {
		code = in.readString();
		name = in.readString();
		number = in.readString();
		type = in.readString();
		issuer = in.readString();
		status = in.readString();
		mode = in.readString();
		reference = in.readString();
		// The read order here (reference, then token, label, expiry, holder, bankCode) differs
		// from the field declaration order but matches writeToParcel. That match is what counts,
		// because the parcel carries values by position only.
		token = in.readString();
		label = in.readString();
		expiry = in.readString();
		holder = in.readString();
		bankCode = in.readString();
		// readValue reads the type tag that writeValue stored, so a written null comes back as
		// null, not false. The cast is needed because readValue returns Object.
		enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
		// Read last because priority was written last. Reading it any earlier would consume bytes
		// that belong to one of the strings.
		priority = in.readInt();
	}

	public static final Creator<PaymentDetail> CREATOR = new Creator<PaymentDetail>() {
		@Override
		public PaymentDetail createFromParcel(Parcel in) {
			return new PaymentDetail(in);
		}

		@Override
		public PaymentDetail[] newArray(int size) {
			return new PaymentDetail[size];
		}
	};

	public String getLabel() {
		return label;
	}

	public String getToken() {
		return token;
	}

	public String getMode() {
		return mode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getStatus() {
		return status;
	}

	public String getIssuer() {
		return issuer;
	}

	public String getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}

	public String getExpiry() {
		return expiry;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getReference() {
		return reference;
	}

	public String getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

   public void setReference(String reference) {
        this.reference = reference;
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

	public void setNumber(String number) {
		this.number = number;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(number);
		dest.writeString(type);
		dest.writeString(issuer);
		dest.writeString(status);
		dest.writeString(mode);
		dest.writeString(reference);
		dest.writeString(token);
		dest.writeString(label);
		dest.writeString(expiry);
		dest.writeString(holder);
		dest.writeString(bankCode);
		dest.writeValue(enabled);
		dest.writeInt(priority);
	}
}
