/*
 * Holds one Alipay order record as plain fields with getters and setters, and lets Android carry
 * it between components in a Parcel. writeToParcel writes the eleven fields in a fixed sequence,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same sequence, so
 * the two must always be changed together. The setters do no checking, so any value, including a
 * null string, is kept and parcelled as it is.
 */
package com.obvifen.smarthome_app.daobeans.pays;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付宝付款订单信息
 */

public class PayAliBean implements Parcelable{


    /**
     * accountId : int,账号ID
     * additionalAmount : int,附加额
     * createTime : long,订单创建时间
     * orderId : String,订单ID
     * orderInfo : String,订单信息
     * paymentAmount : double,实际支付额
     * paymentId : int,交易ID
     * paymentItem : String,支付项目描述
     * paymentMode : String,支付方式
     * statusCode : String,交易状态
     * updateTime : long,交易信息更新时间
     */

    private int accountId;
    private int additionalAmount;
    private long createTime;
    private String orderId;
    private String orderInfo;
    /**
     * paymentAmount is a double while additionalAmount is an int, so changing a field's type means
     * changing both its write call and its read call.
     */
    private double paymentAmount;
    private int paymentId;
    private String paymentItem;
    private String paymentMode;
    private String statusCode;
    private long updateTime;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getAdditionalAmount() {
        return additionalAmount;
    }

    public void setAdditionalAmount(int additionalAmount) {
        this.additionalAmount = additionalAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentItem() {
        return paymentItem;
    }

    public void setPaymentItem(String paymentItem) {
        this.paymentItem = paymentItem;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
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
     * Leaves the numbers at zero and the strings at null. The Parcel constructor is protected, so
     * this is the public way to build an empty bean.
     */
    public PayAliBean() {
        super();
    }

    /**
     * Parcel values carry no names, so the reads must follow writeToParcel exactly. Reading a long
     * where an int was written, or skipping a field, shifts every later value.
     */
    protected PayAliBean(Parcel in) {
        accountId = in.readInt();
        additionalAmount = in.readInt();
        createTime = in.readLong();
        orderId = in.readString();
        orderInfo = in.readString();
        paymentAmount = in.readDouble();
        paymentId = in.readInt();
        paymentItem = in.readString();
        paymentMode = in.readString();
        statusCode = in.readString();
        updateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountId);
        dest.writeInt(additionalAmount);
        dest.writeLong(createTime);
        dest.writeString(orderId);
        dest.writeString(orderInfo);
        dest.writeDouble(paymentAmount);
        dest.writeInt(paymentId);
        dest.writeString(paymentItem);
        dest.writeString(paymentMode);
        dest.writeString(statusCode);
        dest.writeLong(updateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<PayAliBean> CREATOR = new Creator<PayAliBean>() {
        @Override
        public PayAliBean createFromParcel(Parcel in) {
            return new PayAliBean(in);
        }

        @Override
        public PayAliBean[] newArray(int size) {
            return new PayAliBean[size];
        }
    };

}
