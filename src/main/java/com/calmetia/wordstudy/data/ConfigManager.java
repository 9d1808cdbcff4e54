/*
 * Holds the app's common configuration in memory and mirrors parts of it in the cache manager from
 * AppParamsManager, so reads still work when no config has been saved in this process. saveConfig
 * keeps the whole bean and persists its module list, course config and feedback; module and course
 * lookups try memory first and then fall back to the cache. Page entry points are read straight
 * from cache keys, and the URL builders append query parameters taken from the arguments and from
 * the current UserSession user.
 */
package com.calmetia.wordstudy.data;

import android.net.Uri;
import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.launcher.bean.CommonConfigBean;
import com.calmetia.wordstudy.launcher.bean.CourseConfigBean;
import com.calmetia.wordstudy.launcher.bean.ModuleBean;
import com.calmetia.wordstudy.main.bean.MiniProgramBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.List;

public class ConfigManager {
    private CommonConfigBean commonConfig;

    /**
     * Holder class: the JVM creates INSTANCE once, when getInstance first touches SingletonHolder.
     */
    private static class SingletonHolder {
        static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveConfig(CommonConfigBean body) {
        // A null body is ignored and leaves the earlier config in place.
        if (body == null) {
            return;
        }
        this.commonConfig = body;
        // Each part is persisted only when present, so an empty module list or a missing course
        // config keeps whatever the cache held before.
        if (!CollectionUtils.isEmpty(body.getModuleList())) {
            AppParamsManager.getInstance().getCacheManager().saveObject("module_config", body.getModuleList());
        }
        if (body.getCourseConf() != null) {
            AppParamsManager.getInstance().getCacheManager().saveObject("course_config", body.getCourseConf());
        }

        if (body.getFeedback() != null) {
            AppParamsManager.getInstance().getCacheManager().saveObject("feedback", body.getFeedback());
        }
    }

    public List<ModuleBean> getModuleList() {
        // A blank bean is created so the cached module list can be stored on it; later calls then
        // return the in-memory list without reading the cache while that list is non-empty.
        if (commonConfig == null) {
            commonConfig = new CommonConfigBean();
        }
        if (CollectionUtils.isEmpty(commonConfig.getModuleList())) {
            List<ModuleBean> moduleList = AppParamsManager.getInstance().getCacheManager().getList("module_config", ModuleBean.class);
            commonConfig.setModuleList(moduleList);
        }
        return commonConfig.getModuleList();
    }

    public ModuleBean getModuleById(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return null;
        }
        List<ModuleBean> moduleList = getModuleList();
        if (CollectionUtils.isEmpty(moduleList)) {
            return null;
        }
        // Linear search that skips null entries and returns the first module whose id equals
        // moduleId; null means an empty id, no modules or no match.
        for (ModuleBean item : moduleList) {
            if (item == null)
                continue;
            if (moduleId.equals(item.getModuleId())) {
                return item;
            }
        }
        return null;
    }

    public CourseConfigBean getCourseConfig() {
        if (commonConfig != null && commonConfig.getCourseConf() != null) {
            return commonConfig.getCourseConf();
        }
        // The cache fallback has null as its default, so callers must handle a null result.
        return AppParamsManager.getInstance().getCacheManager().getObject("course_config", CourseConfigBean.class, null);
    }

    public String getAboutUs() {
        return AppParamsManager.getInstance().getCacheManager().getObject("aboutus", String.class, "");
    }

    //邀请好友
    public String getUserInvite() {
        return AppParamsManager.getInstance().getCacheManager().getObject("userinvite", String.class, "");
    }

    public String getRaceRank() {
        return AppParamsManager.getInstance().getCacheManager().getObject("racerank", String.class, "");
    }

    private String getRaceShare() {
        return AppParamsManager.getInstance().getCacheManager().getObject("raceshare", String.class, "");
    }

    public String getTask() {
        return AppParamsManager.getInstance().getCacheManager().getObject("task", String.class, "");
    }

    public String getAliFile() {
        return AppParamsManager.getInstance().getCacheManager().getObject("alifile", String.class, "");
    }

    public String getMallEntry() {
        return AppParamsManager.getInstance().getCacheManager().getObject("mallentry", String.class, "");
    }

    public String getWriteOrder() {
        return AppParamsManager.getInstance().getCacheManager().getObject("writeorder", String.class, "");
    }

    public String getVipCenter() {
        return AppParamsManager.getInstance().getCacheManager().getObject("vipcenter", String.class, "");
    }

    public MiniProgramBean getFeedback() {
        // The feedback entry is read back as a JSON string and parsed, and a blank stored value
        // yields null.
        String fedbackJsonStr = AppParamsManager.getInstance().getCacheManager().getObject("feedback", String.class, "");
        if (StringUtils.isBlank(fedbackJsonStr)) {
            return null;
        }

        return DataParserUtil.parseJsonString(fedbackJsonStr, MiniProgramBean.class);
    }

    public String buildRaceRankUrl(String raceId, long releaseId, long lessonId) {
        String url = getRaceRank();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("type", raceId);
        // Grade is appended only when positive and city only when it is not "0". Example: raceId
        // "a", grade 3, lessonId 12, releaseId 5 and city "0" add
        // type=a&grade=3&lessonId=12&textbookId=5 to the cached race-rank URL.
        if (UserSession.getInstance().getUserInfo().getGrade() > 0) {
            builder.appendQueryParameter("grade", "" + UserSession.getInstance().getUserInfo().getGrade());
        }

        builder.appendQueryParameter("lessonId", "" + lessonId);
        builder.appendQueryParameter("textbookId", "" + releaseId);

        if (!"0".equals(UserSession.getInstance().getUserInfo().getCity())) {
            builder.appendQueryParameter("city", UserSession.getInstance().getUserInfo().getCity());
        }
        return builder.toString();
    }

    /**
     * The ranking page of a game: the report type (level, speed or pk) and the user's ids are
     * appended to the cached race-rank URL; accountId only when there is one.
     */
    public String getReportUrl(String type, String userId, String accountId) {
        String url = getRaceRank();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("type", type);
        builder.appendQueryParameter("userId", userId);
        if (!TextUtils.isEmpty(accountId)) {
            builder.appendQueryParameter("accountId", accountId);
        }
        return builder.toString();
    }

    public String buildRaceShareUrl(String recordId) {
        String url = getRaceShare();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Uri.Builder encodes each value, and the user id is taken from UserSession's user info at
        // call time.
        builder.appendQueryParameter("recordId", recordId);
        builder.appendQueryParameter("userId", UserSession.getInstance().getUserInfo().getUserId());
        return builder.toString();
    }
}
