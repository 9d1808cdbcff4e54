/*
 * Holds the signed-in user's login record, profile, VIP status and VIP product in one lazily
 * created singleton, loading the profile, login and VIP data from storage when the instance is
 * first made. Setters for profile and VIP write to memory and to the app parameter cache under
 * fixed keys, login goes through LoginUtils, and the VIP product lives only in memory. The
 * profile, login and VIP getters never return null; they build empty beans on demand, so callers
 * can chain getters freely. Course, book type, textbook and lesson choices are stored per user
 * under keys suffixed with the user id. logout clears the login record, the cached profile and VIP
 * entries and all four in-memory fields.
 */
package com.calmetia.wordstudy.cache;

import android.text.TextUtils;

import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.account.AccountStore;
import com.calmetia.wordstudy.user.login.R;
import com.calmetia.wordstudy.user.login.bean.LoginBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.vip.VipInfoBean;
import com.calmetia.wordstudy.vip.VipProductBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class UserSession {

    private LoginBean loginBean;

    private UserInfoBean userInfo;

    private VipInfoBean vipInfo;

    private VipProductBean vipProduct;

    /**
     * The JVM initialises SingletonHolder on the first getInstance call, so this cache read runs
     * once and only one instance exists even if threads race on that first call.
     */
    private UserSession() {
        loadFromCache();
    }

    private void loadFromCache() {
        UserInfoBean info = AppParamsManager.getInstance().getCacheManager().get("Userinfo", UserInfoBean.class, null);
        LoginBean loginInfo = LoginUtils.getLoginInfo();

        // A missing cached profile leaves userInfo null; getUserInfo replaces it with an empty
        // bean later.
        if (info != null) {
            userInfo = info;
        }
        // loginBean takes whatever LoginUtils returns, including null.
        loginBean = loginInfo;
        VipInfoBean vipInfoBean = AppParamsManager.getInstance().getCacheManager().get("Vipinfo", VipInfoBean.class, null);
        if (vipInfoBean !=null){
            vipInfo = vipInfoBean;
        }
    }

    private static class SingletonHolder {
        private static final UserSession instance = new UserSession();
    }

    public static UserSession getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * The empty profile made here is held in memory only and is not written to the cache.
     */
    public synchronized UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfoBean) {
        // When the incoming profile has a blank first-level city name, the names already held are
        // copied in so they survive the update; city codes are not copied. Example: held names
        // "A"/"B", new bean with blank names, result keeps "A"/"B".
        if (userInfoBean != null && StringUtils.isBlank(userInfoBean.getStairCityName()) && userInfo != null) {
            userInfoBean.setStairCityName(userInfo.getStairCityName());
            userInfoBean.setSubCityName(userInfo.getSubCityName());
        }
        // A null argument clears the field and is still passed to the cache put.
        this.userInfo = userInfoBean;
        AppParamsManager.getInstance().getCacheManager().put("Userinfo", userInfoBean);
    }

    public synchronized void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
        AppParamsManager.getInstance().getCacheManager().put("Vipinfo", vipInfo);
    }

    /**
     * Not persisted, so the product is gone after the process restarts.
     */
    public void setVipProduct(VipProductBean vipProduct) {
        this.vipProduct = vipProduct;

    }

    public synchronized VipInfoBean getVipInfo() {
        // Re-reads the cache when the field is null; after logout the entry has been removed, so
        // an empty bean is returned instead.
        if (vipInfo == null){
            vipInfo = AppParamsManager.getInstance().getCacheManager().get("Vipinfo", VipInfoBean.class, null);
        }
        if (vipInfo == null)
        {
            vipInfo = new VipInfoBean();
        }
        return vipInfo;
    }

    public boolean isVip() {
        // Only a status of exactly 1 counts as VIP.
        return getVipInfo() != null && getVipInfo().getStatus() == 1;
    }

    public VipProductBean getVipProduct() {
        return vipProduct;
    }

    public LoginBean getLoginBean() {
        // The empty record is kept in memory only; nothing is saved until setLoginBean is called.
        if (loginBean == null) {
            loginBean = new LoginBean();
        }
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        // Persisted through LoginUtils even when null, as at logout.
        this.loginBean = loginBean;
        LoginUtils.saveLoginInfo(loginBean);
    }

    public boolean isLoggedIn() {
        // Logged-in means the profile carries a non-empty user id, not that a token exists.
        return !TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getUserId());
    }

    public boolean hasGrade() {
        if (getUserInfo() == null) {
            return false;
        } else {
            return getUserInfo().getGrade() > 0;
        }
    }

    /**
     * The key is the prefix plus the user id, e.g. id "42" gives "course_id_42"; with a blank id
     * the bare prefix is used, so values chosen before login are kept apart from each user's.
     */
    public void setCourseId(long courseId) {
        String uid;
        if (!StringUtils.isBlank(getUserInfo().getUserId())) {
            uid = getUserInfo().getUserId();
        } else {
            uid = "";
        }
        AppParamsManager.getInstance().getCacheManager().put("course_id_" + uid, courseId);
    }

    public long getCourseId() {
        String uid;
        if (!StringUtils.isBlank(getUserInfo().getUserId())) {
            uid = getUserInfo().getUserId();
        } else {
            uid = "";
        }
        // Returns 0 when nothing is stored for this user.
        return AppParamsManager.getInstance().getCacheManager().get("course_id_" + uid, Long.class, 0L);
    }


    /**
     * Same per-user key scheme as the course id, with prefix book_type_.
     */
    public void setBookType(int bookType) {
        String uid;
        if (!StringUtils.isBlank(getUserInfo().getUserId())) {
            uid = getUserInfo().getUserId();
        } else {
            uid = "";
        }
        AppParamsManager.getInstance().getCacheManager().put("book_type_" + uid, bookType);
    }

    /**
     * The caller supplies the fallback for an unset book type.
     */
    public int getBookType(int defaultValue) {
        String uid;
        if (!StringUtils.isBlank(getUserInfo().getUserId())) {
            uid = getUserInfo().getUserId();
        } else {
            uid = "";
        }
        return AppParamsManager.getInstance().getCacheManager().get("book_type_" + uid, Integer.class, defaultValue);
    }


    /**
     * Same per-user key scheme, prefix textbook_id_; getTextbookId returns 0 when unset.
     */
    public void setTextbookId(long textbookId) {
        String uid;
        if (!StringUtils.isBlank(getUserInfo().getUserId())) {
            uid = getUserInfo().getUserId();
        } else {
            uid = "";
        }
        AppParamsManager.getInstance().getCacheManager().put("textbook_id_" + uid, textbookId);
    }

    public long getTextbookId() {
        String uid;
        if (!StringUtils.isBlank(getUserInfo().getUserId())) {
            uid = getUserInfo().getUserId();
        } else {
            uid = "";
        }
        return AppParamsManager.getInstance().getCacheManager().get("textbook_id_" + uid, Long.class, 0L);
    }

    /**
     * Same per-user key scheme, prefix lesson_id_; getLessonId returns 0 when unset.
     */
    public void setLessonId(long lessonId) {
        String uid;
        if (!StringUtils.isBlank(getUserInfo().getUserId())) {
            uid = getUserInfo().getUserId();
        } else {
            uid = "";
        }
        AppParamsManager.getInstance().getCacheManager().put("lesson_id_" + uid, lessonId);
    }

    public long getLessonId() {
        String uid;
        if (!StringUtils.isBlank(getUserInfo().getUserId())) {
            uid = getUserInfo().getUserId();
        } else {
            uid = "";
        }
        return AppParamsManager.getInstance().getCacheManager().get("lesson_id_" + uid, Long.class, 0L);
    }

    /**
     * The cleared login is persisted first, then the cached profile and VIP entries are removed,
     * then the fields are nulled so the next getters build empty beans. The per-user course, book,
     * textbook and lesson keys and the saved account stay in the cache.
     */
    public synchronized void logout() {
        setLoginBean(null);
        clearCache();
        userInfo = null;
        vipInfo = null;
        vipProduct = null;
    }

    public String getUserAccount() {
        return AccountStore.getAccount();
    }

    public void setUserAccount(String account) {
        AccountStore.saveAccount(account);
    }

    private void clearCache() {
        AppParamsManager.getInstance().getCacheManager().remove("Userinfo");
        AppParamsManager.getInstance().getCacheManager().remove("Vipinfo");
    }

    /**
     * Tries the nickname, then the real name, then a fixed label meaning student.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(getUserInfo().getNickName())) {
            return getUserInfo().getNickName();
        }

        if (!TextUtils.isEmpty(getUserInfo().getTrueName())) {
            return getUserInfo().getTrueName();
        }


        return "学生";
    }

    public int getDefaultAvatar() {
        // A sex value of 1 picks the boy avatar; any other value picks the girl avatar.
        return 1 == getUserInfo().getSex() ? R.drawable.login_user_ic_default_baby_boy
                : R.drawable.login_user_ic_default_baby_girl;
    }


    public String getCityCode() {
        UserInfoBean bean = getUserInfo();
        String code = bean.getStairCityCode();

        // A blank first-level city code is reported as "0".
        return StringUtils.isBlank(code) ? "0" : code;
    }

    /**
     * Each setter below edits the held profile, then passes it to setUserInfo so the change is
     * written to the cache.
     */
    public void setSex(int value) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setSex(value);

        setUserInfo(userInfoBean);
    }

    public void setNickName(String value) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setNickName(value);

        setUserInfo(userInfoBean);
    }

    public void setTrueName(String value) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setTrueName(value);

        setUserInfo(userInfoBean);
    }

    public void setBirthday(String value) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setBirthday(value);

        setUserInfo(userInfoBean);
    }

    public void setUserPic(String value) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setUserPic(value);

        setUserInfo(userInfoBean);
    }

    public void setCityInfo(String firstName, String firstCode, String subName, String subCode) {
        UserInfoBean userInfoBean = getUserInfo();

        // The first-level name is set before setUserInfo runs, so the carry-over of old city names
        // applies only when firstName is blank.
        userInfoBean.setStairCityName(firstName);
        userInfoBean.setStairCityCode(firstCode);
        userInfoBean.setSubCityName(subName);
        // The sub-city code is stored in the city field.
        userInfoBean.setCity(subCode);

        setUserInfo(userInfoBean);
    }

    /**
     * Names other screens use for members above: the user id, the saved login account and the
     * city setter.
     */
    public String getUserId() {
        return getUserInfo().getUserId();
    }

    public String getAccountId() {
        return getUserAccount();
    }

    public void setCity(String firstName, String firstCode, String subName, String subCode) {
        setCityInfo(firstName, firstCode, subName, subCode);
    }
}
