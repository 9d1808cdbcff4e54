/*
 * Static, stateless helpers for the activity screens that read the current user, account and
 * textbook from UserSession on each call, so results follow whoever is logged in at that moment.
 * Report pages open in DSBridgeWebActivity with a URL built by ConfigManager, while grades are
 * looked up in the course database.
 */
package com.calmetia.wordstudy.exercise.activities.helper;

import android.app.Activity;

import com.calmetia.wordstudy.SBApplication;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;

import java.math.BigDecimal;

public class ActivitiesHelper {

    /**
     * Maps activity types 4, 5 and 6 to the report kinds level, speed and pk, each built for the
     * current user and account id; any other type opens nothing.
     */
    public static void openReportPage(Activity activity, int activitesType) {
        if (activitesType == 4) { //知识冲关
            String url = ConfigManager.getInstance().getReportUrl("level",
                    UserSession.getInstance().getUserId(), UserSession.getInstance().getAccountId());
            DSBridgeWebActivity.startDSBridge(activity, new DSParamBean(url, ""));
        } else if (activitesType == 5) { //字词速记
            String url = ConfigManager.getInstance().getReportUrl("speed",
                    UserSession.getInstance().getUserId(), UserSession.getInstance().getAccountId());
            DSBridgeWebActivity.startDSBridge(activity, new DSParamBean(url, ""));
        } else if (activitesType == 6) { //知识PK
            String url = ConfigManager.getInstance().getReportUrl("pk",
                    UserSession.getInstance().getUserId(), UserSession.getInstance().getAccountId());
            DSBridgeWebActivity.startDSBridge(activity, new DSParamBean(url, ""));
        }
    }
    public static double roundToTwoDecimals(float star) {
        // The BigDecimal holds the float's exact binary value and is then rounded half up to two
        // places; for example 1.125f, which is exactly representable, becomes 1.13.
        BigDecimal bd = new BigDecimal(star);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static int getGradeId(){
        long currentBookId= UserSession.getInstance().getTextbookId();
        TextbookBean textbookBean= CourseDBManager.getInstance(SBApplication.getContext()).queryBookBean(UserSession.getInstance().getBookType(1), currentBookId);
        // Returns 0 when no textbook of the current book type and id is stored.
        if(textbookBean!=null){ //根据年级判断
            return textbookBean.getGradeId();
        }
        return 0;
    }
    /**
     * Lower scores earn more stars: (0, 2.5] gives 3, (2.5, 3.5] gives 2, (3.5, 5] gives 1, and 0,
     * negatives or anything above 5 give 0; for example 3.0 yields 2.
     */
    public static int scoreToStars(double score) {
        int totalScore = 0;
        if (0 < score && score <= 2.5) {
            totalScore = 3;
        } else if (2.5 < score && score <= 3.5) {
            totalScore = 2;
        } else if (3.5 < score && score <= 5) {
            totalScore = 1;
        }
        return totalScore;
    }
}
