// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer is not served):
// only the members the built files call. There is no native library: playback is the platform
// player of AndroidMediaPlayer; options, logging and profiling are accepted and have no effect.
package tv.danmaku.ijk.media.player;

import android.media.PlaybackParams;
import android.os.Build;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    // the stand-in's own values: setOption ignores them
    public static final int OPT_CATEGORY_FORMAT = 101;
    public static final int OPT_CATEGORY_CODEC = 102;
    public static final int OPT_CATEGORY_PLAYER = 103;
    public static final int SDL_FCC_RV32 = 104;

    private float speed = 1.0f;

    public IjkMediaPlayer() {
        super();
    }

    /**
     * Nothing to load: the platform player needs no native library.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setLogEnabled(boolean enable) {
    }

    /**
     * Playback speed goes to the platform player where it supports it (API 23+).
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = mInternalMediaPlayer.getPlaybackParams();
                mInternalMediaPlayer.setPlaybackParams(params.setSpeed(speed));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }

    /**
     * The platform player gives no network speed.
     */
    public long getTcpSpeed() {
        return 0;
    }
}
