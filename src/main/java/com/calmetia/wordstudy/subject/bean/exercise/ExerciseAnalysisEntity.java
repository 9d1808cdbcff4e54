/*
 * List item that carries an exercise analysis title and text, reports a fixed view type for a
 * multi-item adapter, and can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, title then analysis text, or the two
 * values come back swapped.
 */
package com.calmetia.wordstudy.subject.bean.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;

public class ExerciseAnalysisEntity implements Parcelable, IMultiItemBean {


    private String title;
    private String analysisText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnalysisText() {
        return analysisText;
    }

    public void setAnalysisText(String analysisText) {
        this.analysisText = analysisText;
    }

    @Override
    public int getViewType() {
        // Returns the same constant for every instance, whatever its fields hold.
        return 402;
    }


    @Override
    public String toString() {
        return "ExerciseAnalysisEntity{" +
                "title='" + title + '\'' +
                ", analysisText='" + analysisText + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below.
        dest.writeString(this.title);
        dest.writeString(this.analysisText);
    }

    public ExerciseAnalysisEntity() {
    }

    protected ExerciseAnalysisEntity(Parcel in) {
        this.title = in.readString();
        this.analysisText = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<ExerciseAnalysisEntity> CREATOR = new Parcelable.Creator<ExerciseAnalysisEntity>() {
        @Override
        public ExerciseAnalysisEntity createFromParcel(Parcel source) {
            return new ExerciseAnalysisEntity(source);
        }

        @Override
        public ExerciseAnalysisEntity[] newArray(int size) {
            return new ExerciseAnalysisEntity[size];
        }
    };
}
