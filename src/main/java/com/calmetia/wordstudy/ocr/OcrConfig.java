/*
 * Holds fixed OCR settings: a data folder name, the language code chi_sim and an engine name.
 */
package com.calmetia.wordstudy.ocr;

public class OcrConfig {
    private static final String dataDirName = "/tessdata/";
    private static String dataPath;
    public static final String language = "chi_sim";
    private static String engine = "OCR";

    public static void setDataPath(String path) {
    }
}
