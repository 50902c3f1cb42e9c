/*
 * Holds the record of one transaction as forty-eight strings and carries it through a Parcel;
 * PaymentOptions keeps a list of these as transactions. The strings cover ids, status, customer
 * and billing details, amounts, card data, redirect addresses, user fields and retry data. No
 * constructor is public and no method exposes a field, so outside its package and subclasses an
 * instance comes only from CREATOR, and its values move only through the parcel. Every value,
 * including amounts and counts, is kept as a string with no parsing.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionDetails implements Parcelable {
	private String txnId;
	private String merchantName;
	private String invoiceId;
	private String gatewayId;
	private String status;
	private String retryStatus;
	private String unmappedStatus;
	private String errorCode;
	private String errorMessage;
	private String paymentMode;
	private String paymentId;
	private String issuingBank;
	private String bankCode;
	private String bankReference;
	private String cardholderName;
	private String cardNumber;
	private String cardCategory;
	private String cardType;
	private String firstName;
	private String lastName;
	private String billingCity;
	private String billingState;
	private String billingCountry;
	private String billingZip;
	private String billingPhone;
	private String phone;
	private String email;
	private String productInfo;
	private String deliveryDate;
	/**
	 * amount, netAmount, discount, merchantSurcharge and retryCount are plain strings, so no
	 * arithmetic or format check happens here.
	 */
	private String amount;
	private String netAmount;
	private String discount;
	private String merchantSurcharge;
	private String hash;
	private String successUrl;
	private String failureUrl;
	private String couponCode;
	private String userField1;
	private String userField2;
	private String userField3;
	private String userField4;
	private String userField5;
	private String addedOn;
	private String orderId;
	private String ipAddress;
	private String userAgent;
	private String retryCount;
	private String retryUrl;

	/**
	 * Reads the strings in parcel order, not declaration order, with txnId, gatewayId and status
	 * first and billingState last. Dropping one read, say lastName, would shift every later field:
	 * billingPhone would get lastName's value and so on down the list. billingState would then get
	 * billingZip's value, and the unread last string would be taken as the start of the next list
	 * element.
	 */
	protected TransactionDetails(Parcel in) {
		txnId = in.readString();
		gatewayId = in.readString();
		status = in.readString();
		firstName = in.readString();
		email = in.readString();
		phone = in.readString();
		productInfo = in.readString();
		amount = in.readString();
		addedOn = in.readString();
		hash = in.readString();
		errorCode = in.readString();
		errorMessage = in.readString();
		bankReference = in.readString();
		paymentMode = in.readString();
		bankCode = in.readString();
		cardNumber = in.readString();
		cardholderName = in.readString();
		userField1 = in.readString();
		userField2 = in.readString();
		userField3 = in.readString();
		userField4 = in.readString();
		userField5 = in.readString();
		discount = in.readString();
		netAmount = in.readString();
		paymentId = in.readString();
		unmappedStatus = in.readString();
		cardCategory = in.readString();
		retryCount = in.readString();
		retryUrl = in.readString();
		retryStatus = in.readString();
		ipAddress = in.readString();
		userAgent = in.readString();
		merchantName = in.readString();
		invoiceId = in.readString();
		orderId = in.readString();
		couponCode = in.readString();
		issuingBank = in.readString();
		cardType = in.readString();
		successUrl = in.readString();
		failureUrl = in.readString();
		merchantSurcharge = in.readString();
		deliveryDate = in.readString();
		lastName = in.readString();
		billingPhone = in.readString();
		billingCity = in.readString();
		billingCountry = in.readString();
		billingZip = in.readString();
		billingState = in.readString();
	}

	/**
	 * PaymentOptions hands this to createTypedArrayList, which calls createFromParcel once for
	 * each written element.
	 */
	public static final Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
		@Override
		public TransactionDetails createFromParcel(Parcel in) {
			return new TransactionDetails(in);
		}

		@Override
		public TransactionDetails[] newArray(int size) {
			return new TransactionDetails[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the same order the Parcel constructor reads, and a null string is read back as
	 * null. A new field must go at the same position in both methods; adding it after billingState
	 * is the simplest choice.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(txnId);
		dest.writeString(gatewayId);
		dest.writeString(status);
		dest.writeString(firstName);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(productInfo);
		dest.writeString(amount);
		dest.writeString(addedOn);
		dest.writeString(hash);
		dest.writeString(errorCode);
		dest.writeString(errorMessage);
		dest.writeString(bankReference);
		dest.writeString(paymentMode);
		dest.writeString(bankCode);
		dest.writeString(cardNumber);
		dest.writeString(cardholderName);
		dest.writeString(userField1);
		dest.writeString(userField2);
		dest.writeString(userField3);
		dest.writeString(userField4);
		dest.writeString(userField5);
		dest.writeString(discount);
		dest.writeString(netAmount);
		dest.writeString(paymentId);
		dest.writeString(unmappedStatus);
		dest.writeString(cardCategory);
		dest.writeString(retryCount);
		dest.writeString(retryUrl);
		dest.writeString(retryStatus);
		dest.writeString(ipAddress);
		dest.writeString(userAgent);
		dest.writeString(merchantName);
		dest.writeString(invoiceId);
		dest.writeString(orderId);
		dest.writeString(couponCode);
		dest.writeString(issuingBank);
		dest.writeString(cardType);
		dest.writeString(successUrl);
		dest.writeString(failureUrl);
		dest.writeString(merchantSurcharge);
		dest.writeString(deliveryDate);
		dest.writeString(lastName);
		dest.writeString(billingPhone);
		dest.writeString(billingCity);
		dest.writeString(billingCountry);
		dest.writeString(billingZip);
		dest.writeString(billingState);
	}
}
