/*
 * Extends ArrayList so that Gson can parse a JSON array straight into it, and parcels itself as a
 * plain list.
 */
package com.pelrevio.android.crimespy.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The API's list of forces; Parcelable so that it can travel in a Bundle.
 */
public class ForceResponse extends ArrayList<Force> implements Parcelable {

    public static final Parcelable.Creator<ForceResponse> CREATOR = new Parcelable.Creator<ForceResponse>() {
        public ForceResponse createFromParcel(Parcel in) {
            ForceResponse forceResponse = new ForceResponse();
            // Reads back the list written by writeToParcel. The Force entries come back through
            // Java serialization, since Force is Serializable and not Parcelable.
            in.readList(forceResponse, Force.class.getClassLoader());
            return forceResponse;
        }

        public ForceResponse[] newArray(int size) {
            return new ForceResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this);
    }
}
