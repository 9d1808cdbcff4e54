/*
 * Lays out a list of WordsListBean entries as rows of two in the given container, each word with
 * an optional speaker button, and animates the button whose clip is playing. showWords rebuilds
 * every row and collects the visible speaker buttons in reading order, left then right in each
 * row. playNext walks that list one clip per call, while a tap plays the tapped button at once.
 * Audio itself is handed to the WordAudioListener, which also reports whether something is
 * playing.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.helper;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordsListBean;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordAudioListener;

import java.util.ArrayList;
import java.util.List;

public class WordsViewHelper {

    private Activity activity;
    private LinearLayout container;
    private List<ImageView> audioViews;
    private WordAudioListener audioListener;
    private List<WordsListBean> words;
    /**
     * First entry of the list, or null when it is empty; currentIndex is set only to 0 in this
     * class.
     */
    private WordsListBean currentWord;
    private int currentIndex;
    private int audioIndex;

    private ImageView playingView;

    private AnimationDrawable animation;
    private String playingUrl;
    private int position;

    public WordsViewHelper(Activity activity, LinearLayout container, WordAudioListener audioListener) {
        this.activity = activity;
        this.container = container;
        audioViews = new ArrayList<>();
        this.audioListener = audioListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void showWords(List<WordsListBean> words) {
        if (words == null) {
            return;
        }
        container.removeAllViewsInLayout();
        this.words = words;
        currentIndex = 0;
        renderWords();
    }

    private void renderWords() {
        // The container is cleared again here so that renderWords rebuilds from scratch whenever
        // it is called.
        currentWord = words.isEmpty() ? null : words.get(currentIndex);
        audioViews.clear();
        audioIndex = 0;
        container.removeAllViewsInLayout();
        if (!CollectionUtils.isEmpty(words)) {
            // each row shows two words side by side
            for (int i = 0; i < words.size(); i+=2) {
                // With five words the loop calls addWordRow for 0, 2 and 4; the last row has no
                // partner and hides its right half.
                addWordRow(i);
            }
            // The first queued button becomes the default target, so startAnimation has a view
            // before any tap or playNext; with no audio it stays null and startAnimation does
            // nothing.
            playingView = audioViews.isEmpty() ? null : audioViews.get(0);
        }

    }

    private void addWordRow(int index) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.words_display_item, null, false);
        WordsListBean wordBean = words.get(index);
        TextView leftDetailTitleTv = (TextView) rootView.findViewById(R.id.tv_left_detail_title);
        leftDetailTitleTv.setText(wordBean.getWords());
        ImageView leftVoiceButton = (ImageView) rootView.findViewById(R.id.iv_left_word_item_voice);
        // Both halves follow one rule: the button is shown and queued only when its first audio is
        // non-null, and that Audio is kept in its tag.
        if (CollectionUtils.isEmpty(wordBean.getAudios())) {
            leftVoiceButton.setVisibility(View.GONE);
        } else if (wordBean.getAudios().get(0) != null) {
            leftVoiceButton.setVisibility(View.VISIBLE);
            leftVoiceButton.setTag(wordBean.getAudios().get(0));
            audioViews.add(leftVoiceButton);
        } else {
            leftVoiceButton.setVisibility(View.GONE);
        }
        leftVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Audio audio = (Audio) v.getTag();
                if (audio == null) {
                    return;
                }
                stopAnimation();
                playingView = (ImageView) v;
                playingView.setImageResource(R.drawable.anim_mini_speaker);
                playAudio(audio.getAudioUrl(), true);
            }
        });

        container.addView(rootView);
        // A list of odd length leaves the final row without a right word; that half is hidden and
        // nothing else is bound.
        if (words.size() <= index + 1) {
            rootView.findViewById(R.id.ll_words_right_layout).setVisibility(View.GONE);
            return;
        }

        WordsListBean wordBeanRight = words.get(index + 1);
        TextView rightDetailTitleTv = (TextView) rootView.findViewById(R.id.tv_right_detail_title);
        rightDetailTitleTv.setText(wordBeanRight.getWords());
        ImageView rightVoiceButton = (ImageView) rootView.findViewById(R.id.iv_right_word_item_voice);
        if (CollectionUtils.isEmpty(wordBeanRight.getAudios())) {
            rightVoiceButton.setVisibility(View.GONE);
        } else if (wordBeanRight.getAudios().get(0) != null) {
            rightVoiceButton.setVisibility(View.VISIBLE);
            rightVoiceButton.setTag(wordBeanRight.getAudios().get(0));
            audioViews.add(rightVoiceButton);
        } else {
            rightVoiceButton.setVisibility(View.GONE);
        }
        rightVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Audio audio = (Audio) v.getTag();
                if (audio == null) {
                    return;
                }
                stopAnimation();
                playingView = (ImageView) v;
                playingView.setImageResource(R.drawable.anim_mini_speaker);
                playAudio(audio.getAudioUrl(), true);
            }
        });
    }

    /**
     * 播放下一个
     */
    public void playNext() {
        try {
            // Past the last button this returns without calling the listener, so sequential
            // playback ends silently.
            if (audioViews.size() == 0 || audioIndex >= audioViews.size()) {
                return;
            }
            playingView = audioViews.get(audioIndex);
            if (playingView != null) {
                playingView.setImageResource(R.drawable.anim_mini_speaker);
            }
            Audio audio = (Audio) playingView.getTag();
            // The index moves before playAudio, so the next call goes on to the following button
            // even if this request throws.
            audioIndex++;
            playAudio(audio.getAudioUrl(), false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void playAudio(String url, boolean updateIndex) {
        if (audioListener == null) {
            return;
        }
        boolean isSameUrl = TextUtils.equals(url, playingUrl);
        // A repeated tap on the clip already playing stops the animation; anything else starts it
        // on playingView.
        if (audioListener.isPlaying() && updateIndex && isSameUrl) {
            stopAnimation();
        } else {
            startAnimation();
        }
        playingUrl = url;
        audioListener.playVoice(url, updateIndex, isSameUrl);
    }

    public void startAnimation() {
        if (playingView == null) {
            return;
        }
        LogUtil.infoWithSourceToFile("WordsViewHelper", "Anim", "startAnimation()", "start");
        try {
            animation = (AnimationDrawable) playingView.getDrawable();
            if (animation != null && !animation.isRunning()) {
                animation.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.infoWithSourceToFile("WordsViewHelper", "Anim", "startAnimation()", "end");
    }

    public void stopAnimation() {
        LogUtil.infoWithSourceToFile("WordsViewHelper", "Anim", "stopAnimation()", "start");
        if (animation != null && animation.isRunning()) {
            animation.selectDrawable(0);
            animation.stop();
            if (playingView != null) {
                playingView.clearAnimation();
            }
            LogUtil.infoWithSourceToFile("WordsViewHelper", "Anim", "stopAnimation()", "stop");
        }

        // Any playingView, including the first queued button, goes back to the static speaker icon
        // here.
        if (playingView != null) {
            playingView.setImageResource(R.drawable.mini_speaker_3);
        }
    }

}
