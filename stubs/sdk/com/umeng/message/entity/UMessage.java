// Stand-in for the Umeng push message entity (com.umeng.message.entity.UMessage), which is not
// served here: a custom message text and its extra key/value pairs.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String custom;

    public Map<String, String> extra = new HashMap<>();

    @Override
    public String toString() {
        return "UMessage{custom='" + custom + "', extra=" + extra + "}";
    }
}
