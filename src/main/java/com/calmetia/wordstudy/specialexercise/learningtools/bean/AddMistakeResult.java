/*
 * Holds the single mistake id returned for an add-mistake request and parcels it as one long, so
 * writeToParcel and the Parcel constructor each handle exactly one value.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddMistakeResult implements Parcelable {

    /**
     * This field is package-private rather than private, so classes in this package can read or
     * set it directly as well as through the accessors. It stays 0 until it is set.
     */
    long mistakeId;

    public long getMistakeId() {
        return mistakeId;
    }

    public void setMistakeId(long mistakeId) {
        this.mistakeId = mistakeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mistakeId);
    }

    public AddMistakeResult() {
    }

    protected AddMistakeResult(Parcel in) {
        this.mistakeId = in.readLong();
    }

    public static final Parcelable.Creator<AddMistakeResult> CREATOR = new Parcelable.Creator<AddMistakeResult>() {
        @Override
        public AddMistakeResult createFromParcel(Parcel source) {
            return new AddMistakeResult(source);
        }

        @Override
        public AddMistakeResult[] newArray(int size) {
            return new AddMistakeResult[size];
        }
    };
}
