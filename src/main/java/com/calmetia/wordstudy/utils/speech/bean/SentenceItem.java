/*
 * Carries the overall outcome of one speech evaluation: accuracy, fluency and volume as filled in
 * by SpeechResultParser, plus the ordered per-character results. It is a plain bean with getters
 * and setters and no logic of its own.
 */
package com.calmetia.wordstudy.utils.speech.bean;

import java.io.Serializable;
import java.util.List;

public class SentenceItem implements Serializable {
    private double accuracy;//准确度
    private double fluency;//流利度
    private int rightNum;
    /**
     * Stored by reference, not copied, so later changes to the list passed in show through the
     * getter.
     */
    private List<SentenceCode> wordCodeResultList;
    /**
     * When filled by SpeechResultParser, holds the clamped loudness or, from the sentence-list
     * parser, that value scaled by the share of slow characters.
     */
    private int volume;//音量

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getFluency() {
        return fluency;
    }

    public void setFluency(double fluency) {
        this.fluency = fluency;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public List<SentenceCode> getWordCodeResultList() {
        return wordCodeResultList;
    }

    public void setWordCodeResultList(List<SentenceCode> wordCodeResultList) {
        this.wordCodeResultList = wordCodeResultList;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "SentenceItem{" + "accuracy=" + accuracy + ", fluency=" + fluency + ", rightNum=" + rightNum + ", volume=" + volume + ", wordCodeResultList=" + wordCodeResultList + '}';
    }

}
