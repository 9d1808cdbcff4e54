package com.calmetia.wordstudy.utils;

import java.nio.charset.Charset;

/**
 * 密码摘要与请求签名：UTF-8 文本的 MD5，32位小写十六进制
 */
public class PasswordUtils {

    /**
     * @return s 的 MD5（32位小写十六进制）；s 为 null 时按 "" 计算
     */
    public static String encrypt(String s) {
        return HashUtils.md5Hex((s == null ? "" : s).getBytes(Charset.forName("UTF-8")));
    }
}
