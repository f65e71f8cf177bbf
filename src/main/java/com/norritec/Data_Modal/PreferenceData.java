/*
 * Holds a single rounding preference, read from the private "pref" SharedPreferences file under
 * the key "Roundup", and passes it between components as a Parcelable that stores the flag as one
 * int.
 */
package com.norritec.Data_Modal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class PreferenceData implements Parcelable {
    public boolean roundUp;

    /**
     * Reads the stored value right away, so a new instance reflects the preference at the moment
     * it is built.
     */
    public PreferenceData(Context ctx) {
       loadFromPrefs(ctx);
    }

    public void loadFromPrefs(Context ctx)
    {
        SharedPreferences sp=ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing "Roundup" key gives false.
        roundUp=sp.getBoolean("Roundup", false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the flag as 1 for true and 0 for false. The Parcel constructor reads this same
        // single int back.
        dest.writeInt((roundUp)?1:0);
    }

    public static final Parcelable.Creator<PreferenceData> CREATOR = new Parcelable.Creator<PreferenceData>() {
        public PreferenceData createFromParcel(Parcel in) {
            return new PreferenceData(in);
        }

        public PreferenceData[] newArray(int size) {
            return new PreferenceData[size];
        }
    };

    // restores the value written by writeToParcel
    public PreferenceData(Parcel in) {
        roundUp=(1==in.readInt());
    }
}
