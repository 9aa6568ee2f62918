/*
 * Records one balance movement, either a purchase or a top-up, with the balance before and after
 * it and the amount moved, and carries that record in a Parcel. writeToParcel and the Parcel
 * constructor handle the eleven fields in one shared sequence. That sequence groups the three
 * float amounts together after accountId rather than following the field list comment. Unlike the
 * order and result beans here, accountId and paymentId are Strings, so values taken from those
 * beans need converting before they are stored.
 */
package com.obvifen.smarthome_app.daobeans.pays;

import android.os.Parcel;
import android.os.Parcelable;

public class PayDetailBean implements Parcelable{


    /**
     * accountId : String,账户ID
     * beforeAmount : float,消费或者充值前的账户余额
     * consumeAmount : float,消费支出额或者充值收入额
     * consumeId : String,消费或充值ID
     * consumeNumber : String,消费或充值订单流水号
     * consumeType : String,消费类型或充值类型
     * newestAmount : float,消费或者充值后最新的账户余额
     * paymentId : String,交易方式
     * shortDesc : String,消费或充值简短描述
     * statusCode : String,状态码
     * updateTime : long,交易更新时间
     */

    private String accountId;
    /**
     * The three amounts are floats, which keep only about seven significant digits, so 123456.78
     * is stored as 123456.78125. Nothing checks that beforeAmount plus or minus consumeAmount
     * equals newestAmount; the bean holds whatever it is given.
     */
    private float beforeAmount;
    private float consumeAmount;
    private float newestAmount;
    private String consumeId;
    private String consumeNumber;
    private String consumeType;
    private String shortDesc;
    private String paymentId;
    private String statusCode;
    private long updateTime;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public float getBeforeAmount() {
        return beforeAmount;
    }

    public void setBeforeAmount(float beforeAmount) {
        this.beforeAmount = beforeAmount;
    }

    public float getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(float consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public float getNewestAmount() {
        return newestAmount;
    }

    public void setNewestAmount(float newestAmount) {
        this.newestAmount = newestAmount;
    }

    public String getConsumeId() {
        return consumeId;
    }

    public void setConsumeId(String consumeId) {
        this.consumeId = consumeId;
    }

    public String getConsumeNumber() {
        return consumeNumber;
    }

    public void setConsumeNumber(String consumeNumber) {
        this.consumeNumber = consumeNumber;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * This is the only constructor. It reads accountId, then the three floats, then the remaining
     * strings and the long, exactly mirroring writeToParcel. Changing a field's type or position
     * in one method without the other misaligns every value after it.
     */
    protected PayDetailBean(Parcel in) {
        accountId = in.readString();
        beforeAmount = in.readFloat();
        consumeAmount = in.readFloat();
        newestAmount = in.readFloat();
        consumeId = in.readString();
        consumeNumber = in.readString();
        consumeType = in.readString();
        shortDesc = in.readString();
        paymentId = in.readString();
        statusCode = in.readString();
        updateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null String is allowed in any of these slots because Parcel writes a null marker that
        // readString turns back into null.
        dest.writeString(accountId);
        dest.writeFloat(beforeAmount);
        dest.writeFloat(consumeAmount);
        dest.writeFloat(newestAmount);
        dest.writeString(consumeId);
        dest.writeString(consumeNumber);
        dest.writeString(consumeType);
        dest.writeString(shortDesc);
        dest.writeString(paymentId);
        dest.writeString(statusCode);
        dest.writeLong(updateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this to recreate beans from a Parcel, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<PayDetailBean> CREATOR = new Creator<PayDetailBean>() {
        @Override
        public PayDetailBean createFromParcel(Parcel in) {
            return new PayDetailBean(in);
        }

        @Override
        public PayDetailBean[] newArray(int size) {
            return new PayDetailBean[size];
        }
    };
}
