/*
 * One entry of the TextDetections list, holding only the DetectedText string. The fastjson
 * JSONField annotation binds the capitalized JSON key to the field, and toString prints "null"
 * when no text was set.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TextDetectionItem implements Serializable {

    @JSONField(name = "DetectedText")
    private String DetectedText;

    public String getDetectedText() {
        return DetectedText;
    }

    public void setDetectedText(String detectedText) {
        DetectedText = detectedText;
    }

    @Override
    public String toString() {
        return "TextDetectionItem{" +
                "DetectedText='" + DetectedText + '\'' +
                '}';
    }
}
