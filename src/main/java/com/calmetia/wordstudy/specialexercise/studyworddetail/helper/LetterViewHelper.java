/*
 * Fills the letter detail screen from a LetterBean and keeps the speaker-icon animations in step
 * with audio played through a WordAudioListener. bindLetter sizes and loads the letter image,
 * shows or hides the reading text, and inflates one row per LetterItem, collecting the icons of
 * rows with audio into voiceViews in order. A tap on the main voice button or on a row icon plays
 * with interruption, while playNext walks voiceViews by playIndex for sequential playback and
 * reports onAllPlayFinish once the list is exhausted. playingView is the shared state: it names
 * the icon whose AnimationDrawable startAnimation runs and stopAnimation resets, so it is set
 * before each playAudio call.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.helper;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.LetterBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.LetterItem;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordAudioListener;
import com.calmetia.wordstudy.utils.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *@describe 显示字母发音
 *
 */
public class LetterViewHelper implements View.OnClickListener {

    /**
     * Bean from the last bindLetter call; after bindLetter(null) it is null, and the main voice
     * button then does nothing.
     */
    private LetterBean letterBean;
    private ImageView letterImage;
    private LinearLayout infoLayout;
    private TextView readTextView;
    private ImageView voiceButton;
    private ImageView playingView;
    /**
     * Row icons that carry audio, in the order their rows were added; playNext indexes into this
     * list.
     */
    private List<ImageView> voiceViews;
    private WordAudioListener audioListener;
    /**
     * URL last handed to the listener; playAudio compares the new URL against it to detect a
     * repeat tap on the same audio.
     */
    private String currentUrl;

    private Activity activity;
    /**
     * Pixel width for each row image; it is read in addLetterItemView, so it must be set before
     * bindLetter, otherwise sized rows get width and height 0.
     */
    private int itemWidth;
    /**
     * Drawable of the icon most recently started; stopAnimation acts only on this one.
     */
    private AnimationDrawable animDrawable;
    /**
     * Index into voiceViews of the next audio for playNext; reads and writes go through
     * synchronized accessors.
     */
    private int playIndex;
    private View rootView;
    /**
     * The constructor only looks up views and hooks the main voice button; nothing is shown until
     * bindLetter is called.
     */
    public LetterViewHelper(Activity activity, View rootView, WordAudioListener audioListener) {
        this.activity = activity;
        readTextView = (TextView) rootView.findViewById(R.id.tv_letter_read);
        letterImage = (ImageView) rootView.findViewById(R.id.iv_letter);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.layout_letter_info);
        voiceButton = (ImageView) rootView.findViewById(R.id.iv_letter_voice);
        voiceButton.setOnClickListener(this);
        voiceViews = new ArrayList<>();
        this.audioListener = audioListener;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Sets where sequential play resumes: after selectItem(2), the next playNext plays the third
     * audio row. It also points playingView back at the main button.
     */
    public void selectItem(int position) {
        setPlayIndex(position);
        playingView = voiceButton;
    }

    private synchronized void setPlayIndex(int position) {
        this.playIndex = position;
    }

    public synchronized int getPlayIndex() {
        return playIndex;
    }

