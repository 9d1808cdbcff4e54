/*
 * Groups string key constants and one integer constant inside nested interfaces. Code refers to
 * them by name, and nothing in this code reads them.
 */
package com.calmetia.wordstudy.router;

public interface ARouterConst {

    String EXTRA_WEB_PAGE = "web_page";
    String EXTRA_USE_API = "use_api";
    String EXTRA_TITLE = "title";
    String EXTRA_URL = "url";

    interface TransmitDate {
        String token = "token";
    }

    interface AddBabyNew {
        String JUMP_KEY = "jump_key";
        String JUMP_KEY_CLASS = "jump_key_class";
        int JUMP_REGISTER = 1;
        String ADD_BABY_CLICK = "add_baby_click";
    }
}
