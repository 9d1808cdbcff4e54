/*
 * Binds one media item of an audio album to a list row. The row shows a one-based index, the title
 * and formatted duration, and an animated indicator while the item is playing. It also shows a
 * lock, a VIP badge or a free-trial badge, chosen from the item's trial, purchase and VIP-free
 * flags and the current user's VIP status. Views are looked up once in initView, and updateView
 * sets them again on each bind unless the bean is null.
 */
package com.calmetia.wordstudy.course.audio.adapter.holder;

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

public class AudioMediaChildHolder extends BaseViewHolder<MediaBean> {

    private ImageView ivPlaying;
    private TextView tvVideoTitle;
    private TextView tvVideoIndex;
    private TextView tv_duration;
    private ImageView iv_lock;
    private ImageView iv_test_video;
    /**
     * Despite its prefix this is an ImageView, and it is the only child whose clicks initView
     * registers with the base holder.
     */
    private ImageView tv_vip_video;

    public AudioMediaChildHolder(ViewGroup parent) {
        super(parent, R.layout.item_audio_album_child_view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvVideoIndex = (TextView) view.findViewById(R.id.tv_video_index);
        tvVideoTitle = (TextView) view.findViewById(R.id.tv_video_title);
        tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        ivPlaying = (ImageView) view.findViewById(R.id.img_playing);
        iv_lock = (ImageView) view.findViewById(R.id.iv_lock);
        iv_test_video = (ImageView) view.findViewById(R.id.iv_test_video);
        tv_vip_video = (ImageView) view.findViewById(R.id.tv_vip_video);
        addOnClickListener(R.id.tv_vip_video);
    }

    @Override
    public void updateView(MediaBean bean, int position) {
        super.updateView(bean, position);

        // A null bean leaves every view as the previous bind of this recycled row left it.
        if (bean == null) {
            return;
        }

        boolean playing = bean.isPlaying();
        if (playing) {
            ivPlaying.setVisibility(View.VISIBLE);
            if (bean.isPlayStop()) {
                // The cast is inside the try because the current drawable may be the static
                // playing_1 image from an earlier bind, which is not an AnimationDrawable. The
                // static frame is still set afterwards.
                try {
                    AnimationDrawable drawable = (AnimationDrawable) ivPlaying.getDrawable();
                    if (drawable != null) {
                        drawable.stop();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ivPlaying.setImageResource(R.drawable.playing_1);
            } else {
                try {
                    // The animation resource is set again before start, so a row that still holds
                    // the static stopped frame starts animating instead of failing the cast.
                    ivPlaying.setImageResource(R.drawable.playing_audio_video_list);
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivPlaying.getDrawable();
                    animationDrawable.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            ivPlaying.setVisibility(View.GONE);
            ivPlaying.setImageDrawable(null);
        }

        tvVideoIndex.setText(String.valueOf(position + 1));
        tvVideoTitle.setText(bean.getTitle());
        tv_duration.setText("时长：" + TimeFormat.formatDuration(bean.getDuration()));

        // Only the image is chosen here, and the visibility rules below decide whether it shows.
        // Content type 3 gets icon_free_look_up, and any other type gets icon_free_listening.
        if (bean.getContentType() == 3) {
            iv_test_video.setImageResource(R.drawable.icon_free_look_up);
        } else {
            iv_test_video.setImageResource(R.drawable.icon_free_listening);
        }
        // Every branch sets all three of iv_lock, tv_vip_video and iv_test_video, so a recycled
        // row never keeps another item's badges. The trial flag is checked before the purchase and
        // VIP-free flags. For example, isTrial 0, alreadyBuy 0, vipFree 1 shows the lock and the
        // VIP badge to a non-VIP user, and shows nothing to a VIP user.
        if (bean.getIsTrial() == 1){
            iv_lock.setVisibility(View.GONE);
            tv_vip_video.setVisibility(View.GONE);
            if (!UserSession.getInstance().isVip()){//显示试听
                iv_test_video.setVisibility(View.VISIBLE);
            }else {
                iv_test_video.setVisibility(View.GONE);
            }
        }else {
            if (bean.getAlreadyBuy() == 1){
                iv_lock.setVisibility(View.GONE);
                tv_vip_video.setVisibility(View.GONE);
                iv_test_video.setVisibility(View.GONE);
            }else if (bean.getVipFree() == 1){//vip可学习
                if (UserSession.getInstance().isVip()){
                    iv_lock.setVisibility(View.GONE);
                    tv_vip_video.setVisibility(View.GONE);
                    iv_test_video.setVisibility(View.GONE);
                }else {
                    iv_lock.setVisibility(View.VISIBLE);
                    iv_test_video.setVisibility(View.GONE);
                    tv_vip_video.setVisibility(View.VISIBLE);
                }
            }else {//未购买
                iv_lock.setVisibility(View.VISIBLE);
                iv_test_video.setVisibility(View.GONE);
                tv_vip_video.setVisibility(View.GONE);
            }
        }
    }

}