    /**
     * Rebinds the screen; a null bean returns early after clearing letterBean, so the previous
     * views stay on screen.
     */
    public void bindLetter(LetterBean letterBean) {
        this.letterBean = letterBean;
        if(letterBean == null ) {
            return;
        }
        // Resets the collected icons and the play position so that playNext starts again from the
        // first row of the new bean.
        voiceViews.clear();
        this.playIndex = 0;
        playingView = voiceButton;
        // 设置该字母的图片
        if(TextUtils.isEmpty(letterBean.getLetter())) {
            letterImage.setVisibility(View.GONE);
        } else {
            letterImage.setVisibility(View.VISIBLE);
            if(letterBean.getLetterUrl() != null) {
                Image letterImg = letterBean.getLetterUrl();
                // The 120dp limit is converted to pixels for the device density before scaling.
                int w = DeviceUtil.dpToPx(activity, 120.0F);
                int h = w;
                // 按图片宽高比缩放到 120dp 以内
                if(letterImg.getWidth() > 0 && letterImg.getHeight() > 0) {
                    // Example with w=360px: a 200x100 image is wider than tall, so
                    // h=360*100/200=180; a 100x200 image gives h=360 and w=180. Integer division
                    // truncates.
                    if(letterImg.getWidth() > letterImg.getHeight()) {
                        h = w * letterImg.getHeight() / letterImg.getWidth();
                    } else {
                        h = w;
                        w = w * letterImg.getWidth() / letterImg.getHeight();
                    }
                }
                ViewGroup.LayoutParams letterLayoutParams = letterImage.getLayoutParams();
                letterLayoutParams.width = w;
                letterLayoutParams.height = h;
                String url = QuestionUtils.toFullUrl(letterBean.getLetterUrl().getImageUrl());
                ImageLoader2.loadUrlCrop(activity, letterImage, url, 0);
            } else {
                // The letter exists but has no image, so the old drawable is cleared to keep a
                // previous letter's picture from showing.
                letterImage.setImageDrawable(null);
            }
        }

        // 有读音时显示朗读文字
        if(CollectionUtils.isEmpty(letterBean.getPron()) || StringUtils.isBlank(letterBean.getPron().get(0).getAudioUrl())) {
            readTextView.setVisibility(View.GONE);
        } else {
            readTextView.setVisibility(View.VISIBLE);
        }
        // 添加字母条目
        List<LetterItem> letterItems = letterBean.getLetterItems();
        // Old rows are removed first; a null or empty list leaves the area empty.
        infoLayout.removeAllViewsInLayout();
        if(!CollectionUtils.isEmpty(letterItems)) {
            for (LetterItem letterItem : letterItems) {
                addLetterItemView(letterItem);
            }
        }
    }

