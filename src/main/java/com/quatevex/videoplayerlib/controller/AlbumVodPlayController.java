/*
 * Extends the on-demand control bar with album features: a next-video button, share and collection
 * icons, a centre panel with retry and share buttons, and a share popup. The base constructor
 * calls init(), which inflates getLayoutId() and then runs initView() to bind the views and set up
 * click handling. The share and collection visibilities are cached in fields, so that a switch
 * back to tiny-screen mode and the end-of-play panel can restore them. Clicks are turned into
 * onEvent codes, which are forwarded to the player.
 */
package com.quatevex.videoplayerlib.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.videoplayerlib.R;
import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;

/**
 * 专辑点播播放控制条
 */
public class AlbumVodPlayController extends BaseVodPlayController implements View.OnClickListener {
  private RelativeLayout mSharePop;
  private ImageView mBottomNext;
  private TextView mShareCircle;
  private TextView mShareFriend;
  private TextView mRetryPlay;
  private TextView mShareText;
  private ImageView mTopShare;
  private ImageView mTopCollection;
  private LinearLayout mCenterRetryShare;

  /**
   * Stored by setHasNextVideo and used to pick the next-button icon and its enabled state.
   */
  private boolean hasNextVideo;
  private String mSharePopText;
  private boolean isShowSharePop;
  //缓存收藏、分享状态
  private int mCollectionVisibility = View.VISIBLE;
  private int mShareVisibility = View.VISIBLE;

  /**
   * Runs inside the base constructor through init(), so it must not rely on subclass fields that
   * have initializers.
   */
  private void initView() {
    mCenterRetryShare = findViewById(R.id.ll_player_cent_retry_share);
    mRetryPlay = findViewById(R.id.tv_player_retry_play);
    mShareCircle = findViewById(R.id.tv_player_share_circle);
    mShareFriend = findViewById(R.id.tv_player_share_friend);
    mTopCollection = findViewById(R.id.iv_player_collection);
    mTopShare = findViewById(R.id.iv_player_share);
    mSharePop = findViewById(R.id.rl_player_share_pop);
    mShareText = findViewById(R.id.tv_player_share_text);
    mBottomNext = findViewById(R.id.iv_player_next_icon);

    mBottomNext.setOnClickListener(this);
    mRetryPlay.setOnClickListener(this);
    mShareCircle.setOnClickListener(this);
    mShareFriend.setOnClickListener(this);
    mTopShare.setOnClickListener(this);
    mTopCollection.setOnClickListener(this);
    // During construction the flag is still false and the text null, so this call hides the popup
    // and clears its text.
    showOrHideSharePop(isShowSharePop,mSharePopText);
  }

  public AlbumVodPlayController(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_player_controller_vod_album;
  }

  @Override
  protected void init() {
    super.init();
    initView();
  }

  @Override
  public void setCollectionVisibility(int visibility) {
    // The value is cached so that onPlayModeChanged can restore the icon when the player returns
    // to tiny-screen mode.
    super.setCollectionVisibility(visibility);
    mCollectionVisibility = visibility;
    if (mTopCollection != null) {
      mTopCollection.setVisibility(mCollectionVisibility);
    }
  }

  @Override
  public void setShareVisibility(int visibility) {
    super.setShareVisibility(visibility);
    mShareVisibility = visibility;
    // One cached value drives the top share icon and both share buttons in the centre panel.
    if (mTopShare != null) {
      mTopShare.setVisibility(mShareVisibility);
    }
    if (mShareCircle != null) {
      mShareCircle.setVisibility(mShareVisibility);
    }
    if (mShareFriend != null) {
      mShareFriend.setVisibility(mShareVisibility);
    }
  }

  @Override public boolean isShowSharePop() {
    return isShowSharePop;
  }

  @Override public String getShowSharePopText() {
    return mSharePopText;
  }

  /**
   * color is a colour resource id, resolved here with getResources().getColor. The share buttons
   * follow the cached share visibility rather than always appearing.
   */
  @Override
  public void playEndShowEntryUi(int color) {
    mCenterRetryShare.setVisibility(View.VISIBLE);
    mCenterRetryShare.setBackgroundColor(getContext().getResources().getColor(color));
    mRetryPlay.setVisibility(View.VISIBLE);
    mShareCircle.setVisibility(mShareVisibility);
    mShareFriend.setVisibility(mShareVisibility);
  }

