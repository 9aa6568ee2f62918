/*
 * Wraps a single account balance as a double so it can be passed between Android components in a
 * Parcel. writeToParcel and the Parcel constructor each handle just that one value.
 */
package com.obvifen.smarthome_app.daobeans.pays;

import android.os.Parcel;
import android.os.Parcelable;

public class PayBalanceBean implements Parcelable{

    /**
     * balance : double,账户余额
     */

    private double balance;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public PayBalanceBean() {
        super();
    }

    /**
     * Reads back the one double that writeToParcel wrote. A bean made with the no-argument
     * constructor starts at 0.0.
     */
    protected PayBalanceBean(Parcel in) {
        balance = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayBalanceBean> CREATOR = new Creator<PayBalanceBean>() {
        @Override
        public PayBalanceBean createFromParcel(Parcel in) {
            return new PayBalanceBean(in);
        }

        @Override
        public PayBalanceBean[] newArray(int size) {
            return new PayBalanceBean[size];
        }
    };
}
