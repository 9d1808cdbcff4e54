/*
 * Sends click statistics for the daily task page: each method builds a fresh CountEvent with a
 * fixed event id and hands it to the TidoCount singleton at once. Nothing is shared between calls.
 */
package com.calmetia.wordstudy.web;

import android.content.Context;

import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;

public class DailyTaskStats {

    public static void trackDailySignClick(Context context){
        CountEvent mCountEvent = new CountEvent();

        mCountEvent.setEvent_id("daily_sign_click");
        // Only the sign click names a source page; the study, share and invite events leave f_page
        // unset.
        mCountEvent.setF_page("daily_task");
        TidoCount.getInstance().addEvent(mCountEvent);
    }

    public static void trackDailyStudyClick(Context context){
        CountEvent mCountEvent = new CountEvent();

        mCountEvent.setEvent_id("daily_study_click");
        TidoCount.getInstance().addEvent(mCountEvent);
    }

    public static void trackDailyShareClick(Context context){
        CountEvent mCountEvent = new CountEvent();

        mCountEvent.setEvent_id("daily_share_click");
        TidoCount.getInstance().addEvent(mCountEvent);
    }

    public static void trackDailyInviteClick(Context context){
        CountEvent mCountEvent = new CountEvent();

        mCountEvent.setEvent_id("daily_invite_click");
        TidoCount.getInstance().addEvent(mCountEvent);
    }

}
