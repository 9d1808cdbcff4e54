/*
 * Abstract FrameLayout controller that inflates a layout chosen by the subclass and shows or hides
 * the control bar on a tap, hiding it again after a delay. In full-screen mode it also turns swipe
 * gestures into seek, brightness and volume changes. One Handler drives both the auto-hide timer
 * and a once-per-second progress refresh. setVideoPlayerView must be called before any touch,
 * click or onEvent, because those methods use mVideoPlayer directly. destroy() stops all pending
 * messages and sets the handler to null, after which the timer methods do nothing and isDestroy()
 * returns true.
 */
package com.quatevex.videoplayerlib.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.utils.TimeUtils;
import com.quatevex.videoplayerlib.view.IPlayerView;

import java.lang.ref.WeakReference;

/**
 * 抽象类,自定义布局时，推优继承BasePlayController
 */

public abstract class BasePlayController extends FrameLayout implements View.OnTouchListener, IPlayController {
  /**
   * Gesture mode flags: ACTION_DOWN resets all three, and at most one is set during a gesture.
   */
  protected boolean mNeedChangePosition;
  protected boolean mNeedChangeVolume;
  protected boolean mNeedChangeBrightness;
  protected boolean isCanChangePosition;//支持拖动
  protected IPlayerView mVideoPlayer;
  /**
   * Minimum finger travel, in touch-event coordinate units, before a swipe is treated as a
   * gesture.
   */
  private static final int THRESHOLD = 50;
  /**
   * Delay in milliseconds before the control bar hides itself.
   */
  protected int mTimeHideDelay = 5000;
  private float mDownX;
  private float mDownY;
  //Position
  private long mNewPosition;
  private long mGestureDownPosition;
  //Volume
  private int mGestureDownVolume;
  //Brightness
  private float mGestureDownBrightness;
  private ControllerHandler mControllerHandler;

  private static final int MSG_VIDEO_PROGRESS_UPDATE = 100;
  private static final int MSG_HIDE_CONTROL_BAR = 0x65;

  /**
   * Holds the controller weakly, so messages still queued do not keep the view alive. A message
   * that arrives after the controller has been collected is ignored.
   */
  private static class ControllerHandler extends Handler {
    WeakReference<BasePlayController> controllerRef;

    ControllerHandler(BasePlayController controller) {
      controllerRef = new WeakReference<>(controller);
    }


    @Override
    public void handleMessage(Message msg) {
      BasePlayController controller = controllerRef.get();
      if(controller==null)return;
      switch (msg.what) {
        case MSG_VIDEO_PROGRESS_UPDATE:
          // The progress message reschedules itself every 1000 ms. After destroy() sets the
          // handler to null, the loop stops at its next run.
          if (controller.mControllerHandler!=null){
            controller.updateProgress();
            controller.mControllerHandler.sendEmptyMessageDelayed(MSG_VIDEO_PROGRESS_UPDATE,1000);
          }

          break;

        case MSG_HIDE_CONTROL_BAR:
          // The flag is cleared so that the next tap shows the bar again instead of hiding it.
          controller.isControlBarVisible = false;
          controller.hideControlBar();
          break;

        default:
          break;
      }
    }

    public void clear() {
      if (controllerRef!=null){
        // Once the referent is cleared, handleMessage returns early for any message already
        // queued.
        controllerRef.clear();
      }
    }
  }

  public BasePlayController(Context context) {
    this(context, null);
  }

