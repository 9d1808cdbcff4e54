/*
 * Immutable audio format with a derived byte rate.
 */
package com.calmetia.wordstudy.utils.speech;

/**
 * 录音格式: 采样率(Hz)、声道数、每个采样的位数.
 */
public class AudioParams {

    private final int sampleRate;

    private final int channels;

    private final int bitsPerSample;

    public AudioParams(int sampleRate, int channels, int bitsPerSample) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    /**
     * 每秒的字节数
     */
    public int getByteRate() {
        // Example: 16000 Hz, 1 channel and 16 bits give 16000 * 1 * 16 / 8 = 32000 bytes per
        // second; integer division drops any fraction for odd bit depths.
        return sampleRate * channels * bitsPerSample / 8;
    }
}
