/*
 * Argument checks that fail fast with IllegalArgumentException.
 */
package com.quatevex.ui.uibase.utils;

/**
 * 参数检查
 */
public class Preconditions {

    private Preconditions() {
    }

    /**
     * expression 为 true 时抛出 IllegalArgumentException
     */
    public static void assertFalse(boolean expression, String message) {
        if (expression) {
            // The supplied message becomes the exception message.
            throw new IllegalArgumentException(message);
        }
    }
}
