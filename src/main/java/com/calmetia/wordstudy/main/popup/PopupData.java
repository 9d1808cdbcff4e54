/*
 * Per-user, per-popup daily show record that PopupStatus reads from and writes to the params
 * cache; it can also be parcelled or serialized. popupNum is the allowed count, showTimes the
 * shows so far, and finish whether the limit has been reached.
 */
package com.calmetia.wordstudy.main.popup;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 弹框数据 本地数据模型
 */

public class PopupData implements Parcelable, Serializable {
	private String popupId;
	private int popupNum;//限制次数
	private int showTimes;//累积显示总数
	private boolean finish;//弹框次数是否已全部消耗完
	/**
	 * Time of the last recorded show, from System.currentTimeMillis in PopupStatus; a record from
	 * another day counts as not finished.
	 */
	private long time;

	public String getPopupId() {
		return popupId;
	}

	public void setPopupId(String popupId) {
		this.popupId = popupId;
	}

	public int getPopupNum() {
		return popupNum;
	}

	public void setPopupNum(int popupNum) {
		this.popupNum = popupNum;
	}

	public int getShowTimes() {
		return showTimes;
	}

	public void setShowTimes(int showTimes) {
		this.showTimes = showTimes;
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

	@Override
	public String toString() {
		return "PopupData{" +
				"popupId=" + popupId +
				", popupNum=" + popupNum +
				", times=" + showTimes +
				", finish=" + finish +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (popupId, popupNum, finish, showTimes, time) must match the read order
		// in the Parcel constructor. Changing one without the other shifts every later field.
		dest.writeString(this.popupId);
		dest.writeInt(this.popupNum);
		// Written as byte 1 or 0 and read back as true for any nonzero byte.
		dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
		dest.writeInt(this.showTimes);
		dest.writeLong(this.time);
	}

	public PopupData() {
	}

	protected PopupData(Parcel in) {
		this.popupId = in.readString();
		this.popupNum = in.readInt();
		this.finish = in.readByte() != 0;
		this.showTimes = in.readInt();
		this.time = in.readLong();
	}

	public static final Parcelable.Creator<PopupData> CREATOR = new Parcelable.Creator<PopupData>() {
		@Override
		public PopupData createFromParcel(Parcel source) {
			return new PopupData(source);
		}

		@Override
		public PopupData[] newArray(int size) {
			return new PopupData[size];
		}
	};
}
