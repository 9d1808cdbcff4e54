/*
 * Joins string parts into one string and returns what PasswordUtils.encrypt gives for it.
 */
package com.calmetia.wordstudy.sign;

import com.calmetia.wordstudy.utils.PasswordUtils;

public class SignDigestUtils {
    public static String digestConcat(String part1, String part2, String part3, String part4, String part5,
            String part6, String part7, String part8) {
        // String concatenation writes a null part as the four letters null instead of throwing.
        return PasswordUtils.encrypt(part1 + part2 + part3 + part4 + part5 + part6 + part7 + part8);
    }


    public static String digestBuilder(StringBuilder builder) {
        return PasswordUtils.encrypt(builder.toString());
    }
}
