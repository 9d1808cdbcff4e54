/*
 * Callback with a single boolean-returning method, onReplace.
 */
package com.quatevex.common.utils;

public interface OnReplaceListener {
    public boolean onReplace();

}
