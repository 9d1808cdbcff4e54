/*
 * Saves and loads one StudyInfoBean in the app cache manager under the key "Study_Info_Bean".
 * loadStudyInfo passes null as the default value for a missing entry. Both methods must use the
 * same key string.
 */
package com.calmetia.wordstudy.main.studyinfo;

import com.calmetia.wordstudy.main.bean.StudyInfoBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class StudyInfoUtils {

    /**
     * 保存学习信息
     */
    public static void saveStudyInfo(StudyInfoBean studyInfo) {
        AppParamsManager.getInstance().getCacheManager().saveObject("Study_Info_Bean", studyInfo);
    }

    /**
     * 获取保存的Study信息
     */
    public static StudyInfoBean loadStudyInfo() {
        return AppParamsManager.getInstance().getCacheManager().getObject("Study_Info_Bean", StudyInfoBean.class, null);
    }

}
