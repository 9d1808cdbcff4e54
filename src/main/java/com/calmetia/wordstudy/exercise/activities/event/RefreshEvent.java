/*
 * Carries an int tag telling listeners which activities screen to refresh, with RefreshWhat
 * listing the allowed tags for source-only lint checks.
 */
package com.calmetia.wordstudy.exercise.activities.event;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RefreshEvent {

    @IntDef({RefreshWhat.ACTIVITIES_MAIN,RefreshWhat.ACTIVITIES_RUSH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshWhat {
        int ACTIVITIES_MAIN = 52;
        int ACTIVITIES_RUSH = 45;
    }

    /**
     * Stays 0, which matches neither RefreshWhat value, until setWhat is called.
     */
    private int what;

    public void setWhat(int what) {
        this.what = what;
    }

    public int getWhat(){
        return what;
    }

    @Override
    public String toString() {
        return "RefreshEvent{" +
                "what=" + what +
                '}';
    }
}
