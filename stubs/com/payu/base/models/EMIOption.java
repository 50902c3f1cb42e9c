/* Stand-in for the base library's EMI plan: a tenure in months at an interest rate. */
package com.payu.base.models;

import android.os.Parcel;

public class EMIOption extends PaymentOption {

    private int months;
    private double interestRate;

    public EMIOption(String bankName, int months, double interestRate) {
        super(bankName, PaymentType.EMI);
        this.months = months;
        this.interestRate = interestRate;
    }

    protected EMIOption(Parcel in) {
        super(in);
        months = in.readInt();
        interestRate = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(months);
        dest.writeDouble(interestRate);
    }

    public static final Creator<EMIOption> CREATOR = new Creator<EMIOption>() {
        public EMIOption createFromParcel(Parcel in) {
            return new EMIOption(in);
        }

        public EMIOption[] newArray(int size) {
            return new EMIOption[size];
        }
    };

    public int getMonths() {
        return months;
    }

    public double getInterestRate() {
        return interestRate;
    }
}
