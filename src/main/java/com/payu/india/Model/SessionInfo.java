package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value of the inner binMap maps of PaymentOptions. Parcelable, so writeMap can write it. No
 * member is read, so it parcels nothing but its class.
 */
public class SessionInfo implements Parcelable {

	public SessionInfo() {
	}

	/**
	 * Reads nothing, matching writeToParcel; a field added must be written and read in the same
	 * order on both sides.
	 */
	protected SessionInfo(Parcel in) {
	}

	public static final Creator<SessionInfo> CREATOR = new Creator<SessionInfo>() {
		@Override
		public SessionInfo createFromParcel(Parcel in) {
			return new SessionInfo(in);
		}

		@Override
		public SessionInfo[] newArray(int size) {
			return new SessionInfo[size];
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
