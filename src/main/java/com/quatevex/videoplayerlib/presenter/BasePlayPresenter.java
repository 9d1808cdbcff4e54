/*
 * Adapts a MediaPlayerWrapper to IPlayPresenter. Most calls forward to it directly, while setUp
 * runs the full load sequence for an item. setSurface only stores the surface, which is applied to
 * the player inside setUp, so a surface must be set before setUp to be used for that item.
 * Subclasses supply pause, seek, duration, position and speed.
 */
package com.quatevex.videoplayerlib.presenter;

import android.content.Context;
import android.view.Surface;

import com.quatevex.videoplayerlib.listener.IMediaPlayerListener;
import com.quatevex.videoplayerlib.model.MediaItem;
import com.quatevex.videoplayerlib.player.MediaPlayerWrapper;

import java.util.Map;

public abstract class BasePlayPresenter implements IPlayPresenter {

    protected MediaPlayerWrapper playerCore;
    private Surface surface;
    protected Context context;

    public BasePlayPresenter(Context context, MediaPlayerWrapper playerCore) {
        // Both arguments are required up front, so no later call needs to null-check them.
        if (playerCore == null || context == null) {
            throw new IllegalArgumentException("playerCore or context is null");
        }
        this.context = context;
        this.playerCore = playerCore;
    }

    @Override
    public void reset() {
        playerCore.reset();
    }


    @Override
    public void destroy() {
        playerCore.releasePlayer();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setIMediaPlayerListener(IMediaPlayerListener listener) {
        playerCore.setPlayerListener(listener);
    }

    @Override
    public void setUp(MediaItem playItem) {
        if (playItem == null) {
            throw new IllegalArgumentException("playItem is null");
        }
        // reset and then createPlayer give each item a fresh player. The data source and surface
        // are set before prepareAsync, and start is expected once preparation finishes, which is
        // reported through the listener given to setIMediaPlayerListener.
        playerCore.reset();
        playerCore.createPlayer();
        String url = playItem.getUrl();
        Map<String, String> headers = playItem.getHeaders();
        playerCore.setDataSourceWithHeaders(context, url, headers);
        playerCore.setSurface(surface);
        playerCore.prepareAsync();
    }

    @Override
    public void start() {
        playerCore.start();
    }

    @Override
    public long getTcpSpeed() {
        return playerCore.getTcpSpeed();
    }

    @Override
    public void stop() {
        playerCore.stop();
    }
}
