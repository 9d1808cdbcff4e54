/*
 * Describes one textbook row for a multi-type list: its id, name and word count, the lesson ids
 * attached to it, and a selection flag. It is Parcelable so the row and its selection state can be
 * passed between Android components. It is an IMultiItemBean so a recycler adapter can tell it
 * apart by view type. The lesson id list is created lazily and deduplicated when ids are added.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.specialexercise.learningtools.constant.TypoConstant;

import java.util.ArrayList;
import java.util.List;

public class BookTitle implements Parcelable, IMultiItemBean {

    private long textbookId;
    private String textbookName;
    private long wordCount;
    private List<Long> lessonId;
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Never returns null. A missing list is replaced by an empty ArrayList on first access, so
     * callers can add to the result directly.
     */
    public List<Long> getLessonId() {
        if (lessonId == null) {
            lessonId = new ArrayList<>();
        }
        return lessonId;
    }

    /**
     * Skips ids already present, comparing them with Long.equals. Adding 5 to [3, 5] leaves [3,
     * 5], and adding 7 gives [3, 5, 7]. Each call scans the whole list, so the cost grows with its
     * size.
     */
    public void addLessonId(Long lesson) {
        if (getLessonId().contains(lesson)) return;
        getLessonId().add(lesson);
    }

    public void setLessonId(List<Long> lessonId) {
        this.lessonId = lessonId;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    public long getWordCount() {
        return wordCount;
    }

    public void setWordCount(long wordCount) {
        this.wordCount = wordCount;
    }

    @Override
    public String toString() {
        return "BookTitle{" +
                "textbookId=" + textbookId +
                ", textbookName='" + textbookName + '\'' +
                ", wordCount=" + wordCount +
                ", lessonId=" + lessonId +
                ", select=" + select +
                '}';
    }

    public BookTitle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.textbookId);
        dest.writeString(this.textbookName);
        dest.writeLong(this.wordCount);
        dest.writeList(this.lessonId);
        // The flag is written as byte 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected BookTitle(Parcel in) {
        this.textbookId = in.readLong();
        this.textbookName = in.readString();
        this.wordCount = in.readLong();
        // The list is allocated before readList fills it, so after unparceling lessonId is always
        // a non-null list.
        this.lessonId = new ArrayList<Long>();
        in.readList(this.lessonId, Long.class.getClassLoader());
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BookTitle> CREATOR = new Parcelable.Creator<BookTitle>() {
        @Override
        public BookTitle createFromParcel(Parcel source) {
            return new BookTitle(source);
        }

        @Override
        public BookTitle[] newArray(int size) {
            return new BookTitle[size];
        }
    };

    @Override
    public int getViewType() {
        return TypoConstant.ViewType.BOOK_TITLE;
    }
}