  @Override
  public void setVideoCollectionState(boolean isCollection) {
    mTopCollection.setSelected(isCollection);
  }

  @Override
  public void setHasNextVideo(boolean hasNext) {
    hasNextVideo = hasNext;
    // When there is no next video, the icon is swapped and the button is disabled so that it no
    // longer sends click events.
    mBottomNext.setImageResource(hasNextVideo?R.drawable.ic_player_video_hasnext:R.drawable.ic_player_video_nonext);
    mBottomNext.setEnabled(hasNextVideo);
  }

  @Override
  public void showOrHideSharePop(boolean show, String info) {
    // The requested state is stored even when the popup stays hidden, so isShowSharePop and
    // getShowSharePopText report what the caller asked for.
    isShowSharePop = show;
    mSharePopText = info;
    // The popup appears only when show is true and the text is non-empty. A null or empty text
    // hides it even if show is true.
    if (isShowSharePop && !TextUtils.isEmpty(mSharePopText)) {
      mSharePop.setVisibility(View.VISIBLE);
      mShareText.setText(mSharePopText);
    } else {
      mSharePop.setVisibility(View.GONE);
      mShareText.setText("");
    }
  }

  @Override
  public void onPlayStateChanged(int playState, int what, int extra) {
    super.onPlayStateChanged(playState, what, extra);
    // Prepared and playing hide the centre panel. Paused shows it with a transparent background
    // and the retry button hidden, and the share buttons keep their current visibility. Other
    // states leave the panel as it is.
    if (playState == ConstantKeys.CurrentState.STATE_PREPARED) {
      mCenterRetryShare.setVisibility(View.GONE);
    } else if (playState == ConstantKeys.CurrentState.STATE_PLAYING) {
      mCenterRetryShare.setVisibility(View.GONE);
    } else if (playState == ConstantKeys.CurrentState.STATE_PAUSED) {
      mCenterRetryShare.setVisibility(View.VISIBLE);
      mCenterRetryShare.setBackgroundColor(0x00000000);
      mRetryPlay.setVisibility(View.GONE);
    }
  }

  @Override
  public void onPlayModeChanged(int playMode) {
    super.onPlayModeChanged(playMode);
    // Full screen hides the top icons and shows the next button. Tiny screen does the reverse,
    // restoring the icons to their cached visibility.
    if (playMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN) {
      mTopCollection.setVisibility(View.GONE);
      mTopShare.setVisibility(View.GONE);
      mBottomNext.setVisibility(View.VISIBLE);
    } else if (playMode == ConstantKeys.PlayMode.MODE_TINY_SCREEN) {
      mTopCollection.setVisibility(mCollectionVisibility);
      mTopShare.setVisibility(mShareVisibility);
      mBottomNext.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // This check is a separate if, not part of the else-if chain below. It sends the will-change
    // event before the next-video event, then shows loading and hides the bar.
    if (v.getId() == R.id.iv_player_next_icon) { //下个视频
      onEvent(IVodVideoActionListener.VIDEO_ON_WILL_CHANGE_VIDEO);
      onEvent(IVodVideoActionListener.VIDEO_ON_NEXTVIDEO);
      showLoading();
      hideControlBar();
    }
    if (v.getId() == R.id.iv_player_share) {
      onEvent(IVodVideoActionListener.VIDEO_ON_TOP_SHARE);

    } else if (v.getId() == R.id.iv_player_collection) {
      onEvent(IVodVideoActionListener.VIDEO_ON_COLLECTION);

    } else if (v.getId() == R.id.tv_player_share_circle) {
      onEvent(IVodVideoActionListener.VIDEO_SHARE_WE_CIRCLE);

    } else if (v.getId() == R.id.tv_player_share_friend) {
      onEvent(IVodVideoActionListener.VIDEO_SHARE_WE_FRIEND);

    } else if (v.getId() == R.id.tv_player_retry_play) {
      // After the retry callback, the centre panel is hidden so it does not cover the restarting
      // video.
      onRetryClick();
      mCenterRetryShare.setVisibility(View.GONE);
    }
  }
}
