/*
 * Static helpers for login and registration analytics. The four track methods send fixed event ids
 * through UmengStatistics, using the context taken from Core.getContext() at call time. The
 * login-success event also carries a parameter value. The eight reportPathEvent methods share one
 * body that looks up a PathBean for an event id in the PathManager singleton.
 */
package com.calmetia.wordstudy.user.login.statistics;

import com.quatevex.common.Core;
import com.quatevex.common.bean.PathBean;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.PathManager;

/**
 * <p>
 * Statistics for login/Register.
 * <p>
 * for register:ev_register_try;ev_register_suc;
 * for login：ev_login_try;ev_login_suc;
 * <p>
 */
public class LoginStatistics {

    public static void recordEvent(String eventId, String label, int pagePosition, String pageID) {

    }

    /**
     * No context parameter is taken; each track method reads the context from Core when it runs.
     */
    public static void trackLoginTry() {
        UmengStatistics.onEvent(Core.getContext(), "ev_login_try");
    }

    public static void trackLoginSuccess() {
        // Unlike the other three track methods, this one uses onEventWithParam and attaches the
        // fixed value zt to the event.
        UmengStatistics.onEventWithParam(Core.getContext(), "ev_login_suc", "zt");
    }

    public static void trackRegisterTry() {
        UmengStatistics.onEvent(Core.getContext(), "ev_register_try");
    }

    public static void trackRegisterSuccess() {
        UmengStatistics.onEvent(Core.getContext(), "ev_register_suc");
    }

    public static void reportPathEventA(int page, float location, int eventID) {
        // Looks up the path entry registered for eventID. A null result skips the getter calls.
        PathBean pathBean = PathManager.getInstance().getFromPath(eventID);
        if (pathBean != null) {
            pathBean.getPage();
            pathBean.getPage_id();
            pathBean.getPage_location();
        }
    }

    /**
     * Same body as reportPathEventA: the page and location arguments and the letter suffix make no
     * difference to what runs.
     */
    public static void reportPathEventB(int page, float location, int eventID) {
        PathBean pathBean = PathManager.getInstance().getFromPath(eventID);
        if (pathBean != null) {
            pathBean.getPage();
            pathBean.getPage_id();
            pathBean.getPage_location();
        }
    }

    /**
     * Identical to reportPathEventA, with the lookup keyed only by eventID.
     */
    public static void reportPathEventC(int page, float location, int eventID) {
        PathBean pathBean = PathManager.getInstance().getFromPath(eventID);
        if (pathBean != null) {
            pathBean.getPage();
            pathBean.getPage_id();
            pathBean.getPage_location();
        }
    }

    /**
     * Identical to reportPathEventA, with the lookup keyed only by eventID.
     */
    public static void reportPathEventD(int page, float location, int eventID) {
        PathBean pathBean = PathManager.getInstance().getFromPath(eventID);
        if (pathBean != null) {
            pathBean.getPage();
            pathBean.getPage_id();
            pathBean.getPage_location();
        }
    }

    public static void reportPathEventE(int page, float location, int eventID) {
        PathBean pathBean = PathManager.getInstance().getFromPath(eventID);
        if (pathBean != null) {
            pathBean.getPage();
            pathBean.getPage_id();
            pathBean.getPage_location();
        }
    }

    public static void reportPathEventF(int page, float location, int eventID) {
        PathBean pathBean = PathManager.getInstance().getFromPath(eventID);
        if (pathBean != null) {
            pathBean.getPage();
            pathBean.getPage_id();
            pathBean.getPage_location();
        }
    }

    public static void reportPathEventG(int page, float location, int eventID) {
        PathBean pathBean = PathManager.getInstance().getFromPath(eventID);
        if (pathBean != null) {
            pathBean.getPage();
            pathBean.getPage_id();
            pathBean.getPage_location();
        }
    }

    public static void reportPathEventH(int page, float location, int eventID) {
        PathBean pathBean = PathManager.getInstance().getFromPath(eventID);
        if (pathBean != null) {
            pathBean.getPage();
            pathBean.getPage_id();
            pathBean.getPage_location();
        }
    }
}
