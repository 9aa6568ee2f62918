/*
 * Describes a physical card product as five fields that Android can carry in a Parcel. There is no
 * no-argument constructor, so code outside the package or a subclass gets an instance only through
 * CREATOR from a Parcel.
 */
package com.obvifen.smarthome_app.daobeans.pays;

import android.os.Parcel;
import android.os.Parcelable;

public class PayCardBean implements Parcelable{

    /**
     * productGive : String,赠送金额
     * productId : long,实体卡产品ID
     * productNum : String,实体卡产品编号
     * productType : String,实体卡产品类型
     * description : String,实体卡描述
     */

    private String productGive;
    private long productId;
    private String description;
    private String productNum;
    private String productType;

    public String getProductGive() {
        return productGive;
    }

    public void setProductGive(String productGive) {
        this.productGive = productGive;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Reads the fields in their declaration order, with description third, between productId and
     * productNum, which is also the order writeToParcel uses. A parcel holds that order, not the
     * order given in the field list comment above.
     */
    protected PayCardBean(Parcel in) {
        productGive = in.readString();
        productId = in.readLong();
        description = in.readString();
        productNum = in.readString();
        productType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // productGive is sent as a String, not as a number, so any text it holds is written with
        // writeString like the other string fields.
        dest.writeString(productGive);
        dest.writeLong(productId);
        dest.writeString(description);
        dest.writeString(productNum);
        dest.writeString(productType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR must stay public, static and named this way for Android to rebuild the bean from a
     * Parcel.
     */
    public static final Creator<PayCardBean> CREATOR = new Creator<PayCardBean>() {
        @Override
        public PayCardBean createFromParcel(Parcel in) {
            return new PayCardBean(in);
        }

        @Override
        public PayCardBean[] newArray(int size) {
            return new PayCardBean[size];
        }
    };
}
