/*
 * Holds one task's score record: a task id, a millisecond time stamp, a finished flag and a mode
 * value. It can be carried in a Parcel, and it is also Serializable. For a Parcel, writeToParcel
 * and the Parcel constructor must keep the same field order. ScoreHelper stores one such record
 * per user and task in the params cache.
 */
package com.calmetia.wordstudy.integral.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ScoreData implements Parcelable, Serializable {
    private int taskId;
    private long time;
    private boolean finish;
    private int mode;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "ScoreData{" +
                "taskId=" + taskId +
                ", time=" + time +
                ", finish=" + finish +
                ", mode=" + mode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of int, long, byte, int must match the reads in ScoreData(Parcel).
        // Reordering either side shifts every later field.
        dest.writeInt(this.taskId);
        dest.writeLong(this.time);
        // The flag is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mode);
    }

    public ScoreData() {
    }

    protected ScoreData(Parcel in) {
        this.taskId = in.readInt();
        this.time = in.readLong();
        // Any non-zero byte reads back as true.
        this.finish = in.readByte() != 0;
        this.mode = in.readInt();
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<ScoreData> CREATOR = new Parcelable.Creator<ScoreData>() {
        @Override
        public ScoreData createFromParcel(Parcel source) {
            return new ScoreData(source);
        }

        @Override
        public ScoreData[] newArray(int size) {
            return new ScoreData[size];
        }
    };
}
