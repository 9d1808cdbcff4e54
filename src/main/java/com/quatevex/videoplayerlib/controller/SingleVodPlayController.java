/*
 * Adds a centered replay panel to the base on-demand controller. The panel is shown when playback
 * ends, tinted with a caller-supplied color resource, and hidden again when the player reports
 * prepared or playing or when its replay button is tapped. initView runs inside init, after
 * super.init(), and looks up both views there, so the fields below stay null until init has run.
 */
package com.quatevex.videoplayerlib.controller;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.videoplayerlib.R;
import com.quatevex.videoplayerlib.constant.ConstantKeys;

/**
 * <pre>
 *     desc   : 点播界面，播放结束后只显示重播按钮
 * </pre>
 */
public class SingleVodPlayController extends BaseVodPlayController implements View.OnClickListener {

    private TextView mRetryPlay;
    private LinearLayout mCenterRetryShare;

    public SingleVodPlayController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_controller_vod_single;
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    private void initView() {
        mCenterRetryShare = findViewById(R.id.ll_player_cent_retry_share);
        mRetryPlay = findViewById(R.id.tv_player_retry_play);
        mRetryPlay.setOnClickListener(this);
    }

    @Override
    public void playEndShowEntryUi(int color) {
        mCenterRetryShare.setVisibility(View.VISIBLE);
        // color is a color resource id, not an ARGB value; getColor resolves it, and an id that
        // does not exist throws Resources.NotFoundException.
        mCenterRetryShare.setBackgroundColor(getContext().getResources().getColor(color));
    }


    @Override
    public void onPlayStateChanged(int state, int percent, int time) {
        super.onPlayStateChanged(state, percent, time);
        // 播放中或缓冲后播放时隐藏重播区域
        if (state == ConstantKeys.CurrentState.STATE_PREPARED || state == ConstantKeys.CurrentState.STATE_PLAYING) {
            mCenterRetryShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick handles the base controller's own buttons first; this override only adds
        // the replay id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_player_retry_play) {
            onRetryClick();
            // The panel is hidden after onRetryClick has been called, so it is gone even if no
            // prepared or playing state arrives.
            mCenterRetryShare.setVisibility(View.GONE);
        }
    }

}