  public BasePlayController(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BasePlayController(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  protected void init() {
    // The handler is created before inflating the layout, so subclass init code that runs after
    // super.init() can use the timers.
    mControllerHandler = new ControllerHandler(this);
    LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    setOnTouchListener(this);
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // A tap toggles the control bar only while the video is playing or paused.
        if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused()) {
          onControlBarLogic();
        }
      }
    });
  }


  @Override
  public void setVideoPlayerView(IPlayerView videoViewManager) {
    if (videoViewManager == null) {
      // A null player is rejected at once, rather than failing later on the first touch or click.
      throw new IllegalArgumentException("play view is null");
    }
    mVideoPlayer = videoViewManager;
  }

  /**
   * 全屏模式下处理滑动手势，其余情况返回false
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Outside full-screen mode this returns false, so normal click handling, and with it the
    // control-bar toggle, still runs.
    if (mVideoPlayer.getPlayMode()== ConstantKeys.PlayMode.MODE_FULL_SCREEN) return setOnTouch(v, event);
    return false;
  }

  /**
   * 处理全屏下调节进度、亮度、音量的手势
   */
  private boolean setOnTouch(View v, MotionEvent event) {
    if (!mVideoPlayer.isFullScreen()) return false;
    // In states with no active playback, any open overlay is hidden and the gesture is not
    // consumed.
    if (mVideoPlayer.isIdle()
        || mVideoPlayer.isError()
        || mVideoPlayer.isPreparing()
        || mVideoPlayer.isPrepared()
        || mVideoPlayer.isCompleted()) {
      hideChangePosition();
      hideChangeBrightness();
      hideChangeVolume();
      return false;
    }

    float x = event.getX();
    float y = event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 记住按下的位置
        mDownX = x;
        mDownY = y;
        mNeedChangePosition = false;
        mNeedChangeVolume = false;
        mNeedChangeBrightness = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // 检测手指滑动
        final float deltaX = x - mDownX;
        float deltaY = y - mDownY;
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);

        // The first move that passes THRESHOLD fixes the mode until the next ACTION_DOWN. A
        // horizontal swipe wins when seeking is allowed. Otherwise a vertical swipe changes
        // brightness on the left half and volume on the right half.
        if (!mNeedChangePosition && !mNeedChangeVolume && !mNeedChangeBrightness) {
          // 检测是否是位置改变, 该逻辑不会在播放状态轮询中发生
          if (absDeltaX >= THRESHOLD && isCanChangePosition) {
            // The progress timer is stopped while seeking, so polled positions do not overwrite
            // the preview. ACTION_UP restarts it.
            cancelUpdateProgressTimer();
            mNeedChangePosition = true;
            mGestureDownPosition = mVideoPlayer.getCurrentPosition();
          } else if (absDeltaY >= THRESHOLD) {
            if (mDownX < getWidth() * 0.5f) {
              // 左侧改变亮度
              mNeedChangeBrightness = true;
              mGestureDownBrightness = TimeUtils.getActivity(getContext()).getWindow().getAttributes().screenBrightness;
              // A value of -1.0f means the window is not overriding screen brightness, so the
              // starting value is taken from the system setting instead.
              if (mGestureDownBrightness == -1.0f) {
                // 窗口未设置亮度时取系统亮度
                mGestureDownBrightness = TimeUtils.getSystemBrightness(TimeUtils.getActivity(getContext()));
              }
            } else {
              // 右侧改变声音
              mNeedChangeVolume = true;
              mGestureDownVolume = mVideoPlayer.getVolume();
            }
          }
        }
        if (mNeedChangePosition) {
          long duration = mVideoPlayer.getDuration();
          // A swipe across the full width moves the position by the full duration. For example,
          // with a duration of 600000 ms, a width of 1000 and deltaX of 250, the position moves
          // forward 150000 ms, and the result is clamped to between 0 and the duration.
          mNewPosition = (int) (mGestureDownPosition + duration * deltaX / getWidth());
          mNewPosition = Math.max(0, Math.min(mNewPosition, duration));
          String seekTime = TimeUtils.formatTime(mNewPosition);
          String totalTime = TimeUtils.formatTime(duration);
          showChangePosition(deltaX, seekTime, mNewPosition, totalTime, duration);
        }
        if (mNeedChangeBrightness) {
          // The sign is flipped so that an upward swipe (negative y) raises the value. A swipe
          // over a third of the height changes brightness by 1.0. For example, with a height of
          // 1080, moving up 360 adds 1.0, and the result is clamped to between 0 and 1.
          deltaY = -deltaY;
          float delta = 3 * deltaY / getHeight();
          float brightnessPercent = mGestureDownBrightness + delta;
          brightnessPercent = Math.max(0, Math.min(brightnessPercent, 1));
          WindowManager.LayoutParams params = TimeUtils.getActivity(getContext()).getWindow().getAttributes();
          params.screenBrightness = brightnessPercent;
          TimeUtils.getActivity(getContext()).getWindow().setAttributes(params);

          int percent = (int) (brightnessPercent * 100);
          showChangeBrightness(percent);
        }

        if (mNeedChangeVolume) {
          // Only one of the brightness and volume flags is set in a gesture, so deltaY is negated
          // only once per move.
          deltaY = -deltaY;
          int max = mVideoPlayer.getMaxVolume();
          // The max > 0 check avoids dividing by zero below. With max 15 and a height of 1080,
          // moving up 360 gives deltaV = 15*360*3/1080 = 15.
          if (max > 0) {
            int deltaV = (int) (max * deltaY * 3 / getHeight());
            int volume = Math.max(0, Math.min(max, mGestureDownVolume + deltaV));//Math.min取最小值，然后Math.max取最大值
            mVideoPlayer.setVolume(volume);
            // The displayed percent is worked out separately from the start volume and the swipe
            // distance, then clamped to 0–100.
            int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / getHeight());
            volumePercent = Math.max(0, Math.min(100, volumePercent));
            showChangeVolume(volumePercent);
          }
        }
        // Every move is consumed, whether or not a gesture mode has been picked yet.
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (mNeedChangePosition) {
          // The seek is applied only on lift or cancel, and the progress refresh is restarted
          // afterwards.
          mVideoPlayer.seekTo(mNewPosition);
          hideChangePosition();
          startUpdateProgressTimer();
          onEvent(12);
          return true;
        }
        if (mNeedChangeBrightness) {
          hideChangeBrightness();
          return true;
        }
        if (mNeedChangeVolume) {
          onEvent(11);
          hideChangeVolume();
          return true;
        }
        // When no gesture happened, this returns false so the tap can still produce a click.
        break;
    }
    return false;
  }


  /**
   * Records whether the bar is shown. It is flipped on each tap and cleared by the hide message.
   */
  private boolean isControlBarVisible;

  private void onControlBarLogic(){
    // Any pending hide is removed first, so an older timer cannot hide a bar that has just been
    // shown again.
    mControllerHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
    // The assignment flips the flag and then tests its new value.
    if (isControlBarVisible = !isControlBarVisible) {
      showControlBar();
      mControllerHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, mTimeHideDelay);
    } else {
      hideControlBar();
    }
  }

  /**
   * 取消隐藏控制栏消息
   */
  protected void cancelControlBarMsg() {
    if(mControllerHandler!=null){
      mControllerHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
    }
  }

  /**
   * 启动隐藏控制栏消息
   */
  protected void restartControlBarMsg() {
    // Schedules a hide after mTimeHideDelay. It is meant to follow cancelControlBarMsg once an
    // interaction is over.
    if(mControllerHandler!=null){
      mControllerHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, mTimeHideDelay);
    }
  }

  protected void startUpdateProgressTimer() {
    if (mControllerHandler != null) {
      // Any queued update is removed first, so only one self-rescheduling loop runs. The first
      // update is immediate.
      cancelUpdateProgressTimer();
      mControllerHandler.sendEmptyMessage(MSG_VIDEO_PROGRESS_UPDATE);
    }
  }

  protected void cancelUpdateProgressTimer() {
    if (mControllerHandler != null) {
      mControllerHandler.removeMessages(MSG_VIDEO_PROGRESS_UPDATE);
    }
  }

  @Override
  public void destroy() {
    if (mControllerHandler != null) {
      // All pending progress and hide messages are dropped before the weak reference is cleared
      // and the handler set to null.
      mControllerHandler.removeCallbacksAndMessages(null);
      mControllerHandler.clear();
      mControllerHandler = null;
    }
  }

  @Override
  public void onEvent(int type) {
    // Event codes are passed unchanged to the player view.
    mVideoPlayer.onEvent(type);
  }

  @Override public int getPlayerState() {
    return mVideoPlayer.getCurrState();
  }

  @Override
  public int getPlayerLayoutState() {
    return mVideoPlayer.getPlayerLayoutState();
  }

  protected boolean isDestroy() {
    return mControllerHandler == null;
  }
}
