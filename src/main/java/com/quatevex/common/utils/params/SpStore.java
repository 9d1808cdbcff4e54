/*
 * Wraps one SharedPreferences file, picked by name or by a default name when the name is null or
 * empty, and writes through a single Editor that is committed synchronously after each change.
 */
package com.quatevex.common.utils.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quatevex.common.Core;

public class SpStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String defaultSpName = "szy_spsave";//SP 默认名字

    public SpStore(String spName) {
        if (!TextUtils.isEmpty(spName)) {
            prefs = Core.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        } else {
            prefs = Core.getContext().getSharedPreferences(defaultSpName, Context.MODE_PRIVATE);
        }
        // This editor is reused for every write; each put, remove and clear commits at once, so
        // edits do not accumulate between calls.
        editor = prefs.edit();
    }

    protected boolean putString(String key, String value) {
        editor.putString(key, value);
        return editor.commit();
    }

    protected String getString(String key) {
        // Missing keys read as an empty string, false or 0, so callers cannot tell an absent key
        // from a stored default.
        return prefs.getString(key, "");
    }

    protected boolean putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    protected boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    protected boolean putInt(String key, int value) {
        editor.putInt(key, value);
        return editor.commit();
    }

    protected int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    protected void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    protected void clear() {
        editor.clear();
        editor.commit();
    }
}
