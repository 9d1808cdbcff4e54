/*
 * Renders the detail card for one or more readings of a character and drives the speaker icons
 * during audio playback. showWords builds one tappable pronunciation label per WordBean and then
 * shows the entry at currentIndex: a stroke-order image, the radical, the stroke count and a list
 * of display items, each of which may carry a speaker button. Playback itself is handed to the
 * WordAudioListener; this helper only picks the URL, tracks which ImageView is playingView and
 * starts or stops its frame animation. The listener drives sequential playback by calling playNext
 * repeatedly, which walks audioViews through audioIndex until it reports onAllPlayFinish.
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
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.DisplayItem;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordAudioListener;

import java.util.ArrayList;
import java.util.List;

public class WordViewHelper implements View.OnClickListener {

    private Activity activity;
    private ImageView wordImage;
    private TextView radicalView;
    private TextView strokeView;
    private LinearLayout infoLayout;
    private ImageView voiceButton;
    private LinearLayout pinyinLayout;
    /**
     * One label per WordBean, in list order, so index i here matches words.get(i) and
     * currentIndex.
     */
    private List<TextView> pinyinViews;
    /**
     * Speaker buttons of the shown entry's display items whose first audio is non-null, in display
     * order; showCurrentWord rebuilds this list and playNext consumes it.
     */
    private List<ImageView> audioViews;
    private WordAudioListener audioListener;
    private List<WordBean> words;
    private WordBean currentWord;
    /**
     * currentIndex selects the entry of words being shown; audioIndex is the position in
     * audioViews that playNext will play next.
     */
    private volatile int currentIndex;
    private volatile int audioIndex;

    /**
     * The ImageView that startAnimation and stopAnimation act on; it is set back to voiceButton
     * whenever the shown entry changes.
     */
    private ImageView playingView;

    /**
     * Drawable last started by startAnimation, kept so that stopAnimation can rewind and stop it.
     */
    private AnimationDrawable animation;
    /**
     * URL last passed to playAudio, used to tell whether a tap repeats the clip already requested.
     */
    private String playingUrl;
    private int position;

    public WordViewHelper(Activity activity, View layout, WordAudioListener audioListener) {
        this.activity = activity;
        wordImage = (ImageView) layout.findViewById(R.id.iv_word);
        radicalView = (TextView) layout.findViewById(R.id.tv_word_bushou);
        strokeView = (TextView) layout.findViewById(R.id.tv_word_bihua);
        infoLayout = (LinearLayout) layout.findViewById(R.id.layout_word_info);
        voiceButton = (ImageView) layout.findViewById(R.id.iv_word_voice);
        pinyinLayout = (LinearLayout) layout.findViewById(R.id.pinyin_layout);
        voiceButton.setOnClickListener(this);
        pinyinViews = new ArrayList<>();
        audioViews = new ArrayList<>();
        this.audioListener = audioListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only moves the indices and the animation target back to their starting points; no views are
     * rebuilt here.
     */
    public void resetPlayback(int audioIndex) {
        setAudioIndex(audioIndex);
        currentIndex = 0;
        playingView = voiceButton;
    }

    /**
     * A null list is ignored and leaves the previous content; an empty list clears the labels and
     * audio views but leaves the image, radical, stroke and info views as they were.
     */
    public void showWords(List<WordBean> words) {
        if (words == null) {
            return;
        }
        pinyinViews.clear();
        pinyinLayout.removeAllViewsInLayout();
        playingView = voiceButton;
        this.words = words;
        currentIndex = 0;
        for (int i = 0; i < words.size(); i++) {
            addPinyinItem(words.get(i), i);
        }
        showCurrentWord();
    }

    private void showCurrentWord() {
        audioViews.clear();
        if (words == null || CollectionUtils.isEmpty(words)) {
            return;
        }
        currentWord = words.get(currentIndex);
        // Each newly shown entry restarts sequential playback at its first speaker button.
        audioIndex = 0;
        String word = currentWord.getWord();
        String pron = currentWord.getPron();
        String radical = currentWord.getRadical();
        String strokeCount = currentWord.getStrokeCount();
        if (TextUtils.isEmpty(word)) {
            wordImage.setVisibility(View.GONE);
        } else {
            wordImage.setVisibility(View.VISIBLE);
            // Visibility depends on the word text, but the image loaded is the stroke-order value.
            ImageLoader2.loadImage(activity, wordImage, currentWord.getStrokeOrder());
        }
        if (TextUtils.isEmpty(radical)) {
            radicalView.setVisibility(View.GONE);
        } else {
            radicalView.setVisibility(View.VISIBLE);
            radicalView.setText("部首：" + radical);
        }
        if (TextUtils.isEmpty(strokeCount)) {
            strokeView.setVisibility(View.GONE);
        } else {
            strokeView.setVisibility(View.VISIBLE);
            strokeView.setText("笔画：" + strokeCount);
        }
        List<DisplayItem> displayItems = currentWord.getDisplayItems();
        // Old rows are dropped first so that switching readings does not stack display items.
        infoLayout.removeAllViewsInLayout();
        if (!CollectionUtils.isEmpty(displayItems)) {
            for (DisplayItem di : displayItems) {
                addDisplayItem(di);
            }
        }
    }

    private void addPinyinItem(WordBean wordBean, final int index) {
        LogUtil.debug("WordViewHelper", "addPinyinItem() wordBean=" + wordBean);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.word_detail_pinyin, null, false);
        TextView tvPinyin = (TextView) rootView.findViewById(R.id.tv_word_read);
        tvPinyin.setText(wordBean.getPron());
        // Only the first label starts black, matching currentIndex = 0 set by showWords; the rest
        // get the unselected colour.
        if (index == 0) {
            tvPinyin.setTextColor(activity.getResources().getColor(R.color.black));
        } else {
            tvPinyin.setTextColor(activity.getResources().getColor(R.color.color_ffa7a7));
        }
        pinyinLayout.addView(rootView);
        // The tag carries the label's index so the click handler knows which reading was tapped.
        tvPinyin.setTag(index);
        tvPinyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valuePosition = (int) v.getTag();
                LogUtil.debug("WordViewHelper", "v wid=" + v.getHeight());
                selectPinyin(valuePosition);
            }
        });
        pinyinViews.add(tvPinyin);
    }

    private void selectPinyin(int index) {
        // With a single reading there is nothing to switch to, so taps are ignored.
        if (pinyinViews.size() <= 1) {
            return;
        }
        audioListener.stopPlay();
        playingView = voiceButton;
        // currentIndex still names the old label here, so it is recoloured before currentIndex is
        // moved to the tapped one.
        pinyinViews.get(currentIndex).setTextColor(activity.getResources().getColor(R.color.color_ffa7a7));
        pinyinViews.get(index).setTextColor(activity.getResources().getColor(R.color.black));
        currentIndex = index;
        showCurrentWord();
        // After a switch, the new reading's first address audio plays at once with updateIndex
        // false, the same flag that playNext uses.
        if (currentWord != null && !CollectionUtils.isEmpty(currentWord.getAddress()) && currentWord.getAddress().get(0) != null) {
            playAudio(currentWord.getAddress().get(0).getAudioUrl(), false);
        }
    }

    private void addDisplayItem(DisplayItem displayItem) {
        // Items with no lines or a blank first line are not rendered at all, so their audio never
        // reaches audioViews.
        if (CollectionUtils.isEmpty(displayItem.getLines()) || StringUtils.isBlank(displayItem.getLines().get(0))) {
            return;
        }
        View rootView = LayoutInflater.from(activity).inflate(R.layout.word_display_item, null, false);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
        TextView descView = (TextView) rootView.findViewById(R.id.tv_detail_desc);
        titleView.setText(displayItem.getDescription());
        bindLines(descView, displayItem.getLines(), displayItem.getConnector());
        ImageView voiceButton = (ImageView) rootView.findViewById(R.id.iv_word_item_voice);
        // Only a non-null first audio makes the button visible and queues it in audioViews; that
        // Audio is kept in the tag for the click handler and playNext.
        if (CollectionUtils.isEmpty(displayItem.getAudios())) {
            voiceButton.setVisibility(View.GONE);
        } else if (displayItem.getAudios().get(0) != null) {
            voiceButton.setVisibility(View.VISIBLE);
            voiceButton.setTag(displayItem.getAudios().get(0));
            audioViews.add(voiceButton);
        } else {
            voiceButton.setVisibility(View.GONE);
        }
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Audio audio = (Audio) v.getTag();
                if (audio == null) {
                    return;
                }
                // stopAnimation runs before playingView is reassigned, so the old button gets its
                // static icon back and the animated drawable goes on the tapped one.
                stopAnimation();
                playingView = (ImageView) v;
                playingView.setImageResource(R.drawable.anim_mini_speaker);
                playAudio(audio.getAudioUrl(), true);
            }
        });

        infoLayout.addView(rootView);
    }

    /**
     * Puts connector only between neighbours, e.g. ["a", "b", "c"] with "、" gives "a、b、c"; a null
     * or empty list sets empty text.
     */
    private void bindLines(TextView tv, List<String> lines, String connector) {
        String line = "";
        if (!CollectionUtils.isEmpty(lines)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lines.size(); i++) {
                sb.append(lines.get(i));
                if (i != lines.size() - 1) {
                    sb.append(connector);
                }
            }
            line = sb.toString();
        }
        tv.setText(line);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // Main voice button: replays the shown entry's first address audio with updateIndex true,
        // like any user tap.
        if (vid == R.id.iv_word_voice) {
            if (currentWord == null) {
                return;
            }
            if (CollectionUtils.isEmpty(currentWord.getAddress())) {
                return;
            }
            stopAnimation();
            playingView = voiceButton;
            if (currentWord.getAddress().get(0) != null) {
                playAudio(currentWord.getAddress().get(0).getAudioUrl(), true);
            }
        }
    }

    /**
     * startAnimation3, stopAnimation3 and playNext2 only delegate to the plain methods.
     */
    public void startAnimation3() {
        startAnimation();
    }

    public void stopAnimation3() {
        stopAnimation();
    }

    public void playNext2() {
        playNext();
    }

    /**
     * 播放下一个
     */
    public void playNext() {
        try {
            LogUtil.infoWithSourceToFile("WordViewHelper", "Play", "playNext()", "start audioIndex=" + getAudioIndex());
            // When every queued button has played, or the entry has none, the listener gets
            // onAllPlayFinish instead of another clip.
            if (audioViews.size() == 0 || getAudioIndex() >= audioViews.size()) {
                if (audioListener != null) {
                    audioListener.onAllPlayFinish();
                    return;
                }
                return;
            }
            stopAnimation();
            // Example: with three queued buttons, calls at audioIndex 0, 1 and 2 play them in
            // order and leave it at 3; the fourth call reports completion.
            playingView = audioViews.get(getAudioIndex());
            if (playingView != null) {
                playingView.setImageResource(R.drawable.anim_mini_speaker);
            }
            Audio audio = (Audio) playingView.getTag();
            playAudio(audio.getAudioUrl(), false);
            // The index moves only after playAudio returns, so an exception earlier in this block
            // leaves it unchanged and the next call tries the same button again.
            setAudioIndex(getAudioIndex() + 1);
            LogUtil.infoWithSourceToFile("WordViewHelper", "Play", "playNext() end", "audioIndex=" + getAudioIndex());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * playNext and resetPlayback change audioIndex through these synchronized accessors.
     */
    private synchronized void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    public synchronized int getAudioIndex() {
        return audioIndex;
    }

    private void playAudio(String url, boolean updateIndex) {
        if (audioListener == null) {
            return;
        }
        boolean isSameUrl = TextUtils.equals(url, playingUrl);
        // A user tap on the clip that is already playing stops the animation; every other case,
        // including automatic playback of the same URL, starts it. Example: tapping one speaker
        // twice while it plays gives updateIndex true and isSameUrl true, so the second tap stops
        // the icon and the listener is told the URL is the same.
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
        LogUtil.infoWithSourceToFile("WordViewHelper", "Play", "startAnimation()", "start");
        try {
            // A drawable that is not an AnimationDrawable throws ClassCastException, which is
            // caught here; the field then keeps its previous value.
            animation = (AnimationDrawable) playingView.getDrawable();
            if (animation != null && !animation.isRunning()) {
                animation.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.infoWithSourceToFile("WordViewHelper", "Play", "startAnimation()", "end");
    }

    public void stopAnimation() {
        LogUtil.infoWithSourceToFile("WordViewHelper", "Play", "stopAnimation()", "start");
        if (animation != null && animation.isRunning()) {
            // Rewinds to the first frame before stopping so the icon does not freeze partway
            // through the animation.
            animation.selectDrawable(0);
            animation.stop();
            if (playingView != null) {
                playingView.clearAnimation();
            }
            LogUtil.infoWithSourceToFile("WordViewHelper", "Play", "stopAnimation()", "stop");
        }
        // The main voice button keeps its current drawable; only item buttons are switched back to
        // the static speaker icon.
        if (playingView != null && playingView != voiceButton) {
            playingView.setImageResource(R.drawable.mini_speaker_3);
        }
    }

}
