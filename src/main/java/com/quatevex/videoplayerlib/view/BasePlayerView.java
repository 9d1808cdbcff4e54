/*
 * Hosts a video player in a FrameLayout: a black inner container holds a texture view for the
 * picture beneath a controller view, and for full screen that container moves into the activity
 * content view and back. Subclasses supply the presenter and controller; setUp stores the item,
 * start builds the texture view, and once its first surface exists the surface, item and this
 * listener go to the presenter. Player callbacks and controller calls then move mCurrentState
 * through preparing, prepared, playing, buffering, paused, completed and error, and most changes
 * are pushed to the controller. Accelerometer readings and configuration changes request screen
 * orientation and switch full screen, and an ON_DESTROY lifecycle event releases everything.
 */
package com.quatevex.videoplayerlib.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.controller.IPlayController;
import com.quatevex.videoplayerlib.listener.IMediaPlayerListener;
import com.quatevex.videoplayerlib.listener.IOrientationSensorListener;
import com.quatevex.videoplayerlib.listener.IVideoActionListener;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.model.MediaItem;
import com.quatevex.videoplayerlib.player.MediaPlayerWrapper;
import com.quatevex.videoplayerlib.presenter.BasePlayPresenter;
import com.quatevex.videoplayerlib.presenter.IPlayPresenter;
import com.quatevex.videoplayerlib.utils.PlayerLog;
import com.quatevex.videoplayerlib.utils.TimeUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * 视频播放控件
 */

public abstract  class BasePlayerView extends FrameLayout implements LifecycleObserver,IMediaPlayerListener, IOrientationSensorListener.SZYSensorListner,IPlayerView {

    private final String TAG = BasePlayerView.class.getSimpleName();

    /**
     * Receives the events forwarded by onEvent together with the current sensor orientation code;
     * release clears it.
     */
    protected IVideoActionListener mVideoActionListener;

    /**
     * Width and height come from the player in onPrepared and onVideoSizeChanged; setRenderView
     * reapplies them to a new render view only when both are above zero.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Sample aspect ratio numerator and denominator, set only in onVideoSizeChanged and so zero
     * until the player reports a size; setRenderView skips them while either is zero.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mBufferPercentage;//视频缓冲的进度
    /**
     * Wraps mSurfaceTexture and is what the presenter and the shared MediaPlayerWrapper render
     * into; created once per texture and released in releaseSurface or when changeToSurface
     * replaces it.
     */
    private Surface mSurface;
    /**
     * Either handed in through setSurfaceTexture and reattached to a new texture view, or taken
     * from the texture view on its first surface; releaseSurface releases and clears it.
     */
    private SurfaceTexture mSurfaceTexture;//SurfaceTexture
    /**
     * Taken from the extra value of a rotation-changed info event and reapplied to every render
     * view that setRenderView installs.
     */
    private int mVideoRotationDegree;//视频角度
    /**
     * Holds the what value of the last onError call; only onError assigns it, so getErrorCode
     * keeps returning it during later plays.
     */
    private int mErrorCode;//播放错误的code

    /**
     * Set by setUp or startNew and passed to the presenter each time preparation starts, including
     * replays from restart.
     */
    protected MediaItem mCurrPlayItem;//当前正在播放的媒体item

    /**
     * Inner layout that holds the texture view at index 0 with the controller view above it; full
     * screen moves this container, not the outer view, into the activity content view.
     */
    private FrameLayout mContainer;//播放View的容器

    /**
     * Must be set before setUp, which re-adds it and would throw through setPlayController if it
     * were null; release clears it.
     */
    private IPlayController mPlayController;//播放控制的view
    /**
     * Render view of the current texture view; null after releaseSurface, so size and rotation
     * updates arriving then are only cached in fields.
     */
    private IRenderView mRenderView;
    /**
     * Created in initTextureView or changeToSurface and discarded by releaseSurface, which lets
     * the next start create a fresh one.
     */
    private PlayTextureView mPlayTextureView;//显示视频的TextureView
    /**
     * Set by a subclass through setPlayPresenter and cleared by release.
     */
    private IPlayPresenter mPlayPresenter;
    /**
     * Non-null only between start and releaseAudio; the volume getters fall back to 0 while it is
     * null.
     */
    private AudioManager mAudioManager;

