/*
 * Plays audio for the TextToSpeechListener contract through a single MediaPlayer, from a URL or
 * path (speakText) or from an asset descriptor (playAsset). init must run first: it stores the
 * context and listener, creates the AudioFocusManager and registers the headset receiver, and
 * release undoes the receiver and stops playback. The speaking flag turns away new requests while
 * one is running. stopSpeaking releases and nulls the player, clears the flag and gives up audio
 * focus, so the next play creates a fresh player. The receiver updates speakerOn, which
 * setAudioRoute reads before each playback.
 */
package com.calmetia.wordstudy.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.quatevex.common.utils.LogUtil;

import print.OnTextToSpeechInitListener;
import print.TextToSpeechListener;

public class VoicePlayerHelper implements TextToSpeechListener {

    private MediaPlayer mediaPlayer;
    private OnTextToSpeechInitListener initListener;
    private Context context;
    /**
     * Set at the start of speakText or playAsset and cleared by stopSpeaking, which runs on
     * completion, error and failed setup; while it is true, further play calls return immediately.
     */
    boolean speaking = false;

    private AudioFocusManager audioFocusManager;
    /**
     * Starts true, so playback uses the speaker until a headset is plugged in.
     */
    private boolean speakerOn = true;

    /**
     * Requires mediaPlayer to exist. Speaker on means MODE_NORMAL with the speakerphone; off means
     * the speakerphone is disabled and MODE_IN_CALL is used. Both branches use STREAM_MUSIC.
     */
    private void setAudioRoute(AudioManager audioManager) {
        if (speakerOn) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }
    @Override
    public void init(Context context, OnTextToSpeechInitListener initListener) {
        this.context = context;
        this.initListener = initListener;
        audioFocusManager = new AudioFocusManager(context.getApplicationContext());
        registerReceivers();

    }

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    // A state of 1 means a headset was plugged in; an unplug event with state 0
                    // leaves speakerOn as it is, and only BECOMING_NOISY sets it back to true.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        speakerOn = false;
                    }
                } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    speakerOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void speakText(String url) {
        if (speaking) {
            return;
        } else {
            speaking = true;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // This runs only when a player from an earlier call is still playing; stop and reset
        // return it to the idle state so that setDataSource can be called again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        setAudioRoute(audioManager);
        LogUtil.infoWithSourceToFile("VoicePlayerHelper", "Player", "speakText()", "url="+url);
        audioFocusManager.requestAudioFocus(null);
        playUrl(url);
    }

    /**
     * onStartPlay fires as soon as asynchronous preparation is queued, before any sound.
     * onPrepared(true) fires after start(). The listeners are attached right after prepareAsync on
     * the same thread, before any prepare callback can arrive. A setup exception releases the
     * player through stopSpeaking.
     */
    private void playUrl(String url) {
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.infoWithSourceToFile("VoicePlayerHelper", "Play", "onError()", "start");
                    speaking=false;
                    stopSpeaking();
                    if (initListener!=null){
                        initListener.onPlayEnd();
                    }
                    // Returning true keeps MediaPlayer from calling the completion listener, so the
                    // player is released here.
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.infoWithSourceToFile("VoicePlayerHelper", "Player", "speakText() onCompletion", "");
                    speaking = false;
                    // stopSpeaking releases the player and abandons focus before onPlayEnd is
                    // reported.
                    stopSpeaking();
                    if (initListener != null) initListener.onPlayEnd();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    if (initListener!=null){
                        initListener.onPrepared(true);
                    }
                }
            });
            if (initListener != null) initListener.onStartPlay();
        } catch (Exception e) {
            e.printStackTrace();
            stopSpeaking();
        }
    }


    public void seekTo(int position){
        // Exceptions are swallowed, including the one thrown when no player exists.
        try {
            mediaPlayer.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike speakText, this does not request audio focus, does not stop a leftover playing
     * player, sets no error listener and fires only onPlayEnd. It also calls onPlayEnd before
     * stopSpeaking.
     */
    public void playAsset(AssetFileDescriptor descriptor) {
        if (speaking) {
            return;
        } else {
            speaking = true;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        setAudioRoute(audioManager);
        try {
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (initListener != null) initListener.onPlayEnd();
                    stopSpeaking();
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            stopSpeaking();
        }
    }

    @Override
    public void stopSpeaking() { //停止播放
        LogUtil.infoBanner("VoicePlayerHelper", "stopSpeaking() start  this ="+this.hashCode());
        // With no player, this only clears the flag and abandons focus. After release() the player
        // cannot be reused, which is why the field is nulled for the next play to recreate.
        if (mediaPlayer != null) {
            try{
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer=null;
            } catch (Throwable e){
                e.printStackTrace();
            }

        }
        speaking = false;
        if (audioFocusManager != null) {
            audioFocusManager.abandonAudioFocus();
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;

        if (mediaPlayer != null){
            try {
                isPlaying = mediaPlayer.isPlaying();
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
        return isPlaying;
    }

    @Override
    public void release() {
        // The receiver is unregistered before playback stops; a single unregisterReceiver call
        // removes it from both registrations.
        unregisterReceivers();
        stopSpeaking();
    }

    private void registerReceivers() {
        // The same receiver is registered twice, once for each action, and headsetReceiver tells
        // the actions apart.
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        context.registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    private void unregisterReceivers() {
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDuration() {
        int duration=0;
        // Returns 0 when no player exists, for example after stopSpeaking.
        if (mediaPlayer != null) {
            duration= mediaPlayer.getDuration();
        }
        return duration;
    }

    public int getCurrentPosition() {
        // Returns 0 when there is no player or it is not playing, including when it is paused.
        if (isPlaying()) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }
}
