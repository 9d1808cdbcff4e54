/*
 * Declares the operations a media player wrapper offers: loading from a path, an asset or a raw
 * resource, play and pause control, seeking, reset and release.
 */
package com.calmetia.wordstudy.player;

public interface IPlayerAdapterListener {
    void medisaPreparedCompled();
    void play();
    void pause();
    void seekTo(int progress);
    void reset();
    boolean isPlaying();
    void loadMedia(String mediaPath);
    void loadAssetsMedia(String mediaPath);
    void loadRawMedia(int rawId);
    void release();
}
