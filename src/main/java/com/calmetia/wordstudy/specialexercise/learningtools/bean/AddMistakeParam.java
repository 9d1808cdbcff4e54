/*
 * Carries a request to add mistakes as a three-level tree: one textbook (its id and name), then
 * its lessons, then each lesson's word entries. The outer class and both nested classes implement
 * Parcelable, so the whole tree can travel in an Android Parcel. Each level writes its own scalar
 * fields and then hands its child list to the child type's writeToParcel. On reading, it passes
 * the child type's CREATOR. Every read constructor takes values in exactly the order its
 * writeToParcel writes them.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddMistakeParam implements Parcelable {

    private long textbookId;
    private String textbookName;
    /**
     * This field may be null. writeTypedList then writes a null marker and createTypedArrayList
     * reads back null, so a null list stays null after the round trip rather than becoming empty.
     */
    private List<LessonContent> contents;

    public List<LessonContent> getContents() {
        return contents;
    }

    public void setContents(List<LessonContent> contents) {
        this.contents = contents;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor below reads a long, a
        // String and a list in the same sequence, and swapping either side misaligns every later
        // value.
        dest.writeLong(this.textbookId);
        dest.writeString(this.textbookName);
        dest.writeTypedList(this.contents);
    }

    public AddMistakeParam() {
    }

    protected AddMistakeParam(Parcel in) {
        this.textbookId = in.readLong();
        this.textbookName = in.readString();
        // LessonContent.CREATOR rebuilds each element, and each element rebuilds its own
        // WordContent list, so this one call restores the whole tree below the textbook.
        this.contents = in.createTypedArrayList(LessonContent.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<AddMistakeParam> CREATOR = new Creator<AddMistakeParam>() {
        @Override
        public AddMistakeParam createFromParcel(Parcel source) {
            return new AddMistakeParam(source);
        }

        @Override
        public AddMistakeParam[] newArray(int size) {
            return new AddMistakeParam[size];
        }
    };

    @Override
    public String toString() {
        return "AddMistakeParam{" +
                "textbookId=" + textbookId +
                ", textbookName='" + textbookName + '\'' +
                ", contents=" + contents +
                '}';
    }

    /**
     * Holds one lesson inside the textbook. Its words list is parceled with WordContent.CREATOR,
     * and the lesson itself must be read back with LessonContent.CREATOR at the same position in
     * the parcel.
     */
    public static class LessonContent implements Parcelable {

        private long lessonId;
        private String lessonName;
        /**
         * Holds the words for this lesson. They are serialized after lessonId and lessonName.
         */
        private List<WordContent> words;

        @Override
        public int describeContents() {
            return 0;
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

        public List<WordContent> getWords() {
            return words;
        }

        public void setWords(List<WordContent> words) {
            this.words = words;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.lessonId);
            dest.writeString(this.lessonName);
            dest.writeTypedList(this.words);
        }

        public LessonContent() {
        }

        protected LessonContent(Parcel in) {
            this.lessonId = in.readLong();
            this.lessonName = in.readString();
            this.words = in.createTypedArrayList(WordContent.CREATOR);
        }

        public static final Creator<LessonContent> CREATOR = new Creator<LessonContent>() {
            @Override
            public LessonContent createFromParcel(Parcel source) {
                return new LessonContent(source);
            }

            @Override
            public LessonContent[] newArray(int size) {
                return new LessonContent[size];
            }
        };
    }

    /**
     * This is the leaf of the tree: one word entry, identified by contentId, with its text. It
     * holds no child list, so its parcel form is just a long followed by a String.
     */
    public static class WordContent implements Parcelable {

        private long contentId;
        private String content;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "contentId=" + contentId +
                    ", content='" + content + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.contentId);
            dest.writeString(this.content);
        }

        public WordContent() {
        }

        protected WordContent(Parcel in) {
            this.contentId = in.readLong();
            this.content = in.readString();
        }

        public static final Creator<WordContent> CREATOR = new Creator<WordContent>() {
            @Override
            public WordContent createFromParcel(Parcel source) {
                return new WordContent(source);
            }

            @Override
            public WordContent[] newArray(int size) {
                return new WordContent[size];
            }
        };
    }
}
