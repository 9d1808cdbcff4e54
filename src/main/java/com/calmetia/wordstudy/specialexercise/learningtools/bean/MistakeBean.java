/*
 * Is the top of the mistake data tree: a list of TextbookMistakes, each holding LessonMistakes,
 * each of which holds Mistakes entries. Parceling writes only this one list and delegates
 * recursively to TextbookMistakes. The constructor therefore restores the full tree with a single
 * createTypedArrayList call.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *
 * 所有的错题信息
 *
 */
public class MistakeBean implements Parcelable {

    /**
     * This list stays null until it is set, and no getter creates it, so callers must check for
     * null. A null list comes back as null after a trip through the parcel.
     */
    private List<TextbookMistakes> textbookMistakes;

    public List<TextbookMistakes> getTextbookMistakes() {
        return textbookMistakes;
    }

    public void setTextbookMistakes(List<TextbookMistakes> textbookMistakes) {
        this.textbookMistakes = textbookMistakes;
    }

    @Override
    public String toString() {
        return "TypoBean{" +
                "textbookMistakes=" + textbookMistakes +
                '}';
    }

    public MistakeBean() {
    }

    protected MistakeBean(Parcel in) {
        this.textbookMistakes = in.createTypedArrayList(TextbookMistakes.CREATOR);
    }

    public static final Creator<MistakeBean> CREATOR = new Creator<MistakeBean>() {
        @Override
        public MistakeBean createFromParcel(Parcel source) {
            return new MistakeBean(source);
        }

        @Override
        public MistakeBean[] newArray(int size) {
            return new MistakeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.textbookMistakes);
    }
}
