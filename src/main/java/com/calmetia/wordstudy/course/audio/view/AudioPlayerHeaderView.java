/*
 * Builds a self-contained audio player header: it inflates a layout with a spinning cover disc,
 * title, seek bar, time labels and previous/toggle/next buttons, and owns a MusicPlayer that
 * reports back through the OnPlayerListener callbacks. Position callbacks are deferred through a
 * WeakHandler into handlerCallback, which updates the elapsed label and seek bar. The disc's
 * rotation animator is paused and resumed alongside playback by updatePlayToggle. Button presses
 * and state changes go to an OnAudioPlayerStateListener host, and playback milestones are reported
 * to AudioCount with an elapsed-study counter. Hosts call playAudio to load a track and onDestroy
 * to end the animator and release the player.
 */
package com.calmetia.wordstudy.course.audio.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.utils.AudioCount;
import com.calmetia.wordstudy.course.video.bean.MediaBean;
import com.calmetia.wordstudy.player.MusicPlayer;
import com.calmetia.wordstudy.player.OnPlayerListener;
import com.calmetia.wordstudy.player.PlayerSeekBar;
import com.calmetia.wordstudy.utils.TimeFormatUtils;
import com.calmetia.wordstudy.view.CircleImageView;

public class AudioPlayerHeaderView extends FrameLayout implements View.OnClickListener, IHandlerMessage, OnPlayerListener {
    private static final String TAG = "AudioPlayerHeaderView";
    /**
     * 默认的学习时间
     */
    private static final long DEF_STUDY_TIME = -3000;
    private ViewGroup mPlayerCover;

    private CircleImageView ivAudioPlaying;

    private ImageView ivAudioBg;

    private TextView tvAudioPlayerTitle;
    private ImageView ivBack;
    private TextView tvPlayerProgress;
    private PlayerSeekBar seekBar;
    private TextView tvDuration;
    private ImageView ivPlayLast;
    private ImageView ivPlayToggle;
    private ImageView ivPlayNext;
    private Context mContext;
    private OnAudioPlayerStateListener onAudioStateListener;
    private MusicPlayer mMusicPlayer;
    /**
     * One full turn every ROTATE_ANIMATOR_DURATION ms, repeating forever; set to null by
     * stopRotateAnimation.
     */
    private ObjectAnimator mRotateAnimator;
    /**
     * 动画时间
     */
    private static final long ROTATE_ANIMATOR_DURATION = 7200;
    /**
     * 当前时间
     */
    private int mCurrentPosition;
    /**
     * 总共时间
     */
    private int mCountDuration;

    /**
     * Cached once in initData from the seek bar, so a later change to the bar's max is not seen by
     * the progress/time conversions.
     */
    private int progressMax;


    /**
     * Carries position updates from onPositionChanged to handlerCallback; removing its pending
     * messages keeps stale positions from moving the thumb during a drag.
     */
    private WeakHandler mCommonHandler;
    private static final int MSG_WHAT_POSITION_CHANGED = 348;

