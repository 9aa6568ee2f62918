/*
 * Holds one page of media results and makes it Parcelable: a total count, num, a begin index and a
 * list of MusicBean items. writeToParcel writes the three ints and then the list, and the Parcel
 * constructor reads them back in that same order, so the two must change together. The no-arg
 * constructor leaves the ints at 0 and the list null.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MusicAllBean implements Parcelable {

    /**
     * total : 1
     * num : 2
     * beginIndex : 3
     */

    private int total;
    private int num;
    private int beginIndex;
    /**
     * Parceled with MusicBean.CREATOR, so MusicBean must be Parcelable. A null list comes back
     * null after a round trip.
     */
    private List<MusicBean> mediaList;

    public MusicAllBean() {
    }

    /**
     * Used by CREATOR. Each read pairs with the write at the same position in writeToParcel;
     * reading the list before the ints would misread every value.
     */
    protected MusicAllBean(Parcel in) {
        total = in.readInt();
        num = in.readInt();
        beginIndex = in.readInt();
        mediaList = in.createTypedArrayList(MusicBean.CREATOR);
    }

    public static final Creator<MusicAllBean> CREATOR = new Creator<MusicAllBean>() {
        @Override
        public MusicAllBean createFromParcel(Parcel in) {
            return new MusicAllBean(in);
        }

        @Override
        public MusicAllBean[] newArray(int size) {
            return new MusicAllBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The three ints go first and the list last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(num);
        dest.writeInt(beginIndex);
        dest.writeTypedList(mediaList);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
    }

    public List<MusicBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MusicBean> mediaList) {
        this.mediaList = mediaList;
    }


}
