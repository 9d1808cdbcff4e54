/*
 * Wraps a list of mistake entries tied to one textbook id and one lesson id as a single item in a
 * multi-type list, and reports the WORD view type. It reuses LessonMistakes.Mistakes for the
 * entries and parcels them with that class's CREATOR, followed by the two ids.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.specialexercise.learningtools.constant.TypoConstant;

import java.util.ArrayList;
import java.util.List;

public class MistakeWord implements Parcelable, IMultiItemBean {

    private List<LessonMistakes.Mistakes> words;
    private long textbookId;
    private long lessonId;

    /**
     * Holds the edit-mode flag. writeToParcel does not include it, so a copy rebuilt from a parcel
     * always starts with edit set to false.
     */
    private boolean edit;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    /**
     * Replaces a null list with an empty one on access, so this getter never returns null and
     * additions go into the stored list.
     */
    public List<LessonMistakes.Mistakes> getWords() {
        if (words == null) {
            words = new ArrayList<>();
        }
        return words;
    }

    public void setWords(List<LessonMistakes.Mistakes> words) {
        this.words = words;
    }

    public MistakeWord() {
    }

    @Override
    public String toString() {
        return "MistakeWord{" +
                "words=" + words +
                ", textbookId=" + textbookId +
                ", lessonId=" + lessonId +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the field directly instead of going through getWords. A list that was never
        // touched and is still null goes out as a null marker, and the Parcel constructor reads it
        // back as null.
        dest.writeTypedList(this.words);
        dest.writeLong(this.textbookId);
        dest.writeLong(this.lessonId);
    }

    protected MistakeWord(Parcel in) {
        this.words = in.createTypedArrayList(LessonMistakes.Mistakes.CREATOR);
        this.textbookId = in.readLong();
        this.lessonId = in.readLong();
    }

    public static final Parcelable.Creator<MistakeWord> CREATOR = new Parcelable.Creator<MistakeWord>() {
        @Override
        public MistakeWord createFromParcel(Parcel source) {
            return new MistakeWord(source);
        }

        @Override
        public MistakeWord[] newArray(int size) {
            return new MistakeWord[size];
        }
    };

    @Override
    public int getViewType() {
        return TypoConstant.ViewType.WORD;
    }
}