    public AudioPlayerHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AudioPlayerHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public AudioPlayerHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView must run first: initData reads seekBar's max and binds the animator to
        // ivAudioPlaying, both of which initView looks up.
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.layout_audio_player_head,this,true);

        mPlayerCover = (ViewGroup)findViewById(R.id.player_cover);

        ivAudioPlaying = (CircleImageView)findViewById(R.id.iv_audio_playing);
        ivAudioBg = (ImageView)findViewById(R.id.iv_audio_bg);
        tvAudioPlayerTitle = (TextView)findViewById(R.id.audio_album_title);
        ivBack = (ImageView)findViewById(R.id.iv_back_audio);
        tvPlayerProgress = (TextView)findViewById(R.id.text_view_progress);
        seekBar = (PlayerSeekBar)findViewById(R.id.seek_bar_progress);
        tvDuration = (TextView)findViewById(R.id.text_view_duration);
        ivPlayLast = (ImageView)findViewById(R.id.button_play_last);
        ivPlayToggle = (ImageView)findViewById(R.id.button_play_toggle);
        ivPlayNext = (ImageView)findViewById(R.id.button_play_next);

        // Needs mPlayerCover and ivAudioPlaying already found, since it resizes both.
        initCover();


        ivBack.setOnClickListener(this);
        ivPlayLast.setOnClickListener(this);
        ivPlayToggle.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.info(TAG,"onProgressChanged() progress = " + progress + " fromUser = " + fromUser);
                // Only drags update the label here; programmatic progress from handlerCallback
                // already set the label itself.
                if (fromUser) {
                    updateProgressTextWithProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Drops queued position updates so they do not yank the thumb away while the user
                // drags.
                handlerRemoveCallbacks();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the thumb position back to a playback position using the last known
                // duration.
                int seekPosition = getSeekPosition(seekBar.getProgress());
                LogUtil.info(TAG,"onStopTrackingTouch()"+ seekPosition);
                if (mMusicPlayer != null) {
                    mMusicPlayer.seekTo(seekPosition);
                    // Clears again any updates queued during the drag that still carry the
                    // pre-seek position.
                    if(mMusicPlayer.isPlaying()) {
                        handlerRemoveCallbacks();
                    }
                }
            }
        });
    }


    private void initCover(){
        if(mPlayerCover == null){
            return;
        }
        // Integer math, multiplying before dividing: a 1620 px screen gives a 620 px cover, and
        // the disc below becomes 620 * 180 / 300 = 372 px square.
        int height = DeviceUtil.getScreenHeight(getContext()) *310/810;
        ViewGroup.LayoutParams layoutParams = mPlayerCover.getLayoutParams();
        layoutParams.height = height;

        layoutParams = ivAudioPlaying.getLayoutParams();
        layoutParams.height = height * 180/300;
        layoutParams.width = height * 180/300;
    }
    /**
     * 初始化数据
     */
    private void initData(){
        mMusicPlayer = new MusicPlayer(mContext);
        mMusicPlayer.setLooping(true);
        mMusicPlayer.setPlayerListener(this);

        mCommonHandler = new WeakHandler<>(this);

        // Requires seekBar to exist, which is why initView runs first.
        progressMax = seekBar.getMax();

        // Linear interpolation with RESTART makes each 0 to 360 degree turn run at constant speed
        // with no jump between cycles.
        mRotateAnimator = ObjectAnimator.ofFloat(ivAudioPlaying, "rotation", 0f, 360.0f);
        mRotateAnimator.setDuration(ROTATE_ANIMATOR_DURATION);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRotateAnimator.setRepeatCount(Animation.INFINITE);
    }


    /**
     * 删除消息
     */
    private void handlerRemoveCallbacks() {
        if (mCommonHandler != null) {
            mCommonHandler.removeMessages(MSG_WHAT_POSITION_CHANGED);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that ClickUtils treats as too rapid, so a double tap cannot pause and
        // resume at once.
        if(ClickUtils.isFastClick()){
            return;
        }
        if(v.getId() == R.id.iv_back_audio){
            if(onAudioStateListener != null){
                onAudioStateListener.onBack();
            }
        }else if(v.getId() == R.id.button_play_last){
            if(onAudioStateListener != null){
                onAudioStateListener.onPlayerPrev();
            }
        }else if(v.getId() == R.id.button_play_toggle){
            // When paused with no URL loaded, there is nothing to resume, so the host is asked to
            // advance to the next item instead.
            if(isPlayering()){
                onStop();
                updatePlayToggle(false);
            }else{
                if(StringUtils.isBlank(mPlayUrl)){
                    if(onAudioStateListener != null){
                        onAudioStateListener.onPlayerNext();
                    }
                }else {
                    onRestart();
                    updatePlayToggle(true);
                }
            }
            // Fired for every toggle press, after the play/pause or next decision above.
            if(onAudioStateListener != null){
                onAudioStateListener.onPlayerToggle();
            }
        }else if(v.getId() == R.id.button_play_next){
            if(onAudioStateListener != null){
                onAudioStateListener.onPlayerNext();
            }
        }
    }

    /**
     * Keeps the button image and disc rotation in step: true resumes rotation from the saved play
     * time, false records it and pauses.
     */
    public void updatePlayToggle(boolean isPlaying) {
        if (isPlaying) {
            if (ivPlayToggle != null) {
                ivPlayToggle.setImageResource(R.drawable.ff_play_zt);
            }
            resumeRotateAnimation();

        } else {
            if (ivPlayToggle != null) {
                ivPlayToggle.setImageResource(R.drawable.ff_play_bf);
            }
            pauseRotateAnimation();
        }
    }


    /**
     * 更新时间进度
     *
     * @param progress
     */
    private void updateProgressTextWithProgress(int progress) {
        // Maps thumb position to elapsed time: with a max of 1000, progress 250 and a 200000
        // duration, the label shows the time for 50000.
        float currentProgress = (float) progress / progressMax;
        float currentTime = mCountDuration * currentProgress;
        tvPlayerProgress.setText(TimeFormatUtils.formatElapsed((int) (currentTime)));
    }

    /**
     * 从seekProgress中计算出播放的时长 毫秒
     *
     * @param seekProgress
     * @return
     */
    private int getSeekPosition(int seekProgress) {
        // Same ratio as updateProgressTextWithProgress, so the seek target matches what the label
        // showed during the drag.
        float progress = (float) seekProgress / progressMax;
        return (int) (mCountDuration * progress);
    }
    public void setOnAudioPlayerStateListener(OnAudioPlayerStateListener onAudioStateListener){
        this.onAudioStateListener = onAudioStateListener;
    }

    /**
     * 开始旋转
     */
    public void startRotateAnimation(){
        mRotateAnimator.start();
    }

    /**
     * 取消旋转
     */
    private void cancelRotateAnimation() {
        if (mRotateAnimator != null) {
            mLastAnimationValue = 0L;
            mRotateAnimator.cancel();
        }
    }

    /**
     * 旋转暂停时的播放时间
     */
    private long mLastAnimationValue;

    /**
     * 旋转暂停
     */
    private void pauseRotateAnimation() {
        if (mRotateAnimator != null) {
            // Saved so resumeRotateAnimation can continue from the same angle instead of snapping
            // back to zero.
            mLastAnimationValue = mRotateAnimator.getCurrentPlayTime();
            mRotateAnimator.pause();
        }

    }

    /**
     * 旋转继续
     */
    @SuppressLint("WrongConstant")
    public void resumeRotateAnimation() {
        // Seeking first restores the paused angle: a pause at 1800 ms of the 7200 ms turn resumes
        // at 90 degrees.
        mRotateAnimator.setCurrentPlayTime(mLastAnimationValue);
        mRotateAnimator.start();
    }

    /**
     * 旋转结束
     */
    private void stopRotateAnimation() {
        if (mRotateAnimator != null) {
            mRotateAnimator.end();
            // After this, later pause calls are skipped by their null checks.
            mRotateAnimator = null;
        }
    }

    @Override
    public void handlerCallback(Message msg) {
        if(msg == null){
            return;
        }
        if (msg.what == MSG_WHAT_POSITION_CHANGED) {
            mCurrentPosition = msg.arg1;
            tvPlayerProgress.setText(TimeFormatUtils.formatElapsed(mCurrentPosition));
            // Before onDurationChanged supplies a nonzero duration the float ratio is NaN or
            // infinite; the cast gives 0 or Integer.MAX_VALUE, and the range check below discards
            // the latter.
            int progress = (int) (progressMax * ((float) mCurrentPosition / (float) mCountDuration));
            LogUtil.info(TAG, "progress:" + progress + ";seekBarProgress.getMax():" + progressMax);
            if (progress >= 0 && progress <= progressMax) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The animated overload exists only from API 24, hence the version split.
                    seekBar.setProgress(progress, true);
                } else {
                    seekBar.setProgress(progress);
                }
            }
        }
    }

    @Override
    public void onDurationChanged(int duration) {
        LogUtil.info(TAG,"onDurationChanged() duration = "+duration);
        mCountDuration = duration;
        tvDuration.setText(TimeFormatUtils.formatElapsed(mCountDuration));
    }


    /*** 标记当前开始学习时间*/
    private long mStudyTime = DEF_STUDY_TIME;

    @Override
    public void onPositionChanged(int position) {
        // Counts one second per position callback; starting from DEF_STUDY_TIME of -3000 it
        // reaches 0 after three callbacks.
        mStudyTime += 1000;
        LogUtil.info(TAG,"onPositionChanged() 当前进度 mStudyTime = "+mStudyTime);
        if (mCommonHandler != null) {
            Message msg = mCommonHandler.obtainMessage(MSG_WHAT_POSITION_CHANGED);
            msg.arg1 = position;
            mCommonHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStateChanged(int state) {
        LogUtil.info(TAG,"onStateChanged() state = " + state);
        // State 4 starts rotation and playback; -1, 1 and 3 report the accumulated study time and
        // reset it, while 0 reports a start without resetting.
        if (state == 4) {
            // The updatePlayToggle(true) below then reapplies the saved rotation time.
            startRotateAnimation();
            if(mMusicPlayer != null){
                mMusicPlayer.play();
            }
            updatePlayToggle(true);
            if (onAudioStateListener != null) {
                onAudioStateListener.onPlayerStart();
            }
        } else if(state == -1) {
            updatePlayToggle(false);
            if(onAudioStateListener != null){
                onAudioStateListener.onPlayerError();
            }
            if (mMediaBean != null) {
                /*** 播放错误*/
                AudioCount.reportVvPlayerEnd(mMediaBean.getAlbumId(), mMediaBean.getContentId(),
                        3, mMediaBean.getIsTrial(), mStudyTime);
                // Resets to 0, not to DEF_STUDY_TIME, so the next span counts from zero.
                mStudyTime = 0L;
            }
        }else if(state == 1){
            updatePlayToggle(false);

            if (mMediaBean != null) {
                /*** 暂停*/
                AudioCount.reportVvPlayerEnd(mMediaBean.getAlbumId(), mMediaBean.getContentId(),
                        2, mMediaBean.getIsTrial(), mStudyTime);
                mStudyTime = 0L;
            }

        }else if(state == 0){
            // Unlike the other reporting branches, this one leaves mStudyTime accumulating.
            updatePlayToggle(true);
            if(onAudioStateListener != null){
                onAudioStateListener.onPlayerStart();
            }

            if (mMediaBean != null){
                /**开始播放*/
                AudioCount.reportVvPlayerState(mMediaBean.getAlbumId(), mMediaBean.getContentId(),
                        2, mMediaBean.getIsTrial());
            }
        }else if(state == 3){
            if (mMediaBean != null){
                /*** 准备*/
                AudioCount.reportVvPlayerEnd(mMediaBean.getAlbumId(), mMediaBean.getContentId(),
                        1, mMediaBean.getIsTrial(), mStudyTime);
                mStudyTime = 0L;
            }
        }
    }

    @Override
    public void onPlaybackCompleted() {
        LogUtil.info(TAG,"onPlaybackCompleted() 播放完成 ");
        // The host gets a stop followed by a request for the next item, in that order.
        updatePlayToggle(false);
        if(onAudioStateListener != null){
            onAudioStateListener.onPlayerStop();
            //播放下一首
            onAudioStateListener.onPlayerNext();
        }
    }


    public boolean isPlayering(){
        // False when no player exists, so the toggle button then takes its resume path.
        return mMusicPlayer != null && mMusicPlayer.isPlaying();
    }

    /**
     * Rotation starts from zero here; callers in this class follow it with updatePlayToggle(true)
     * to restore the saved angle.
     */
    public void onRestart(){
        startRotateAnimation();
        if(mMusicPlayer != null){
            mMusicPlayer.play();
        }
    }
    /**
     * Also notifies the host of a stop, in addition to pausing rotation and playback.
     */
    public void onStop(){
        pauseRotateAnimation();
        if(mMusicPlayer != null){
            mMusicPlayer.pause();
        }
        if(onAudioStateListener != null){
            onAudioStateListener.onPlayerStop();
        }
    }

    /**
     * Ends the animation before releasing the player; the animator field is null afterwards.
     */
    public void onDestroy(){
        stopRotateAnimation();
        if(mMusicPlayer != null){
            mMusicPlayer.release();
        }
    }

    private MediaBean mMediaBean;
    private String mPlayUrl;

    /**
     * 播放音频
     *
     * @param mediaBean
     * @param albumTitle
     * @param albumUrl
     * @param contentId
     * @param url
     */
    public void playAudio(MediaBean mediaBean,String albumTitle, String albumUrl, String contentId, String url){
        this.mMediaBean = mediaBean;
        // Stored before the blank check, so a blank URL leaves mPlayUrl blank and a later toggle
        // press asks the host for the next item.
        mPlayUrl = url;
        if (tvAudioPlayerTitle != null) {
            tvAudioPlayerTitle.setText(albumTitle);
        }
        // The view's context must be an Activity, or this cast throws ClassCastException.
        ImageLoader2.loadUrlWithPlaceholder((Activity) getContext(), ivAudioPlaying, albumUrl, R.drawable.default_logo);

        // Title and cover are updated even when there is no URL to load.
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (mMusicPlayer == null) {
            mMusicPlayer = new MusicPlayer(mContext);
        }
        mMusicPlayer.loadMedia(url);

        // The start report uses the contentId argument rather than the bean's own content id.
        if (mMediaBean != null) {
            //统计播放音频开始
            AudioCount.reportVvPlayerState(mMediaBean.getAlbumId(), contentId, 1, mMediaBean.getIsTrial());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Screen height changes on rotation, so the cover and disc sizes are recomputed.
        initCover();
    }
}
