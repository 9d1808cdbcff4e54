/*
 * One explanation entry under a letter: an Image, a text and a list of audio. It is Serializable
 * and filled only through setters.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.bean;

import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.Image;

import java.io.Serializable;
import java.util.List;

/**
 * 字母讲解条目：配图、说明文字、音频
 */
public class LetterItem implements Serializable {

    /**
     * Holds an Image, not a text address.
     */
    private Image address;
    private String description;
    private List<Audio> audios;

    public Image getAddress() {
        return address;
    }

    public void setAddress(Image address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    @Override
    public String toString() {
        // Prints all three fields. address and audios rely on the toString of Image and Audio.
        return "LetterItem{" +
                "address=" + address +
                ", description='" + description + '\'' +
                ", audios=" + audios +
                '}';
    }
}
