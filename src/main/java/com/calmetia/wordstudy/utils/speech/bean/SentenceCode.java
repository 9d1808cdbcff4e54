/*
 * Holds one evaluated character and its score and can travel through an Android Parcel;
 * writeToParcel and the Parcel constructor must keep the same field order, charStr then score.
 */
package com.calmetia.wordstudy.utils.speech.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SentenceCode implements Parcelable {
    public String charStr;//汉字
    public int score;//分数
    public int pos;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(charStr);
        dest.writeInt(score);
    }


    /**
     * CREATOR is the factory Android uses to rebuild instances from a Parcel, delegating to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<SentenceCode> CREATOR = new Parcelable.Creator<SentenceCode>() {
        @Override
        public SentenceCode createFromParcel(Parcel in) {
            return new SentenceCode(in);
        }

        @Override
        public SentenceCode[] newArray(int size) {
            return new SentenceCode[size];
        }
    };

    public SentenceCode() {
    }

    protected SentenceCode(Parcel in) {
        this.charStr = in.readString();
        this.score = in.readInt();
    }

    @Override
    public String toString() {
        return "SentenceCode{" + "charStr='" + charStr + '\'' + ", score=" + score + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
