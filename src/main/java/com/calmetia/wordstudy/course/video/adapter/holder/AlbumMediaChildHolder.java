/*
 * Binds one row of an album's media list: its 1-based index, title, formatted duration, a playing
 * indicator, and lock, VIP and trial badges. The playing icon animates while the item plays, shows
 * a still frame when playback is stopped, and is hidden otherwise. Badge visibility is decided in
 * a fixed priority order: trial, then already bought, then VIP-free, then locked. The user's VIP
 * status from UserSession decides some of those cases. The VIP badge is the only child view
 * registered for clicks.
 */
package com.calmetia.wordstudy.course.video.adapter.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.utils.TimeFormat;
import com.calmetia.wordstudy.course.video.bean.MediaBean;

public class AlbumMediaChildHolder extends BaseViewHolder<MediaBean> {

    private TextView tvVideoIndex;
    private TextView tvVideoTitle;
    private TextView tv_duration;
    private ImageView iv_lock;
    private ImageView ivPlaying;
    private ImageView tv_vip_video;
    private ImageView iv_test_video;


    public AlbumMediaChildHolder(ViewGroup parent) {
        super(parent, R.layout.item_video_album_child_view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvVideoIndex = view.findViewById(R.id.tv_video_index);
        tvVideoTitle = view.findViewById(R.id.tv_video_title);
        tv_duration = view.findViewById(R.id.tv_duration);
        ivPlaying = view.findViewById(R.id.img_playing);
        iv_lock = view.findViewById(R.id.iv_lock);
        tv_vip_video = view.findViewById(R.id.tv_vip_video);
        iv_test_video = view.findViewById(R.id.iv_test_video);

        // Registers the VIP badge through the base holder so that taps on it are reported
        // separately from the row itself.
        addOnClickListener(R.id.tv_vip_video);
    }

    @Override
    public void updateView(MediaBean data, int position) {
        super.updateView(data, position);
        // A null item still goes through the base updateView first, then leaves every view as it
        // was.
        if (data == null) {
            return;
        }
        if (data.isPlaying()) {
            ivPlaying.setVisibility(View.VISIBLE);
            // When a playing item is paused, any running animation is stopped and the icon falls
            // back to a still frame.
            if (data.isPlayStop()) {
                // The cast is guarded because the current drawable can be a still image set by an
                // earlier bind. A failure is only logged, and the still frame is still set
                // afterwards.
                try {
                    //停止动画，显示默认资源
                    final AnimationDrawable animation = (AnimationDrawable) ivPlaying.getDrawable();
                    if (animation != null) {
                        animation.stop();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                ivPlaying.setImageResource(R.drawable.playing_1);
            } else {
                // The animated resource is set again on every bind before starting it, so a
                // recycled holder never starts an animation left over from another item.
                try {
                    //set the animated resource for the playing icon
                    ivPlaying.setImageResource(R.drawable.playing_audio_video_list);
                    //start the animation for the playing icon
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivPlaying.getDrawable();
                    animationDrawable.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Clearing the drawable means a recycled row cannot show an earlier item's animation
            // while it is hidden.
            ivPlaying.setVisibility(View.GONE);
            ivPlaying.setImageDrawable(null);
        }
        // position is 0-based, so the first row reads 1.
        tvVideoIndex.setText(String.valueOf(position + 1));
        tvVideoTitle.setText(data.getTitle());
        tv_duration.setText("时长：" + TimeFormat.formatDuration(data.getDuration()));
        // contentType 3 selects a different trial badge image from every other content type.
        if (data.getContentType() == 3) {
            iv_test_video.setImageResource(R.drawable.icon_free_look_up);
        } else {
            iv_test_video.setImageResource(R.drawable.icon_free_listening);
        }

        // The order of these checks matters. A trial item hides the lock even if it is also
        // VIP-free or unbought, and it shows the trial badge only to non-VIP users. For example,
        // isTrial=0, alreadyBuy=0, vipFree=1 for a non-VIP user shows the lock and the VIP badge.
        if (data.getIsTrial() == 1) {
            iv_lock.setVisibility(View.GONE);
            tv_vip_video.setVisibility(View.GONE);
            if (UserSession.getInstance().isVip()) {
                iv_test_video.setVisibility(View.GONE);
            } else {
                iv_test_video.setVisibility(View.VISIBLE);
            }
        } else if (data.getAlreadyBuy() == 1) {
            iv_lock.setVisibility(View.GONE);
            tv_vip_video.setVisibility(View.GONE);
            iv_test_video.setVisibility(View.GONE);
        } else if (data.getVipFree() == 1) {
            // VIP users get VIP-free items fully unlocked. Everyone else sees the lock plus the
            // clickable VIP badge.
            if (UserSession.getInstance().isVip()) {
                iv_lock.setVisibility(View.GONE);
                tv_vip_video.setVisibility(View.GONE);
                iv_test_video.setVisibility(View.GONE);
            } else {
                iv_lock.setVisibility(View.VISIBLE);
                iv_test_video.setVisibility(View.GONE);
                tv_vip_video.setVisibility(View.VISIBLE);
            }
        } else {
            // An item that is not trial, not bought and not VIP-free shows only the lock, whatever
            // the user's VIP status.
            iv_lock.setVisibility(View.VISIBLE);
            iv_test_video.setVisibility(View.GONE);
            tv_vip_video.setVisibility(View.GONE);
        }
    }
}