    /**
     * Passed with each raw sensor angle to getOrientationForAngle when that angle is converted to
     * an orientation code.
     */
    private static final int ANGLE_OFFSET = 15;
    private SensorManager mSensorManager;
    /**
     * Non-null exactly while the accelerometer listener is registered, which is how register and
     * unregister avoid duplicate work.
     */
    private IOrientationSensorListener mSensorListener;
    /**
     * Set by release and cleared again by start; while set, sensor readings and configuration
     * changes are ignored.
     */
    private boolean isRelease;//是否已经释放
    private boolean isNoNeedConfig;//屏幕旋转时是否不调用Activity#onConfigurationChanged
    private boolean isNoNeedScreenChangeWhenFull;//全屏时，是否不需要响应自动转屏回调
    // 播放器的状态: -1 错误, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放中缓冲, 6 暂停中缓冲, 7 播放结束
    protected int mCurrentState = ConstantKeys.CurrentState.STATE_IDLE;
    /**
     * Set from outside through setPlayerLayoutState; restart treats the no-network-pause and
     * no-wifi-prompt states like a pause and resumes playback.
     */
    protected int mPlayerLayoutState = ConstantKeys.ShowLayoutState.STATE_NO_PLAYER;// 播放器布局的状态
    private int mCurrentMode = ConstantKeys.PlayMode.MODE_TINY_SCREEN;// 播放器的模式: 1001 小屏, 1002 全屏
    /**
     * Read by enterFullScreen to choose between portrait and landscape full screen; choosing the
     * vertical mode also stops the sensor listener.
     */
    private int mCurrentFullScreenMode = ConstantKeys.PlayFullScreenMode.MODE_HOR_FULL_SCREEN;// 手机全屏样式设置,默认水平模式(1101), 1102 为竖向
    /**
     * Kept so that each new render view from setRenderView gets the scale type last passed to
     * setScaleType.
     */
    private int mCurrAspectRatioMode = ConstantKeys.ScaleType.fitParent;

    /**
     * 当前屏幕的方向
     */
    private int mCurOrientation = 0;
    /**
     * Chooses the orientation mapping in checkSensorScreen; only the tablet branch also acts on
     * negative codes.
     */
    private boolean isTabletDevice = false;

    public BasePlayerView(Context context) {
        this(context, null);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so init always runs and the container exists
        // before any other method is called.
        init();
    }

    private void init() {

        mContainer = new FrameLayout(getContext());
        mContainer.setBackgroundColor(Color.BLACK);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The container fills this view; the only children added to it later are the texture view
        // and the controller view.
        addView(mContainer,layoutParams);
    }

    /**
     * 设置业务处理类
     */
    protected  void setPlayPresenter(BasePlayPresenter presenter){
        // A null presenter is rejected here at once, before start or setUp can call into it.
        if (presenter == null) {
            throw new IllegalArgumentException("presenter is null");
        }
        mPlayPresenter = presenter;
    }

