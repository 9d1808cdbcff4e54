/*
 * Represents one lesson header row in a multi-type list. It carries the lesson id and name, the id
 * of the textbook it belongs to, and a selection flag. It is Parcelable with a fixed write order
 * of long, String, long, byte, which the Parcel constructor reads back in the same order. It
 * reports LESSON_TITLE as its view type, so an adapter holding it alongside BookTitle and
 * MistakeWord items can tell them apart.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.specialexercise.learningtools.constant.TypoConstant;

public class LessonTitle implements Parcelable, IMultiItemBean {

    private long lessonId;
    private String lessonName;
    /**
     * Links the row to its textbook by id only; no reference to a BookTitle object is held.
     */
    private long textbookId;

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    @Override
    public String toString() {
        return "LessonTitle{" +
                "lessonId=" + lessonId +
                ", lessonName='" + lessonName + '\'' +
                ", textbookId=" + textbookId +
                ", select=" + select +
                '}';
    }

    public LessonTitle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lessonId);
        dest.writeString(this.lessonName);
        dest.writeLong(this.textbookId);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected LessonTitle(Parcel in) {
        this.lessonId = in.readLong();
        this.lessonName = in.readString();
        this.textbookId = in.readLong();
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LessonTitle> CREATOR = new Parcelable.Creator<LessonTitle>() {
        @Override
        public LessonTitle createFromParcel(Parcel source) {
            return new LessonTitle(source);
        }

        @Override
        public LessonTitle[] newArray(int size) {
            return new LessonTitle[size];
        }
    };

    @Override
    public int getViewType() {
        // The value is fixed for the class, so every LessonTitle reports the same view type
        // whatever its fields hold.
        return TypoConstant.ViewType.LESSON_TITLE;
    }
}