    /**
     * Items without an image (getAddress null) are skipped entirely, even if they have audio, so
     * they never join voiceViews.
     */
    private void addLetterItemView(LetterItem letterItem) {
        if(letterItem.getAddress() == null) {
            return;
        }
        View inflateView = LayoutInflater.from(activity).inflate(R.layout.letter_display_item, null, false);

        TextView descriptionTextView = (TextView) inflateView.findViewById(R.id.tv_letter_item_title);
        descriptionTextView.setText(letterItem.getDescription());

        final ImageView audioImageView = (ImageView) inflateView.findViewById(R.id.iv_letter_item_voice);

        Image image = letterItem.getAddress();
        LinearLayout.LayoutParams layoutParams = null;
        ImageView contentImageView = (ImageView) inflateView.findViewById(R.id.iv_letter_item_detail);

        // The image loads whether or not its size is known; without a positive width and height,
        // the row keeps the layout's own size.
        ImageLoader2.loadUrlCrop(activity, contentImageView, QuestionUtils.toFullUrl(image.getImageUrl()), 0);
        if(image.getWidth() > 0 && image.getHeight() > 0) {
            layoutParams = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
            // Keeps the aspect ratio at itemWidth: with itemWidth 300 and a 400x200 image,
            // h=300*200/400=150.
            int h = this.itemWidth * image.getHeight() / image.getWidth();
            layoutParams.width = this.itemWidth;
            layoutParams.height = h;
        }

        // Only the first audio of the item is used. It is stored as the icon's tag, which both the
        // click handler and playNext read back.
        if(!CollectionUtils.isEmpty(letterItem.getAudios()) && letterItem.getAudios().get(0) != null) {
            audioImageView.setVisibility(View.VISIBLE);
            audioImageView.setTag(letterItem.getAudios().get(0));
            voiceViews.add(audioImageView);
        } else {
            audioImageView.setVisibility(View.GONE);
        }
        // The listener is attached even to hidden icons; the null-tag check makes those taps
        // return early.
        audioImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Audio audio = (Audio) v.getTag();
                if(audio == null) {
                    return;
                }
                // The previous animation is stopped before playingView changes, because
                // stopAnimation resets the icon of the current playingView.
                stopAnimation();
                playingView = (ImageView) v;

                if (playingView != null)
                    playingView.setImageResource(R.drawable.anim_mini_speaker);
                // Taps pass isInterrupt=true, so they can cut into current playback and a repeat
                // tap on the same audio stops the animation.
                playAudio(audio.getAudioUrl(), true);
            }
        });
        infoLayout.addView(inflateView);
    }

    /**
     * Reacts only to the main voice button, which always plays the first pronunciation entry with
     * interruption.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_letter_voice) {
            if(letterBean == null || CollectionUtils.isEmpty(letterBean.getPron())) {
                return;
            }
            stopAnimation();
            playingView = voiceButton;
            String url = letterBean.getPron().get(0).getAudioUrl();
            playAudio(url, true);
        }
    }

    /**
     * Plays the audio at playIndex and advances the index without interruption. With three audio
     * rows, the first three calls play rows 0, 1 and 2, and the fourth call reports
     * onAllPlayFinish.
     */
    public void playNext() {
        try {
            if(voiceViews.size() == 0 || getPlayIndex() >= voiceViews.size()) {
                if(audioListener != null) {
                    audioListener.onAllPlayFinish();
                }
                return;
            }
            playingView = voiceViews.get(getPlayIndex());
            if (playingView != null)
                playingView.setImageResource(R.drawable.anim_mini_speaker);
            // The tag is an Audio because addLetterItemView only adds icons with a non-null first
            // audio to voiceViews.
            Audio audio = (Audio) playingView.getTag();
            setPlayIndex(playIndex + 1);
            playAudio(audio.getAudioUrl(), false);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a listener nothing plays and no animation starts.
     */
    private void playAudio(String url, boolean isInterrupt) {
        if(audioListener == null) {
            return ;
        }
        boolean equals = TextUtils.equals(url, currentUrl);
        // 再次点击正在播放的同一音频时停止动画
        if(audioListener.isPlaying() && isInterrupt && equals) {
            stopAnimation();
        } else {
            startAnimation();
        }
        // currentUrl is updated before delegating, so the next call compares against this URL.
        this.currentUrl = url;
        audioListener.playVoice(url, isInterrupt, equals);
    }


    /**
     * Starts the AnimationDrawable of playingView if it is not already running; if the drawable is
     * not an AnimationDrawable, the cast throws, and the error is caught and printed.
     */
    public void startAnimation() {
        if (playingView == null)
            return;
        try {


            // The reference is kept so stopAnimation can stop this same drawable.
            animDrawable = (AnimationDrawable) playingView
                    .getDrawable();
            LogUtil.infoWithSourceToFile("LetterViewHelper", "Anim", "startAnimation()", "start "
                    + animDrawable.isRunning());
            if (animDrawable != null) {
                if (!animDrawable.isRunning())
                    animDrawable.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.infoWithSourceToFile("LetterViewHelper", "Anim", "startAnimation()", "end");
    }

    /**
     * Rewinds the running drawable to frame 0 and stops it, then resets any row icon to the static
     * speaker image.
     */
    public void stopAnimation() {
        LogUtil.infoWithSourceToFile("LetterViewHelper", "Anim", "stopAnimation()", "start");
        if (animDrawable != null && animDrawable.isRunning()) {

            animDrawable.selectDrawable(0);
            animDrawable.stop();
            if (playingView != null)
                playingView.clearAnimation();
            LogUtil.infoWithSourceToFile("LetterViewHelper", "Anim", "stopAnimation()", "stop");
        }
        // The main voice button is excluded so its own drawable is never replaced by the row icon
        // image.
        if (playingView != null && playingView != voiceButton) {
            playingView.setImageResource(R.drawable.mini_speaker_3);
        }
    }
}
