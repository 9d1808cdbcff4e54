/*
 * Holds a list of score records and carries it between Android components as a Parcelable. The
 * outer bean writes its list with writeTypedList and rebuilds it with createTypedArrayList, which
 * hands each element to MainScore.CREATOR, so every record goes through MainScore's writeToParcel
 * on the way out and its Parcel constructor on the way in. A Parcel is read by position, so each
 * write order must match its read order.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActMainResultBean implements Parcelable{
    /**
     * May be null: writeTypedList records a null list as length -1, and createTypedArrayList turns
     * that back into null, so null survives a round trip instead of becoming an empty list.
     */
    private List<MainScore> scores;

    public List<MainScore> getScores() {
        return scores;
    }

    public void setScores(List<MainScore> scores) {
        this.scores = scores;
    }

    @Override
    public String toString() {
        return "ActMainResultBean{" +
                "scores=" + scores +
                '}';
    }

    /**
     * One score record. Its seven fields travel through a Parcel in the fixed order type,
     * category, levelId, score, duration, extra, createTime.
     */
    public static class MainScore implements Parcelable{
        private int type;
        private int category;
        private String levelId;
        private int score;
        private long duration;
        private String extra;
        private String createTime;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getLevelId() {
            return levelId;
        }

        public void setLevelId(String levelId) {
            this.levelId = levelId;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        @Override
        public String toString() {
            return "MainScore{" +
                    "type=" + type +
                    ", category=" + category +
                    ", levelId='" + levelId + '\'' +
                    ", score=" + score +
                    ", duration=" + duration +
                    ", extra='" + extra + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes int, int, String, int, long, String, String. A field added here must be read at
         * the same position in the Parcel constructor, or every later field comes back shifted or
         * corrupted.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.type);
            parcel.writeInt(this.category);
            parcel.writeString(this.levelId);
            parcel.writeInt(this.score);
            parcel.writeLong(this.duration);
            parcel.writeString(this.extra);
            parcel.writeString(this.createTime);
        }

        public MainScore(){}

        /**
         * Reads in exactly the order writeToParcel wrote. For example, reading duration with
         * readInt instead of readLong would consume only part of the written long and misalign
         * levelId's neighbours that follow.
         */
        protected MainScore(Parcel parcel){
            this.type = parcel.readInt();
            this.category = parcel.readInt();
            this.levelId = parcel.readString();
            this.score = parcel.readInt();
            this.duration = parcel.readLong();
            this.extra = parcel.readString();
            this.createTime = parcel.readString();
        }

        /**
         * Parcel looks this up by the exact name CREATOR. It is also passed explicitly to
         * createTypedArrayList in the outer bean's Parcel constructor.
         */
        public static final Creator<MainScore> CREATOR = new Creator<MainScore>() {
            @Override
            public MainScore createFromParcel(Parcel parcel) {
                return readFromParcel(parcel);
            }

            @Override
            public MainScore[] newArray(int i) {
                return createScoreArray(i);
            }

            public MainScore readFromParcel(Parcel in) {
                return new MainScore(in);
            }

            public MainScore[] createScoreArray(int size) {
                return new MainScore[size];
            }
        };

    }

    /**
     * The no-argument constructor leaves scores null until setScores is called.
     */
    public ActMainResultBean(){}

    /**
     * Reads back the list written by writeToParcel, building each element through
     * MainScore.CREATOR.
     */
    protected ActMainResultBean(Parcel in) {
        this.scores = in.createTypedArrayList(MainScore.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only the scores list, so the outer bean has no other state to carry across the
        // Parcel.
        parcel.writeTypedList(this.scores);
    }

    /**
     * Rebuilds the outer bean through the protected Parcel constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<ActMainResultBean> CREATOR = new Creator<ActMainResultBean>() {
        @Override
        public ActMainResultBean createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public ActMainResultBean[] newArray(int i) {
            return createBeanArray(i);
        }

        public ActMainResultBean readFromParcel(Parcel in) {
            return new ActMainResultBean(in);
        }

        public ActMainResultBean[] createBeanArray(int size) {
            return new ActMainResultBean[size];
        }
    };
}
