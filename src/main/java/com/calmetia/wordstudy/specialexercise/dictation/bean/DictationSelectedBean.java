/*
 * Describes one selectable dictation option with an int id, a display text and a selected flag.
 * The setters return the bean so calls can chain. Parcelable support lets the bean be written to a
 * Parcel and rebuilt from it. The parcel constructor must read the fields in exactly the order
 * writeToParcel writes them: id, then text, then selected as a single byte.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DictationSelectedBean implements Parcelable {

    /**
     * These id constants are plain ints kept only in source, and nothing checks them, so setId
     * accepts any value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DictationId {

        int WORDS = 3;

        int READ_WORD = 4;

        int WRITER_WORD = 5;
    }

    private int id;
    private String text;
    private boolean isSelected = false;

    public DictationSelectedBean() {
    }

    /**
     * If this read order and writeToParcel's write order drift apart, every later field is read
     * from the wrong slot.
     */
    protected DictationSelectedBean(Parcel in) {
        id = in.readInt();
        text = in.readString();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    public int getID() {
        return id;
    }

    /**
     * Returns this so setters can chain, e.g. new
     * DictationSelectedBean().setId(DictationId.WORDS).setSelected(true).
     */
    public DictationSelectedBean setId(int id) {
        this.id = id;
        return this;
    }

    public String getText() {
        return text;
    }

    public DictationSelectedBean setText(String text) {
        this.text = text;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public DictationSelectedBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    @Override
    public String toString() {
        return "DictationSelectedBean{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<DictationSelectedBean> CREATOR = new Creator<DictationSelectedBean>() {
        @Override
        public DictationSelectedBean createFromParcel(Parcel in) {
            return new DictationSelectedBean(in);
        }

        @Override
        public DictationSelectedBean[] newArray(int size) {
            return new DictationSelectedBean[size];
        }
    };
}
