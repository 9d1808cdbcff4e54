/*
 * Writes page start and end, track title and URL, and reported durations to the debug log under
 * the tag "tag".
 */
package com.quatevex.ui.uibase.utils;

import android.util.Log;

public class StatisticsHelper {

	private boolean tracking = false;

	public void onPageStart(String pageName) {
		Log.d("tag","Statistics onPageStart:"+pageName);
	}

	public void onPageEnd(String pageName) {
		Log.d("tag","Statistics onPageEnd:"+pageName);
	}

	public void trackEvent(String eventName) {

	}

	public void addTrack(String title,String url) {
		Log.d("tag","Statistics addTrack title:"+title + ";url:"+url);
	}
	
	public void reportTrackTime(long millisecond){
		Log.d("tag","Statistics reportTrackTime duration:"+millisecond);
	}
}
