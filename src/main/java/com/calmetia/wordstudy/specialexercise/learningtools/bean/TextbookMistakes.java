/*
 * Holds the mistakes of one textbook: its id and name plus one LessonMistakes per lesson. It is
 * the middle level between MistakeBean and LessonMistakes. Parceling writes the id, the name and
 * then the lesson list through LessonMistakes.writeToParcel, and the constructor reads them back
 * in that same order.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *
 * 描述每个书的错题数据
 *
 */
public class TextbookMistakes implements Parcelable {

   private long textbookId;
   private String textbookName;
   /**
    * This list stays null until it is set and has no lazy getter, so code walking down from
    * MistakeBean to this list must handle null. A null list is parceled as a null marker and reads
    * back as null.
    */
   private List<LessonMistakes> lessonMistakes;

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    public List<LessonMistakes> getLessonMistakes() {
        return lessonMistakes;
    }

    public void setLessonMistakes(List<LessonMistakes> lessonMistakes) {
        this.lessonMistakes = lessonMistakes;
    }

    @Override
    public String toString() {
        return "TextbookMistakes{" +
                "textbookId=" + textbookId +
                ", textbookName='" + textbookName + '\'' +
                ", lessonMistakes=" + lessonMistakes +
                '}';
    }

    public TextbookMistakes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.textbookId);
        dest.writeString(this.textbookName);
        dest.writeTypedList(this.lessonMistakes);
    }

    protected TextbookMistakes(Parcel in) {
        this.textbookId = in.readLong();
        this.textbookName = in.readString();
        // LessonMistakes.CREATOR in turn rebuilds each lesson's Mistakes list, so this one call
        // restores the two levels below this one.
        this.lessonMistakes = in.createTypedArrayList(LessonMistakes.CREATOR);
    }

    public static final Parcelable.Creator<TextbookMistakes> CREATOR = new Parcelable.Creator<TextbookMistakes>() {
        @Override
        public TextbookMistakes createFromParcel(Parcel source) {
            return new TextbookMistakes(source);
        }

        @Override
        public TextbookMistakes[] newArray(int size) {
            return new TextbookMistakes[size];
        }
    };
}
