/*
 * Maps a JSON object whose top-level key is TextDetections into a list of detected-text items
 * using fastjson. The JSONField name ties that capitalized key to the field.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class TextDetectionBean implements Serializable {

    @JSONField(name = "TextDetections")
    private List<TextDetectionItem> TextDetections;

    public List<TextDetectionItem> getTextDetections() {
        return TextDetections;
    }

    public void setTextDetections(List<TextDetectionItem> textDetections) {
        TextDetections = textDetections;
    }
}