    /**
     * 设置控制器
     */
    protected  void setPlayController(IPlayController controller){
        if (controller == null) {
            throw new IllegalArgumentException("controller is null");
        }

        // Removing the previous controller view first lets the same controller be passed again, as
        // setUp does, without addView failing because the view already has a parent; it is
        // re-added last so it sits above the texture view.
        if (mPlayController != null) {
            mContainer.removeView(mPlayController.getControllerView());
        }

        this.mPlayController = controller;
        this.mPlayController.setVideoPlayerView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mPlayController.getControllerView(), layoutParams);
    }

    private void setRenderView(IRenderView renderView) {

        // Null is ignored, leaving any previous render view in place.
        if(renderView==null)return;

        this.mRenderView = renderView;
        // Starts from the sizes held by the shared MediaPlayerWrapper, then overrides them with
        // this view's cached values when those are positive; for example before any onPrepared
        // mVideoWidth is 0, so the wrapper's width stays in effect.
        mRenderView.setVideoSize(MediaPlayerWrapper.getInstance().getVideoWidth(), MediaPlayerWrapper.getInstance().getVideoHeight());
        mRenderView.setVideoSampleAspectRatio(MediaPlayerWrapper.getInstance().getVideoSarNum(), MediaPlayerWrapper.getInstance().getVideoSarDen());
        mRenderView.setAspectRatio(mCurrAspectRatioMode);

        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        }

        // Rotation is always applied, so a fresh render view keeps the last rotation the player
        // reported.
        mRenderView.setVideoRotation(mVideoRotationDegree);
    }

    protected void setIVideoActionListener(IVideoActionListener listener) {
        mVideoActionListener = listener;
    }

    /**
     * 设置屏幕旋转时是否不调用{@link Activity#onConfigurationChanged(Configuration)}方法，
     * 一般在Activity中的{@link Activity#onConfigurationChanged(Configuration)}方法调用了<br>
     * super.onConfigurationChanged(newConfig)方法导致布局重新初始化的情况下，需要调用该方法<br>
     * 设置为true,然后由用户根据需要，在Activity的{@link Activity#onConfigurationChanged(Configuration)}做处理。
     *
     * @param isNoNeed true 不调用, false 要调用
     */
    public void setNoNeedConfigChange(boolean isNoNeed) {
        // Only read inside the task posted by onConfigurationChanged.
        this.isNoNeedConfig = isNoNeed;
    }

    /**
     * 全屏时，是否不需要响应自动转屏回调
     *
     * @param isNoNeed true 不响应, false 要响应
     */
    public void setNoNeedScreenChangeWhenFull(boolean isNoNeed) {
        // Checked in checkSensorScreen before any orientation work, and it applies in every mode,
        // not only full screen.
        this.isNoNeedScreenChangeWhenFull = isNoNeed;
    }

    //<editor-fold desc="TextureView SurfaceTexture 相关">
    /**
     * 初始化显示视频的TextureView
     */
    private void initTextureView() {
        // Returns early when a texture view already exists, so the callback below is attached once
        // per texture view; releaseSurface clears the field so the next start builds a new one.
        if (mPlayTextureView != null) {
            return;
        }

        mPlayTextureView = new PlayTextureView(getContext());
        VideoTexture textureView = mPlayTextureView.getTextureView();
        if (textureView != null) {
            setRenderView(textureView);
        }

        // 同一个播放实例仅在第一次加载的时候才添加监听
        mPlayTextureView.setSurfaceTextureListener(new PlayTextureView.SurfaceTextureCallback() {

            @Override
            public void onFirstSurfaceAvailable() {

                // Playback setup waits for the first surface: the state goes to preparing, the
                // Surface is created, and the presenter receives surface, item and this listener
                // before the controller hears of the new state; onPrepared continues the sequence.
                if (mPlayPresenter == null) return;

                mCurrentState = ConstantKeys.CurrentState.STATE_PREPARING;
                // Must run before setSurface, since it creates mSurface from the texture.
                initSurfaceTexture();

                mPlayPresenter.setSurface(mSurface);
                mPlayPresenter.setUp(mCurrPlayItem);
                mPlayPresenter.setIMediaPlayerListener(BasePlayerView.this);
                mPlayController.onPlayStateChanged(mCurrentState);
            }
        });
        addTextureView();// 添加视图
    }

    /**
     * 布局视频画面
     *
     * @param aspectRatioMode 画面的比例，填充全屏，根据视频的实际比例；预设的屏幕比例
     */
    public void setScaleType(int aspectRatioMode) {
        // The mode is stored even when no render view exists yet, so setRenderView applies it
        // later.
        mCurrAspectRatioMode = aspectRatioMode;
        if (mRenderView != null) {
            mRenderView.setAspectRatio(aspectRatioMode);
        }
    }

    /**
     * 设置SurfaceTexture
     *
     * @param surfaceTexture TextureView的SurfaceTexture
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Only stores the texture; initSurfaceTexture attaches it to the texture view the next
        // time a first surface becomes available.
        this.mSurfaceTexture = surfaceTexture;
    }

    /**
     * 初始化SurfaceTexture
     */
    private void initSurfaceTexture() {
        if (mPlayTextureView == null) {
            return;
        }

        // A stored texture wins over the view's own, so a texture kept across a lifecycle change
        // is reattached instead of replaced.
        if (mSurfaceTexture != null) {
            // 防止生命周期引起的SurfaceTexture销毁
            mPlayTextureView.setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = mPlayTextureView.getSurfaceTexture();
        }

        // An existing Surface is kept, so a new one is created only after releaseSurface has
        // cleared the field.
        if (mSurface == null) {
            mSurface = new Surface(mSurfaceTexture);
        }
    }

    /**
     * Activity生命周期变化，重新设置SurfaceTexture
     *
     * @param surfaceTexture new SurfaceTexture
     */
    public void changeToSurface(SurfaceTexture surfaceTexture) {
        // The old texture view is dropped and a new one built; removing it first means
        // addTextureView below places only the new view at index 0.
        mContainer.removeView(mPlayTextureView);
        mPlayTextureView = new PlayTextureView(getContext());
        VideoTexture textureView = mPlayTextureView.getTextureView();
        if (textureView != null) {
            setRenderView(textureView);
        }
        // With a texture supplied the switch happens at once: the old Surface is released, a new
        // one wraps the texture, and both the presenter and the shared MediaPlayerWrapper get it;
        // this branch calls the presenter directly, so one must be set.
        if (surfaceTexture != null) {
            this.mSurfaceTexture = surfaceTexture;
            mPlayTextureView.setSurfaceTexture(mSurfaceTexture);
            if (mSurface != null) mSurface.release();
            mSurface = new Surface(mSurfaceTexture);
            mPlayPresenter.setSurface(mSurface);
            MediaPlayerWrapper.getInstance().setSurface(mSurface);
        } else {
            // Without a texture the same swap waits until the new view reports its first surface,
            // and the callback does nothing if the presenter or texture view has been cleared by
            // then.
            mPlayTextureView.setSurfaceTextureListener(new PlayTextureView.SurfaceTextureCallback() {

                @Override
                public void onFirstSurfaceAvailable() {

                    if (mPlayPresenter == null) return;

                    if(mPlayTextureView==null) return;

                    mSurfaceTexture = mPlayTextureView.getSurfaceTexture();
                    if (mSurface != null) mSurface.release();
                    mSurface = new Surface(mSurfaceTexture);

                    mPlayPresenter.setSurface(mSurface);
                    MediaPlayerWrapper.getInstance().setSurface(mSurface);
                }
            });
        }
        addTextureView();// 添加视图
    }
    //</editor-fold>

    //<editor-fold desc="init">
    private void addTextureView() {
        // Removing first keeps addView from throwing when the view already has a parent; index 0
        // keeps the picture beneath the controller view.
        mContainer.removeView(mPlayTextureView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mPlayTextureView, 0, layoutParams);
    }

    private void initAudioManager() {
        // The manager is looked up once and kept until releaseAudio clears it, so repeated starts
        // request focus only once.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                // Requests lasting focus on the music stream with no change listener, so focus
                // changes are not reported back here; releaseAudio abandons it.
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * 注册{@link SensorManager#SENSOR_ACCELEROMETER}
     */
    public void  registerSensorListener() {
        // Guarded by mSensorListener, so calling this twice registers the accelerometer only once;
        // readings reach checkSensorScreen through the listener.
        if (mSensorListener == null) {
            mSensorManager = (SensorManager) getContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorListener = new IOrientationSensorListener(this);
            mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 解注册{@link SensorManager#SENSOR_ACCELEROMETER}
     */
    public void unregisterSensorListener() {
        if (mSensorListener != null) {
            // Unregisters from the same manager that registered it and drops the listener so a
            // later register call starts afresh.
            mSensorManager.unregisterListener(mSensorListener);
            mSensorListener.release();
            mSensorListener = null;
        }
        // Resetting to 0 means that after the next registration a first reading that maps to 0
        // counts as no change and requests nothing.
        mCurOrientation = 0;
    }

    /**
     * 设置手机全屏样式,本方法主要用于横向全屏(用户手动点击全屏按钮触发手机横向)的前提下,切换到纵向全屏.
     *
     * @param screenOrientationMode 1102 为纵向全屏
     */
    public void setFullScreenMode(int screenOrientationMode) {
        mCurrentFullScreenMode = screenOrientationMode;
        // Only the vertical mode stops the sensor; any other value is just stored for
        // enterFullScreen, and the sensor is not re-registered here.
        if (screenOrientationMode == ConstantKeys.PlayFullScreenMode.MODE_VER_FULL_SCREEN) {
            unregisterSensorListener();
        }
    }
    //</editor-fold>

    //<editor-fold desc="IPlayerView 接口实现">
    /**
     * 设置视频播放资源item
     *
     * @param playItem 资源 item
     */
    @Override
    public void setUp(MediaItem playItem) {
        // Both presenter and item are required here; a null controller fails inside
        // setPlayController instead.
        if (mPlayPresenter == null || playItem == null) {
            throw new IllegalArgumentException("play param is null " +
                    " mPlayPresenter=" + mPlayPresenter + ",playItem=" + playItem);
        }

        // Returns to idle and discards audio focus, surface and presenter state, so the following
        // start call can rebuild them.
        releasePlayer();//切换播放先释放VideoPlayer
        // Re-adding the same controller puts its view back on top of the container.
        setPlayController(mPlayController);

        mCurrPlayItem = playItem;
        // The controller only shows item information here; nothing plays until start.
        mPlayController.onShowVideoInfo(mCurrPlayItem);
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {

        // Starting is allowed only from idle, which setUp, releasePlayer and restart rely on;
        // other states only log.
        if (mCurrentState == ConstantKeys.CurrentState.STATE_IDLE) {
            isRelease = false;//确保当前VideoPlayer不是释放状态
            initAudioManager();
            // Playback itself begins later, from the texture view's first-surface callback.
            initTextureView();

        } else {
            PlayerLog.debug("VideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    /**
     * 播放新视频
     *
     * @param playItem 资源 item
     */
    public void startNew(MediaItem playItem) {
        // Unlike setUp this keeps the current surface and switches the item in place; a null item
        // is ignored, and the presenter and controller must already be set.
        if (playItem == null) return;
        mCurrPlayItem = playItem;
        mCurrentState = ConstantKeys.CurrentState.STATE_PREPARING;

        mPlayPresenter.setUp(mCurrPlayItem);
        mPlayPresenter.setIMediaPlayerListener(this);
        mPlayController.onPlayStateChanged(mCurrentState);
    }

    /**
     * 开始播放，主要用于重新开始，重播等功能使用
     */
    @Override
    public void restart() {
        // Paused, or held by a no-network or no-wifi layout state, resumes straight to playing,
        // while a buffering pause becomes buffering playing; for example a paused state with any
        // layout state calls presenter start and reports playing.
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PAUSED ||
                mPlayerLayoutState == ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE ||
                mPlayerLayoutState == ConstantKeys.ShowLayoutState.STATE_NO_WIFI_PROMPT) {
            mPlayPresenter.start();
            mCurrentState = ConstantKeys.CurrentState.STATE_PLAYING ;
            mPlayController.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED) {
            mPlayPresenter.start();
            mCurrentState = ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING ;
            mPlayController.onPlayStateChanged(mCurrentState);
        } else if(mCurrentState == ConstantKeys.CurrentState.STATE_COMPLETED) {
            mPlayPresenter.setUp(mCurrPlayItem);
            mCurrentState = ConstantKeys.CurrentState.STATE_PREPARING ;
            mPlayController.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == ConstantKeys.CurrentState.STATE_ERROR) {
            mPlayPresenter.setUp(mCurrPlayItem);
            mCurrentState = ConstantKeys.CurrentState.STATE_PREPARING ;
            mPlayController.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == ConstantKeys.CurrentState.STATE_IDLE) {
            if (mCurrPlayItem != null) {
                start();
            }
        } else {
            PlayerLog.debug("VideoPlayer在mCurrentState == " + mCurrentState + "时不能调用restart()方法.");
        }
    }

    /**
     * 设置音量
     *
     * @param volume 音量值
     */
    @Override
    public void setVolume(int volume) {
        if (mAudioManager != null) {
            // Flag 0 sets the music stream volume without showing the system volume UI; valid
            // values run from 0 up to getMaxVolume.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * 播放状态：播放idle
     *
     * @return true属于播放idle
     */
    @Override
    public boolean isIdle() {
        // Each of the following state checks compares mCurrentState with a single constant.
        return mCurrentState == ConstantKeys.CurrentState.STATE_IDLE;
    }

    /**
     * 播放状态：正在准备播放
     *
     * @return true属于准备播放
     */
    @Override
    public boolean isPreparing() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PREPARING;
    }

    /**
     * 播放状态：已准备播放
     *
     * @return true属于已准备播放
     */
    @Override
    public boolean isPrepared() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PREPARED;
    }

    /**
     * 播放状态：播放中缓冲中
     *
     * @return true属于播放中缓冲中
     */
    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING;
    }

    /**
     * 播放状态：暂停中缓冲中
     *
     * @return true属于暂停中缓冲中
     */
    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED;
    }

    /**
     * 播放状态：播放中
     *
     * @return true属于播放中
     */
    @Override
    public boolean isPlaying() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING;
    }

    /**
     * 播放过程：暂停
     *
     * @return true属于暂停
     */
    @Override
    public boolean isPaused() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PAUSED;
    }

    /**
     * 播放状态：播放异常
     *
     * @return true属于播放异常
     */
    @Override
    public boolean isError() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_ERROR;
    }

    /**
     * 播放状态：播放结束
     *
     * @return true属于播放结束
     */
    @Override
    public boolean isCompleted() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_COMPLETED;
    }

    /**
     * 是否全屏模式
     *
     * @return true属于全屏
     */
    @Override
    public boolean isFullScreen() {
        // Only the two mode constants are ever assigned to mCurrentMode, so isFullScreen and
        // isTinyScreen are opposites.
        return mCurrentMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN;
    }

    /**
     * 播放器是否工作在小屏状态
     *
     * @return true属于小屏
     */
    @Override
    public boolean isTinyScreen() {
        return mCurrentMode == ConstantKeys.PlayMode.MODE_TINY_SCREEN;
    }

    /**
     * 获取最大音量值
     *
     * @return 最大音量值
     */
    @Override
    public int getMaxVolume() {
        if (mAudioManager != null) {
            // Returns 0 before start and after release, when there is no audio manager.
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * 获取当前播放模式
     *
     * @return 当前播放模式
     */
    @Override
    public int getPlayMode() {
        return mCurrentMode;
    }

    /**
     * 获取当前播放状态
     *
     * @return 当前播放状态
     */
    @Override
    public int getCurrState() {
        return mCurrentState;
    }

    /**
     * 设置播放状态
     */
    @Override
    public void setCurrState(int currState) {
        // Only stores the value; unlike the internal transitions it does not notify the
        // controller.
        mCurrentState = currState;
    }

    /**
     * 设置播放器的状态
     */
    @Override
    public void setPlayerLayoutState(int playerLayoutState) {
        // Read by restart to decide whether playback may resume.
        mPlayerLayoutState = playerLayoutState;
    }

    /**
     * 获取当前播放器的状态
     */
    @Override
    public int getPlayerLayoutState() {
        return mPlayerLayoutState;
    }

    /**
     * 获取当前音量
     *
     * @return 当前音量值
     */
    @Override
    public int getVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * 获取当前播放的本地错误码
     *
     * @return 当前播放的本地错误码
     */
    @Override
    public int getErrorCode() {
        // The what code of the most recent error, or 0 if none has occurred.
        return mErrorCode;
    }

    /**
     * 获取当前播放资源的路径
     *
     * @return 当前播放资源的路径
     */
    @Override
    public String getPlayUrl() {
        // Never returns null: a missing item or an empty url both yield an empty string.
        if (mCurrPlayItem != null && !TextUtils.isEmpty(mCurrPlayItem.getUrl())) {
            return mCurrPlayItem.getUrl();
        }
        return "";
    }

    /**
     * 获取视频缓冲进度
     *
     * @return 视频缓冲进度
     */
    @Override
    public int getBufferPercentage() {
        // Last percentage reported by onBufferingUpdate, kept unchanged.
        return mBufferPercentage;
    }

    /**
     * 获取网络速度
     *
     * @return 网络速度
     */
    @Override
    public long getTcpSpeed() {
        // Delegates to the presenter, so it can only be called while one is set.
        return mPlayPresenter.getTcpSpeed();
    }
    //</editor-fold>

    //<editor-fold desc="IPlayerView 接口全/退出">
    /**
     * 进入竖屏全屏(不受重力和其他逻辑影响直接执行)。
     * 注意:
     *  SCREEN_ORIENTATION_VERTICAL will set the orientation to 1 mean SCREEN_ORIENTATION_PORTRAIT
     */
    @Override
    public void enterVerticalFullScreen() {
        // Already being in full screen means nothing to do; otherwise the activity is forced to
        // portrait and the container moves into its content view.
        if (mCurrentMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN) {
            return;
        }

        TimeUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TimeUtils.hideActionBar(getContext());// 隐藏 ActionBar、状态栏
        ViewGroup contentView = TimeUtils.getActivity(getContext()).findViewById(android.R.id.content);
        // The container must leave this view first because a view can have only one parent; this
        // outer view stays in place, empty.
        removeView(mContainer);// 移除容器
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, params);// 变成全屏布局

        // The mode changes only after the move, and the controller is notified last so it sees the
        // new layout.
        mCurrentMode = ConstantKeys.PlayMode.MODE_FULL_SCREEN ;// 修改当前状态

        if (mPlayController != null) {
            mPlayController.onPlayModeChanged(mCurrentMode);
        }
    }

    @Override
    public void enterFullScreen() {

        if (mCurrentMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN) {
            return;
        }
        // 调用这些代码才能让activity横向全屏
        if (mCurrentFullScreenMode == ConstantKeys.PlayFullScreenMode.MODE_VER_FULL_SCREEN) {
            // Vertical mode delegates to the portrait path; otherwise landscape is requested and
            // showFullScreenUI moves the container.
            enterVerticalFullScreen();
        } else {
            TimeUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            showFullScreenUI();
        }
    }

    @Override
    public boolean exitFullScreen() {

        // The result tells the caller whether full screen was actually left, false when already in
        // the small mode.
        if (mCurrentMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN) {
            TimeUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitFullScreenUI();
            return true;
        }
        return false;
    }

    @Override
    public void releasePlayer() {
        // Marking idle first lets start run again; the presenter reset follows the release of
        // audio and surface.
        mCurrentState = ConstantKeys.CurrentState.STATE_IDLE;
        releaseAudio();
        releaseSurface();
        if (mPlayPresenter != null) {
            mPlayPresenter.reset();
        }
    }

    @Override
    public void release() {
        // Unlike releasePlayer this is final: presenter and controller are destroyed and cleared,
        // so setUp throws until new ones are set, and the flag silences sensor and configuration
        // callbacks until the next start.
        isRelease = true;
        releasePlayer();
        if (mPlayPresenter != null) {
            mPlayPresenter.destroy();
        }
        if (mPlayController != null) {
            mPlayController.destroy();
        }
        // Removes both the texture view and the controller view from the container.
        mContainer.removeAllViews();
        mPlayController = null;
        mPlayPresenter = null;
        mVideoActionListener = null;
    }

    /**
     * 显示全屏UI
     * 如果是全屏播放,直接转到这个界面
     */
    private void showFullScreenUI() {
        // Shared by enterFullScreen and configuration changes; the early return makes repeated
        // landscape callbacks no-ops.
        if (mCurrentMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN) {
            return;
        }

        TimeUtils.hideActionBar(getContext());// 隐藏 ActionBar、状态栏

        ViewGroup contentView = TimeUtils.getActivity(getContext()).findViewById(android.R.id.content);

        removeView(mContainer);// 移除容器
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        contentView.addView(mContainer, params);// 变成全屏布局

        mCurrentMode = ConstantKeys.PlayMode.MODE_FULL_SCREEN ;// 修改当前状态

        if (mPlayController != null) {
            mPlayController.onPlayModeChanged(mCurrentMode);
        }
    }

    /**
     * 退出全屏UI
     * 全屏获取返回键点击时需要执行这个方法
     */
    private void exitFullScreenUI() {

        // Returns early when already small, so portrait configuration changes after an exit change
        // nothing.
        if (mCurrentMode == ConstantKeys.PlayMode.MODE_TINY_SCREEN) {
            return;
        }

        TimeUtils.showActionBar(getContext());// 恢复 ActionBar、状态栏

        ViewGroup contentView = TimeUtils.getActivity(getContext()).findViewById(android.R.id.content);
        // The container goes back into this view, reversing the move made on entering full screen.
        contentView.removeView(mContainer);// 从全屏布局中移除容器

        // 变回默认布局方式
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mContainer, layoutParams);

        mCurrentMode = ConstantKeys.PlayMode.MODE_TINY_SCREEN ;// 修改当前状态
        if (mPlayController != null) {
            mPlayController.onPlayModeChanged(mCurrentMode);
        }

        // 切换回普通播放模式
        setOnKeyListener(null);
    }

    /**
     * 释放音频
     */
    private void releaseAudio() {
        // Abandons the focus requested in initAudioManager and drops the manager, so the volume
        // getters then return 0 and the next start requests focus again.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
    }

    /**
     * 释放Surface
     */
    private void releaseSurface() {
        // Removes the view, releases the Surface and then its SurfaceTexture, and clears the
        // render view; with mPlayTextureView null the next initTextureView builds everything anew.
        mContainer.removeView(mPlayTextureView);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mRenderView = null;
        mPlayTextureView = null;
    }
    //</editor-fold>

    //<editor-fold desc="IMediaPlayerListener">
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion turns off keep-screen-on, which onPrepared had turned on.
        mCurrentState = ConstantKeys.CurrentState.STATE_COMPLETED ;
        mPlayController.onPlayStateChanged(mCurrentState);
        PlayerLog.debug("onCompletion ——> STATE_COMPLETED");
        mContainer.setKeepScreenOn(false);// 清除屏幕常亮
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The controller receives what and extra; returning true reports the error as handled to
        // the player.
        mCurrentState = ConstantKeys.CurrentState.STATE_ERROR;
        mPlayController.onPlayStateChanged(mCurrentState, what ,extra);
        mErrorCode = what;
        PlayerLog.debug("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {

        // Rendering start is where the state becomes playing; onPrepared only reaches prepared.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {

            mCurrentState = ConstantKeys.CurrentState.STATE_PLAYING ;
            mPlayController.onPlayStateChanged(mCurrentState, what ,extra);
            PlayerLog.debug("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");

        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {// 显示 loading

            // Buffering remembers whether playback was paused: paused or buffering-paused become
            // buffering-paused, and every other state becomes buffering-playing; for example
            // playing followed by a buffering-start event gives buffering-playing.
            mPlayController.showLoading();
            if (mCurrentState == ConstantKeys.CurrentState.STATE_PAUSED || mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED) {
                mCurrentState = ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED ;
                PlayerLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
            } else {
                mCurrentState = ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING ;
                PlayerLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
            }

            mPlayController.onPlayStateChanged(mCurrentState, what ,extra);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {// 隐藏 loading

            // Buffering end undoes the split: buffering-playing returns to playing and
            // buffering-paused to paused; the two checks are separate ifs, but after the first
            // sets playing the second cannot match, so at most one transition happens.
            mPlayController.dismissLoading();

            if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING) {
                mCurrentState = ConstantKeys.CurrentState.STATE_PLAYING;
                mPlayController.onPlayStateChanged(mCurrentState, what ,extra);
                PlayerLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
            }

            if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED) {
                mCurrentState = ConstantKeys.CurrentState.STATE_PAUSED;
                mPlayController.onPlayStateChanged(mCurrentState, what ,extra);
                PlayerLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
            }

        } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {// 视频角度发生变化

            // The degree value arrives in extra and is stored even without a render view, so
            // setRenderView can apply it later.
            mVideoRotationDegree = extra;//保存该视频角度
            if (mRenderView != null) {
                mRenderView.setVideoRotation(mVideoRotationDegree);
            }
        }else if(what == IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE){
            // Not-seekable and all other info codes are only logged; every info event returns
            // true.
            PlayerLog.debug("视频不能seekTo，为直播视频");
        } else {
            PlayerLog.debug("onInfo ——> what：" + what);
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {

        // Width and height are read from the player; the aspect ratio uses values cached by
        // onVideoSizeChanged, which may still be zero at this point.
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if (mRenderView != null) {
                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
            }
        }

        // Preparation ends by starting playback at once, so no manual start follows; the screen is
        // kept on until completion.
        mCurrentState = ConstantKeys.CurrentState.STATE_PREPARED ;
        mPlayPresenter.start();
        mPlayController.onPlayStateChanged(mCurrentState);
        mContainer.setKeepScreenOn(true);// 保持屏幕常亮
    }



    /**
     * Seek completion needs no state change here.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    @Override
    public void onEvent(int eventCode) {
        // Events are dropped when no listener is set; each carries the last orientation code from
        // checkSensorScreen.
        if (mVideoActionListener != null) {
            mVideoActionListener.onEvent(eventCode, mCurOrientation);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar, int den) {
        // The callback arguments are ignored in favour of the player's own getters.
        this.mVideoWidth = mp.getVideoWidth();
        this.mVideoHeight = mp.getVideoHeight();
        this.mVideoSarNum = mp.getVideoSarNum();
        this.mVideoSarDen = mp.getVideoSarDen();

        // A zero width or height skips the render update and relayout; otherwise requestLayout
        // lets the render view measure with the new size.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if (mRenderView != null) {
                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
            }
            requestLayout();
        }
    }

    /**
     * Timed text events are accepted and ignored.
     */
    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

    }
    //</editor-fold>

    //<editor-fold desc="重力感应处理">
    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * 设置设备是否是平板，平板采用与一般手机不同的重力感应切换规则
     *
     * @param isTabletDevice true 为平板
     */
    public void setTabletDevice(boolean isTabletDevice) {
        // Each sensor reading checks this flag, so it takes effect from the next reading.
        this.isTabletDevice = isTabletDevice;
    }

    @Override
    public void checkSensorScreen(int orientation) {
        // Readings are dropped when the angle is negative, the controller is absent or
        // screen-locked, the view is released, or automatic rotation is turned off.
        if (orientation < 0) return;
        if (mPlayController == null) return;
        if (mPlayController.isScreenLock()) return;
        if (isRelease) return;
        if (isNoNeedScreenChangeWhenFull) return;//全屏屏幕变化不进行回调

        // 由传感器角度换算出的屏幕方向
        int degreeOrientation = IOrientationSensorListener.getOrientationForAngle(orientation, ANGLE_OFFSET);
        // Stays -1, meaning no request, for any code the switch does not map.
        int requestOrientation = -1;
        if (isTabletDevice) {
            // On tablets any change of code, negative included, is acted on: -1, 0 and 2 all ask
            // for portrait, 1 for reverse landscape and 3 for landscape; for example moving from 0
            // to 2 requests portrait again and still fires the orientation-change event.
            if (mCurOrientation == degreeOrientation) return;
            mCurOrientation = degreeOrientation;
            Log.i(TAG, "checkSensorScreen() orientation=" + degreeOrientation);
            switch (mCurOrientation) {
                case -1:
                case 0:
                case 2:
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 1:
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case 3:
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }

            if (requestOrientation != -1) {
                // The activity is asked for the new orientation first, then listeners are told
                // through onEvent.
                TimeUtils.getActivity(getContext()).setRequestedOrientation(requestOrientation);
                this.onEvent(IVodVideoActionListener.VIDEO_ON_SCREEN_ORI_CHANGE);
            }

        } else {
            // Phones ignore negative codes and repeats; a code of 2 is stored but maps to no
            // orientation, so nothing is requested, and for example 3 then 2 leaves landscape in
            // place while a later 3 counts as a change and fires the event again.
            if (mCurOrientation == degreeOrientation ||
                    degreeOrientation < 0) return;
            //算出的角度有变化
            mCurOrientation = degreeOrientation;
            Log.i(TAG, "checkSensorScreen() orientation=" + degreeOrientation);
            switch (mCurOrientation) {
                case 0:
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 1:
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case 3:
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }

            if (requestOrientation != -1) {
                TimeUtils.getActivity(getContext()).setRequestedOrientation(requestOrientation);
                this.onEvent(IVodVideoActionListener.VIDEO_ON_SCREEN_ORI_CHANGE);
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Others">
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The switch is posted so it runs after the current configuration pass; release may happen
        // in between, which the task checks before acting.
        super.onConfigurationChanged(newConfig);

        post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onConfigurationChanged() isRelease=" + isRelease + " isNoNeedConfig=" + isNoNeedConfig +
                        " orientation=" + newConfig.orientation);
                if (isRelease) return;
                if (isNoNeedConfig) return;
                // Landscape enters full screen through showFullScreenUI regardless of the
                // full-screen style, and anything else exits; both return early when already in
                // the target mode.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showFullScreenUI();
                } else {
                    exitFullScreenUI();
                }
            }
        });
    }

    /**
     * These handlers fire only once the view is added as an observer to a Lifecycle; most of them
     * just log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        PlayerLog.debug("Lifecycle onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        PlayerLog.debug("Lifecycle onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        PlayerLog.debug("Lifecycle onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        PlayerLog.debug("Lifecycle onDestroy");
        // Destroying the owner releases the player fully and forgets the item, so the view needs a
        // new presenter, controller and item before it can play again.
        release();

        mCurrPlayItem = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(){
        // ON_ANY runs for every lifecycle event, in addition to the specific handlers.
        PlayerLog.debug("Lifecycle onAny");
    }

    //</editor-fold>


}
