/*
 * Holds the outcome of a payment. It has the same fields, types and parcel order as PayAliBean,
 * minus orderInfo, and can be carried in a Parcel. The only constructor takes a Parcel, so
 * instances come from CREATOR or from code in the same package or a subclass. writeToParcel and
 * that constructor walk the ten fields in the same order, and any change has to keep them matched.
 */
package com.obvifen.smarthome_app.daobeans.pays;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付结果实体类
 */

public class PayResultBean implements Parcelable{


    /**
     * accountId : int,账户ID
     * additionalAmount : int,赠送额
     * paymentAmount : double,支付额，即订单实际支付金额
     * createTime : long,创建时间
     * orderId : String,订单号
     * statusCode : String,支付结果
     * paymentId : int,付款方式
     * paymentItem : String,支付项目描述
     * paymentMode : String,支付方式
     * updateTime : long,更新时间
     */

    private int accountId;
    private int additionalAmount;
    private long createTime;
    private String orderId;
    private double paymentAmount;
    private int paymentId;
    private String paymentItem;
    private String paymentMode;
    private String statusCode;
    private long updateTime;

    /**
     * Reads ten values in the order writeToParcel writes them. There is no orderInfo string
     * between orderId and paymentAmount, so a Parcel written by PayAliBean would be misread here
     * from paymentAmount onward.
     */
    protected PayResultBean(Parcel in) {
        accountId = in.readInt();
        additionalAmount = in.readInt();
        createTime = in.readLong();
        orderId = in.readString();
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
        dest.writeDouble(paymentAmount);
        dest.writeInt(paymentId);
        dest.writeString(paymentItem);
        dest.writeString(paymentMode);
        dest.writeString(statusCode);
        dest.writeLong(updateTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this field by its name when unparcelling, so it must remain public, static and
     * named CREATOR. newArray only allocates an array of nulls of the given length.
     */
    public static final Creator<PayResultBean> CREATOR = new Creator<PayResultBean>() {
        @Override
        public PayResultBean createFromParcel(Parcel in) {
            return new PayResultBean(in);
        }

        @Override
        public PayResultBean[] newArray(int size) {
            return new PayResultBean[size];
        }
    };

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

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
}
