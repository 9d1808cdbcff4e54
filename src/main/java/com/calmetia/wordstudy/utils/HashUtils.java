/*
 * Two methods share the name hash. The String version returns an MD5 digest as lowercase hex, and
 * the byte array version returns Base64 text without line breaks. md5Hex is package-visible so
 * PasswordUtils can reuse it.
 */
package com.calmetia.wordstudy.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：文本为 MD5，32位小写十六进制；字节数据为 Base64（OCR 请求所需的图片内容）
 */
public class HashUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * UTF-8 文本的摘要；null 按 "" 计算
     */
    public static String hash(String text) {
        return md5Hex((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
    }

    /**
     * 字节数据（如图片内容）的 Base64，不换行：TCOcrHelper.detectText 的图片参数
     */
    public static String hash(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            // Each byte becomes two hex digits, high nibble first. Masking with 0x0f keeps sign
            // extension out of the index; for example, byte -1 gives 'f' and 'f'.
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 是 Java 平台必须提供的算法
            throw new IllegalStateException(e);
        }
    }
}
