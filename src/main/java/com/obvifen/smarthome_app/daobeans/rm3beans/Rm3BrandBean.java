/*
 * Describes one brand: its name, a numeric brandid, an integer famousstatus, and two strings,
 * sortLetters and pinyinStr. It is a Parcelable with the layout string, long, int, string, string.
 * The Parcel constructor must read the fields in that order, because reading a long where an int
 * was written, or the reverse, shifts every field after it.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Rm3BrandBean implements Parcelable {

    private String brand;
    private long brandid;
    private int famousstatus;
    private String sortLetters;
    private String pinyinStr;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public long getBrandid() {
        return brandid;
    }

    public void setBrandid(long brandid) {
        this.brandid = brandid;
    }

    public int getFamousstatus() {
        return famousstatus;
    }

    public void setFamousstatus(int famousstatus) {
        this.famousstatus = famousstatus;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPinyinStr() {
        return pinyinStr;
    }

    public void setPinyinStr(String pinyinStr) {
        this.pinyinStr = pinyinStr;
    }

    protected Rm3BrandBean(Parcel in) {
        brand = in.readString();
        // readLong consumes the eight bytes that writeLong wrote. Reading an int here would
        // misalign famousstatus and both strings after it.
        brandid = in.readLong();
        famousstatus = in.readInt();
        sortLetters = in.readString();
        pinyinStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brand);
        dest.writeLong(this.brandid);
        dest.writeInt(this.famousstatus);
        dest.writeString(this.sortLetters);
        dest.writeString(this.pinyinStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by name when the bean is unparceled; newArray only allocates and leaves every slot
     * null.
     */
    public static final Creator<Rm3BrandBean> CREATOR = new Creator<Rm3BrandBean>() {
        @Override
        public Rm3BrandBean createFromParcel(Parcel in) {
            return new Rm3BrandBean(in);
        }

        @Override
        public Rm3BrandBean[] newArray(int size) {
            return new Rm3BrandBean[size];
        }
    };
}
