/*
 * Groups the recorded mistakes of one lesson: the lesson id and name plus a list of Mistakes
 * entries. Each Mistakes entry is a flat record. It repeats its textbook and lesson ids and names,
 * and adds the word's content id and text, a user id and a selection flag, so one entry can be
 * handled without its parent. Both classes are Parcelable. The outer writeToParcel writes its two
 * fields and then passes the list to Mistakes.writeToParcel element by element. Each read
 * constructor mirrors its writer's order.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LessonMistakes implements Parcelable {

    private long lessonId;
    private String lessonName;
    /**
     * This list is not initialized and has no lazy getter, so it stays null until it is set. A
     * null list is parceled as a null marker and comes back null.
     */
    private List<Mistakes> mistakes;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public List<Mistakes> getMistakes() {
        return mistakes;
    }

    public void setMistakes(List<Mistakes> mistakes) {
        this.mistakes = mistakes;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    @Override
    public String toString() {
        return "LessonMistakes{" +
                "lessonId=" + lessonId +
                ", lessonName='" + lessonName + '\'' +
                ", mistakes=" + mistakes +
                '}';
    }

    public LessonMistakes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lessonId);
        dest.writeString(this.lessonName);
        // Hands each element to Mistakes.writeToParcel. The matching createTypedArrayList call
        // must use Mistakes.CREATOR, or the entries would be misread.
        dest.writeTypedList(this.mistakes);
    }

    protected LessonMistakes(Parcel in) {
        this.lessonId = in.readLong();
        this.lessonName = in.readString();
        this.mistakes = in.createTypedArrayList(Mistakes.CREATOR);
    }

    public static final Parcelable.Creator<LessonMistakes> CREATOR = new Parcelable.Creator<LessonMistakes>() {
        @Override
        public LessonMistakes createFromParcel(Parcel source) {
            return new LessonMistakes(source);
        }

        @Override
        public LessonMistakes[] newArray(int size) {
            return new LessonMistakes[size];
        }
    };

    /**
     * A self-contained mistake record. Its lessonId is stored separately from the enclosing
     * LessonMistakes.lessonId, and nothing in this class keeps the two equal.
     */
    public static class Mistakes implements Parcelable {

        private long mistakeId;
        private long textbookId;
        private String textbookName;
        private long lessonId;
        private String lessonName;
        private long contentId;
        private String content;
        private String userId;

        /**
         * Holds the UI selection state. Unlike MistakeWord.edit, it is written to the parcel, so
         * it survives being passed between components.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getTextbookName() {
            return textbookName;
        }

        public void setTextbookName(String textbookName) {
            this.textbookName = textbookName;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public long getMistakeId() {
            return mistakeId;
        }

        public void setMistakeId(long mistakeId) {
            this.mistakeId = mistakeId;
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

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }


        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "Mistakes{" +
                    "mistakeId=" + mistakeId +
                    ", textbookId=" + textbookId +
                    ", textbookName='" + textbookName + '\'' +
                    ", lessonId=" + lessonId +
                    ", lessonName='" + lessonName + '\'' +
                    ", contentId=" + contentId +
                    ", content='" + content + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }

        public Mistakes() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes nine values in a fixed order: mistakeId, textbookId, textbookName, lessonId,
            // lessonName, contentId, content, userId, then the select byte. That is four longs and
            // four Strings interleaved, followed by one byte. The constructor below must read the
            // same sequence, so a new field has to go at the same position on both sides.
            dest.writeLong(this.mistakeId);
            dest.writeLong(this.textbookId);
            dest.writeString(this.textbookName);
            dest.writeLong(this.lessonId);
            dest.writeString(this.lessonName);
            dest.writeLong(this.contentId);
            dest.writeString(this.content);
            dest.writeString(this.userId);
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        }

        protected Mistakes(Parcel in) {
            this.mistakeId = in.readLong();
            this.textbookId = in.readLong();
            this.textbookName = in.readString();
            this.lessonId = in.readLong();
            this.lessonName = in.readString();
            this.contentId = in.readLong();
            this.content = in.readString();
            this.userId = in.readString();
            // Any nonzero byte reads as true, which matches the 1 or 0 written above.
            this.select = in.readByte() != 0;
        }

        /**
         * LessonMistakes and MistakeWord both use this to rebuild their typed lists of entries.
         */
        public static final Parcelable.Creator<Mistakes> CREATOR = new Parcelable.Creator<Mistakes>() {
            @Override
            public Mistakes createFromParcel(Parcel source) {
                return new Mistakes(source);
            }

            @Override
            public Mistakes[] newArray(int size) {
                return new Mistakes[size];
            }
        };
    }
}
