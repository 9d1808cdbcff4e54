/*
 * Serializable pairing of one image with the list of text sentences that goes with it.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.bean.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageContentBean implements Serializable {
    private Image image;
    private List<TextContentBean> textContents;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public List<TextContentBean> getTextContents() {
        // With no list stored, a new empty list is returned and not kept, so adding to the result
        // changes nothing here.
        if(textContents == null){
            return new ArrayList<>();
        }
        return textContents;
    }

    public void setTextContents(List<TextContentBean> textContents) {
        this.textContents = textContents;
    }
}
