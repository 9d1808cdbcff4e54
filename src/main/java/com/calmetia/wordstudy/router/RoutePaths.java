/*
 * Defines route path strings, with one nested class per feature area. Each path joins a private
 * root prefix with a page segment, so HOME_ACTIVITY becomes "/home/HomeActivity".
 */
package com.calmetia.wordstudy.router;

public class RoutePaths {


    /** 主页 */
    public static class HomeRoutes{
        private static final String HOME_ROOT = "/home";
        public static final String HOME_ACTIVITY = HOME_ROOT + "/HomeActivity";
    }

    /** 消息 */
    public static class MsgRoutes{
        private static final String MSG_ROOT = "/msg";
        public static final String MSG_ACTIVITY = MSG_ROOT + "/MsgActivity";
    }

    /** 我的 */
    public static class MineRoutes{
        private static final String MINE_ROOT = "/mine";
        public static final String MINE_ACTIVITY = MINE_ROOT + "/MineActivity";
    }

    /** 登录 */
    public static class LoginRoutes {
        private static final String LOGIN_ROOT = "/login";
        public static final String LOGIN_ACTIVITY = LOGIN_ROOT + "/LoginActivity";
    }

    /** 同步数据 */
    public static class SyncDataRoutes {
        /**
         * All four paths below share this root, so changing it changes every route in this group
         * at once; for example, SERVER_ADDR_SET_ACTIVITY is "/SyncData/ServerAddrSetActivity".
         */
        private static final String SYNC_DATA_ROOT = "/SyncData";
        public static final String SYNC_DATA_ACTIVITY = SYNC_DATA_ROOT + "/SyncDataActivity";
        public static final String SERVER_ADDR_SET_ACTIVITY = SYNC_DATA_ROOT + "/ServerAddrSetActivity";
        public static final String REGISTER_HELP_WEB_ACTIVITY = SYNC_DATA_ROOT + "/RegisterHelpWebActivity";
        public static final String ADD_BABY_NEW_ACTIVITY = SYNC_DATA_ROOT + "/AddBabyNewActivity";
    }

}
