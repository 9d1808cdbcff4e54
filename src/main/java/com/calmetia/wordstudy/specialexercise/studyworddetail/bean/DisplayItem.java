/*
 * A Serializable section of a character-detail page. It holds a heading, its text lines, a
 * connector string and a list of audio. All fields start null and are filled only through setters.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.bean;

import com.calmetia.wordstudy.exercise.bean.Audio;

import java.io.Serializable;
import java.util.List;

/**
 * 汉字详情的一栏（组词、释义……）：标题、若干行、行间连接符、音频
 */
public class DisplayItem implements Serializable {

    private String description;
    /**
     * The list getters return the stored lists themselves, so edits made through them change this
     * item.
     */
    private List<String> lines;
    private String connector;
    private List<Audio> audios;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    @Override
    public String toString() {
        // Prints all four fields. The lines and audios lists rely on the toString of String and
        // Audio.
        return "DisplayItem{" +
                "description='" + description + '\'' +
                ", lines=" + lines +
                ", connector='" + connector + '\'' +
                ", audios=" + audios +
                '}';
    }
}
