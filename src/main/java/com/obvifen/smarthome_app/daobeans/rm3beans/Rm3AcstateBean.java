/*
 * Holds the limits of an acstate description: an integer temperature range and three string lists
 * named powerState, model and windspeed. The only constructor declared is the protected Parcel
 * one, so the class has no no-argument constructor. That constructor and writeToParcel must keep
 * the order max_temp, min_temp, then the three lists. Rm3CodeGroupBean nests it through
 * writeParcelable and readParcelable.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Rm3AcstateBean implements Parcelable {

    private int max_temp;
    private int min_temp;
    private List<String> powerState;
    private List<String> model;
    private List<String> windspeed;

    public int getMax_temp() {
        return max_temp;
    }

    public void setMax_temp(int max_temp) {
        this.max_temp = max_temp;
    }

    public int getMin_temp() {
        return min_temp;
    }

    public void setMin_temp(int min_temp) {
        this.min_temp = min_temp;
    }

    public List<String> getPowerState() {
        return powerState;
    }

    public void setPowerState(List<String> powerState) {
        this.powerState = powerState;
    }

    public List<String> getModel() {
        return model;
    }

    public void setModel(List<String> model) {
        this.model = model;
    }

    public List<String> getWindspeed() {
        return windspeed;
    }

    public void setWindspeed(List<String> windspeed) {
        this.windspeed = windspeed;
    }

    protected Rm3AcstateBean(Parcel in) {
        max_temp = in.readInt();
        min_temp = in.readInt();
        // createStringArrayList returns null when writeStringList was given null, so each list
        // field can be null after unparceling.
        powerState = in.createStringArrayList();
        model = in.createStringArrayList();
        windspeed = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.max_temp);
        dest.writeInt(this.min_temp);
        // The lists are written in the same order the constructor reads them: powerState, model,
        // windspeed.
        dest.writeStringList(this.powerState);
        dest.writeStringList(this.model);
        dest.writeStringList(this.windspeed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by name when readParcelable in Rm3CodeGroupBean rebuilds the nested state.
     */
    public static final Creator<Rm3AcstateBean> CREATOR = new Creator<Rm3AcstateBean>() {
        @Override
        public Rm3AcstateBean createFromParcel(Parcel in) {
            return new Rm3AcstateBean(in);
        }

        @Override
        public Rm3AcstateBean[] newArray(int size) {
            return new Rm3AcstateBean[size];
        }
    };
}
