/*
 * Shows one poem's title, subtitle, author and lines as annotated text, and plays up to three
 * audio tracks for it: the poem reading, a basic track and a story track. Data arrives through
 * setPoemsReadBean (applied via updateView) or through the presenter's onLoadDataSuccess, and both
 * paths end in setViewData. That method fills the text views, shows only the play buttons that
 * have audio, and starts the selected track through updatePlayView. Playback state is shared in
 * isSpeeking, curViewType, curProgressbar, duration and cuPlaytime. A WeakHandler polls the player
 * once a second to move the progress bar, and at the end of a track it lets checkAutoPlay chain
 * poem, basic and story in auto mode.
 */
package com.calmetia.wordstudy.read.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.event.ReadEvent;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextMaker;
import com.calmetia.wordstudy.read.bean.PoemContentBean;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.bean.PoemsReadContentBean;
import com.calmetia.wordstudy.read.contract.PoemsReaderContract;
import com.calmetia.wordstudy.read.presenter.PoemsReaderPresenter;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.read.view.CircularProgressView;
import com.calmetia.wordstudy.read.view.ReadSettingLayout;
import com.calmetia.wordstudy.read.view.accent.AccentTextView;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import print.OnTextToSpeechInitListener;

public class PoemsReaderFragment extends BaseParentFragment<PoemsReaderPresenter> implements View.OnClickListener, IHandlerMessage, PoemsReaderContract.View, OnTextToSpeechInitListener {

    private String TAG = PoemsReaderFragment.class.getSimpleName();
    private PoemsReadContentBean poemsReadBean = null;
    private TextView tv_poems;
    private TextView tv_poetry;
    private TextView tv_story;
    /**
     * True when content was loaded and playback began automatically; a manual button click clears
     * it, which stops checkAutoPlay from chaining to the next track and stops onVisible from
     * restarting playback.
     */
    private boolean isAuoto = false;
    private VoicePlayerHelper playerHelper; //合成播放对象
    private CircularProgressView poem_progressbar;
    private CircularProgressView poerty_progressbar;
    private CircularProgressView story_progressbar;
    /**
     * Progress bar of the selected track; updatePlayView assigns it before readContent sets
     * isSpeeking, so code guarded by isSpeeking can use it.
     */
    private CircularProgressView curProgressbar;
    private WeakHandler mCommonHandler;
    /**
     * Selected track, one of the ViewType values; new data from setPoemsReadBean resets it to the
     * poem reading.
     */
    private int curViewType = ViewType.POEMS;
    /**
     * Track length and position as reported by playerHelper, used only to compute a 0–100
     * percentage; both are zeroed when playback stops or ends.
     */
    private long duration;
    private long cuPlaytime;
    private AccentTextView tv_title;
    private AccentTextView tv_subtitle;
    private AccentTextView tv_author;
    private AccentTextView tv_content;
    private PoemsReaderContract.PlayListener listener;
    /**
     * Handler message codes: UPDATEPROGRESS drives the once-a-second progress poll, and
     * RESETPROGRESS runs the post-track cleanup and auto-play check.
     */
    private int UPDATEPROGRESS = 1001;
    private int RESETPROGRESS = 1002;
    /**
     * True from readContent until onPlayEnd or stopPlay; gates the progress poll, the stop toggle
     * and stopPlay itself.
     */
    private boolean isSpeeking;

    /**
     * STORY is 3, not 2, but updatePlayView treats any value other than POEMS and POERTY as the
     * story track.
     */
    interface ViewType {
        int POEMS = 0;
        int POERTY = 1;
        int STORY = 3;
    }

    /**
     * Layout modes read from poemsReadBean.getShowType(); setLineContent builds content only for
     * these two values, and any other value leaves tv_content as it was.
     */
    interface ShowType {
        int Left = 2;
        int Center = 1;
    }

    @Override
    protected PoemsReaderPresenter initPresenter() {
        return new PoemsReaderPresenter();
    }

    public static PoemsReaderFragment newInstance() {
        return new PoemsReaderFragment();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Registered so onReadEvent receives ReadEvents on the main thread; onDestroy unregisters.
        EventBusUtils.register(this);
        tv_poems = (TextView) rootView.findViewById(R.id.tv_poems);
        tv_poetry = (TextView) rootView.findViewById(R.id.tv_poetry);
        tv_story = (TextView) rootView.findViewById(R.id.tv_story);
        tv_title = (AccentTextView) rootView.findViewById(R.id.tv_title);
        tv_subtitle = (AccentTextView) rootView.findViewById(R.id.tv_subtitle);
        tv_author = (AccentTextView) rootView.findViewById(R.id.tv_author);
        tv_content = (AccentTextView) rootView.findViewById(R.id.tv_content);
        poem_progressbar = (CircularProgressView) rootView.findViewById(R.id.poem_progressbar);
        poerty_progressbar = (CircularProgressView) rootView.findViewById(R.id.poerty_progressbar);
        story_progressbar = (CircularProgressView) rootView.findViewById(R.id.story_progressbar);
        tv_poems.setOnClickListener(this);
        tv_poetry.setOnClickListener(this);
        tv_story.setOnClickListener(this);
        rootView.findViewById(R.id.tv_study_previous).setOnClickListener(this);
        rootView.findViewById(R.id.btn_study_next).setOnClickListener(this);
        playerHelper = new VoicePlayerHelper();
        // This fragment is passed as the listener, so the player's callbacks arrive in onPrepared,
        // onPlayEnd and onStartPlay.
        playerHelper.init(getContext(), this);
        // Messages sent through this handler are delivered to handlerCallback.
        mCommonHandler = new WeakHandler<>(this);
    }

    /**
     * 设置阅读界面数据
     */
    public void setPoemsReadBean(PoemsReadContentBean poemsReadBean, boolean isStartPlay) {
        // Stores the bean and selects the poem track; the UI refreshes now only if isStartPlay is
        // set and the view exists, otherwise initLazyData shows the stored bean later through
        // updateView.
        this.poemsReadBean = poemsReadBean;
        curViewType = ViewType.POEMS;
        if (isStartPlay && getRootView() != null) {
            updateView();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onDestroy() {
        // Queued progress and reset messages are removed first, so no tick touches views or the
        // player after destruction.
        if (mCommonHandler != null) {
            mCommonHandler.removeCallbacksAndMessages(null);
            mCommonHandler = null;
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_poemsread;
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        updateView();
    }

    /**
     * 更新阅读界面
     */
    private void updateView() {
        // Stops the current track before new content replaces it; stopPlay does nothing if nothing
        // is playing.
        stopPlay();
        if (poemsReadBean == null) {
            showEmptyLayout();
            return;
        }
        hideStatusLayout();
        // Enables auto mode so a finished track can chain to the next one.
        isAuoto = true;
        setViewData();
    }

    @Override
    public void onLoadDataSuccess(PoemsReadBean poemsReadBean) {
        LogUtil.debug(TAG, "onLoadDataSuccess bean = " + poemsReadBean);
        if (poemsReadBean == null) {
            showEmptyLayout();
            return;
        }
        // Only the poem info is kept, and the currently selected track type stays as it is;
        // updatePlayView, reached through setViewData, stops the player before starting that
        // track.
        this.poemsReadBean = poemsReadBean.getPoemInfo();
        hideStatusLayout();
        isAuoto = true;
        setViewData();
    }

    @Override
    public void onLoadDataError(int errorCode, String errorMsg) {
        showLoadErrorLayout();
        LogUtil.debug(TAG, "onLoadDataError errorMsg = " + errorMsg);
    }

    /**
     * 设置UI
     */
    private void setViewData() {
        if (poemsReadBean == null) {
            return;
        }

        setTitleContent();

        setSubTitleContent();

        setAuthorContent();

        setLineContent();

        if (StringUtils.isBlank(poemsReadBean.getPoemUrl())) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            tv_poems.setVisibility(View.INVISIBLE);
        } else {
            tv_poems.setVisibility(View.VISIBLE);
        }

        if (showPoetry()) {
            tv_poetry.setVisibility(View.VISIBLE);
        } else {
            tv_poetry.setVisibility(View.INVISIBLE);
        }

        if (showStory()) {
            tv_story.setVisibility(View.VISIBLE);
        } else {
            tv_story.setVisibility(View.INVISIBLE);
        }
        // Starts playing the selected track as soon as the text is in place.
        updatePlayView();
    }

    private void setSubTitleContent() {
        PoemContentBean subTitle = poemsReadBean.getSubTitle();
        if (subTitle == null) {
            tv_subtitle.setVisibility(View.GONE);
            return;
        }
        // Font size comes from the cached reading setting, with the moderate size as the default;
        // every text setter here and onReadSetting repeat this read.
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        tv_subtitle.setTextSize(fontSize);
        tv_subtitle.setSpellSize(ReadSettingLayout.getAccentFontSize());
        List<DrawText> drawTexts = null;
        SpellTextMaker spellMaker = new SpellTextMaker();
        // Without pinyin, the text is built from content and marks and the accent spacing is 0;
        // with pinyin, the content is paired with it and the spacing is 5.
        if (CollectionUtils.isEmpty(subTitle.getPyContent())) {
            drawTexts = spellMaker.makeDrawText(subTitle.getContent(), subTitle.getMarks(), 8);
            tv_subtitle.setAccentEms(0);
        } else {
            drawTexts = spellMaker.makePyText(subTitle.getContent(), subTitle.getPyContent());
            tv_subtitle.setAccentEms(5);
        }
        // The subtitle is hidden when no drawable text results, for example when the content is
        // empty.
        if (CollectionUtils.isEmpty(drawTexts)) {
            tv_subtitle.setVisibility(View.GONE);
        } else {
            tv_subtitle.setLineSpacing(7);
            tv_subtitle.setSpellColor(getContext().getResources().getColor(R.color.black) );
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(drawTexts);
        }
    }

    /**
     * Builds the title the same way as setSubTitleContent: hidden when absent or when it produces
     * no text.
     */
    private void setTitleContent() {
        PoemContentBean title = poemsReadBean.getTitle();
        if (title == null) {
            tv_title.setVisibility(View.GONE);
            return;
        }
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        tv_title.setTextSize(fontSize);
        tv_title.setSpellSize(ReadSettingLayout.getAccentFontSize());
        List<DrawText> drawTexts = null;
        SpellTextMaker spellMaker = new SpellTextMaker();
        if (CollectionUtils.isEmpty(title.getPyContent())) {
            drawTexts = spellMaker.makeDrawText(title.getContent(), title.getMarks(), 8);
            tv_title.setAccentEms(0);
        } else {
            drawTexts = spellMaker.makePyText(title.getContent(), title.getPyContent());
            tv_title.setAccentEms(5);
        }
        if (CollectionUtils.isEmpty(drawTexts)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setLineSpacing(7);
            tv_title.setSpellColor(getContext().getResources().getColor(R.color.black));
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(drawTexts);
        }
    }

    private void setAuthorContent() {
        // Size is applied before the empty check, so a hidden author view still gets the current
        // font size.
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        tv_author.setTextSize(fontSize);
        tv_author.setSpellSize(ReadSettingLayout.getAccentFontSize());
        if (TextUtils.isEmpty(poemsReadBean.getAuthor())) {
            tv_author.setVisibility(View.GONE);
        } else {
            tv_author.setText(poemsReadBean.getAuthor());
            tv_author.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins all lines into one DrawText list and adds a DrawText holding "\n" after each line;
     * null lines are skipped and get no newline.
     */
    private void setLineContent() {
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        tv_content.setTextSize(fontSize);
        tv_content.setSpellSize(ReadSettingLayout.getAccentFontSize());
        SpellTextMaker spellMaker = new SpellTextMaker();
        List<PoemContentBean> lines = poemsReadBean.getLines();
        List<DrawText> contentList;
        int showType = poemsReadBean.getShowType();
        // Left mode calls addIndent on the list before each line's text; if a line yields null
        // text, the indent is skipped but its newline is still added. Example: lines [A, null, B]
        // give A, "\n", B, "\n", with indents before A and B.
        if (showType == ShowType.Left) {
            tv_content.setAccentEms(5);
            tv_content.setGravity(Gravity.LEFT);
            tv_content.setLineSpacing(7);
            contentList = new ArrayList<DrawText>();
            for (PoemContentBean bean : lines) {
                if (bean == null) continue;
                List<DrawText> drawTexts;
                if (CollectionUtils.isEmpty(bean.getPyContent())) {
                    drawTexts = spellMaker.makeDrawText(bean.getContent(), bean.getMarks(), 8);
                    if (drawTexts != null) {
                        ReadTextUtils.addIndent(contentList);
                        contentList.addAll(drawTexts);
                    }
                } else {
                    drawTexts = spellMaker.makePyText(bean.getContent(), bean.getPyContent());
                    if (drawTexts != null) {
                        ReadTextUtils.addIndent(contentList);
                        contentList.addAll(drawTexts);
                    }
                }
                DrawText text = new DrawText();
                text.setText("\n");
                contentList.add(text);
            }
            tv_content.setText(contentList);
        } else if (showType == ShowType.Center) {
            tv_content.setGravity(Gravity.CENTER);
            tv_content.setAccentEms(5);
            tv_content.setLineSpacing(7);
            contentList = new ArrayList<DrawText>();
            for (PoemContentBean bean : lines) {
                if (bean == null) continue;
                List<DrawText> drawTexts;
                if (CollectionUtils.isEmpty(bean.getPyContent())) {
                    drawTexts = spellMaker.makeDrawText(bean.getContent(), bean.getMarks(), 8);
                    if (drawTexts != null) contentList.addAll(drawTexts);
                } else {
                    drawTexts = spellMaker.makePyText(bean.getContent(), bean.getPyContent());
                    if (drawTexts != null) contentList.addAll(drawTexts);
                }
                DrawText text = new DrawText();
                text.setText("\n");
                contentList.add(text);
            }
            tv_content.setText(contentList);
        }
    }

    /**
     * Static join of each non-null line's content, each followed by "\n"; for lines "a" and "b" it
     * returns "a\nb\n", and for an empty list it returns "".
     */
    public static String getContent(List<PoemContentBean> list) {
        StringBuilder sb = new StringBuilder();
        for (PoemContentBean poemContentBean : list) {
            if (poemContentBean == null) continue;
            sb.append(poemContentBean.getContent()).append("\n");
        }

        return sb.toString();
    }


    /**
     * True only if the basic audio list exists and its first entry is non-null with a non-empty
     * URL; later entries are never checked.
     */
    private boolean showPoetry() {
        Audio bascAudio = null;
        if (poemsReadBean != null && poemsReadBean.getBasic() != null) {
            if (CollectionUtils.isEmpty(poemsReadBean.getBasic().getAudios())) return false;
            bascAudio = poemsReadBean.getBasic().getAudios().get(0);
            if (bascAudio == null || TextUtils.isEmpty(bascAudio.getAudioUrl())) return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same test as showPoetry, applied to the story audio list.
     */
    private boolean showStory() {
        Audio bascAudio = null;
        if (poemsReadBean != null && poemsReadBean.getStory() != null) {
            if (CollectionUtils.isEmpty(poemsReadBean.getStory().getAudios())) return false;
            bascAudio = poemsReadBean.getStory().getAudios().get(0);
            if (bascAudio == null || TextUtils.isEmpty(bascAudio.getAudioUrl())) return false;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Records the page view, then posts a ReadEvent tagged with this class name, which
        // onReadEvent ignores for this class.
        UmengStatistics.onEvent(getActivity(), "pv_poem_read");
        EventBusUtils.post(new ReadEvent(PoemsReaderFragment.class.getSimpleName(), 1));
        // Playback restarts on becoming visible only in auto mode; after a manual choice the user
        // must tap again.
        if (isAuoto) {
            updatePlayView();
        }
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        stopPlay();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.tv_poems:
                onPlayViewClick(ViewType.POEMS);
                break;
            case R.id.tv_poetry:
                onPlayViewClick(ViewType.POERTY);
                break;
            case R.id.tv_story:
                onPlayViewClick(ViewType.STORY);
                break;
            // Previous and next are handed to the listener set through setListener, and are
            // ignored when none is set.
            case R.id.tv_study_previous:
                if (listener == null) return;
                listener.onPlayPrev();
                break;
            case R.id.btn_study_next:
                if (listener == null) return;
                listener.onPlayNext();
                break;
            default:
                break;
        }
    }

    private void onPlayViewClick(int viewType) {
        // Tapping the button of the track that is playing stops it; any other tap switches to that
        // track and turns auto mode off.
        if (isSpeeking && curViewType == viewType) {
            stopPlay();
            return;
        }
        curViewType = viewType;
        isAuoto = false;
        updatePlayView();
    }

    private void updatePlayView() {
        if (poemsReadBean == null) return;
        // The player is stopped and the previous bar is reset and hidden before the new bar is
        // chosen, so only one bar shows at a time.
        if (playerHelper != null) playerHelper.stopSpeaking();
        if (curProgressbar != null) {
            curProgressbar.setProgress(0);
            curProgressbar.setVisibility(View.GONE);
        }
        if (curViewType == ViewType.POEMS) {
            curProgressbar = poem_progressbar;
            readContent(poemsReadBean.getPoemUrl());
        } else if (curViewType == ViewType.POERTY) {
            curProgressbar = poerty_progressbar;
            Audio audio = getBasicAudio();
            // A missing audio gives "", which readContent ignores, leaving the new bar hidden and
            // isSpeeking unchanged.
            readContent(audio == null ? "" : audio.getAudioUrl());
        } else {
            curProgressbar = story_progressbar;
            Audio audio = getStoryAudio();
            readContent(audio == null ? "" : audio.getAudioUrl());
        }
    }

    private void readContent(String path) {
        LogUtil.debug(TAG, "readContent ");
        if (playerHelper == null) return;
        // An empty path returns before the bar is shown, so a track without audio shows nothing.
        if (TextUtils.isEmpty(path)) return;
        curProgressbar.setVisibility(View.VISIBLE);
        cuPlaytime = 0;
        // isSpeeking is set before the first updateProgress call because that call returns early
        // when it is false; after this, each tick schedules the next.
        isSpeeking = true;
        playerHelper.speakText(path);
        updateProgress();
    }

    @Override
    public void onStartPlay() {

    }


    @Override
    public void onPrepared(boolean isReset) {
        if (playerHelper != null) {
            // Duration is known only once the player is prepared; until then it is 0 and
            // updateProgress reports 0%.
            duration = playerHelper.getDuration();
            LogUtil.debug(TAG, " -> : onPrepared play():duration=" + duration);
        }
    }

    @Override
    public void onPlayEnd() {
        // isSpeeking is cleared first so any pending progress tick returns without rescheduling;
        // the bar is held at 100% for 300 ms before the reset message.
        isSpeeking = false;
        cuPlaytime = 0;
        duration = 0;
        curProgressbar.setProgress(100);
        mCommonHandler.sendEmptyMessageDelayed(RESETPROGRESS, 300);
    }


    @Override
    public void handlerCallback(Message msg) {
        LogUtil.debug(TAG, " -> : handlerCallback():msg.what=" + msg.what);
        if (msg.what == UPDATEPROGRESS) {
            updateProgress();
        } else if (msg.what == RESETPROGRESS) {
            // The bar is hidden only if no new track started during the 300 ms delay, and then the
            // next track may start automatically.
            if (!isSpeeking) curProgressbar.setVisibility(View.GONE);
            checkAutoPlay();
        }
    }

    /**
     * 获取古诗的音频
     */
    private Audio getBasicAudio() {
        // Returns the first basic audio entry, or null when there is no bean, no basic part or an
        // empty list.
        Audio bascAudio = null;
        if (poemsReadBean != null && poemsReadBean.getBasic() != null) {
            if (CollectionUtils.isEmpty(poemsReadBean.getBasic().getAudios())) return null;
            bascAudio = poemsReadBean.getBasic().getAudios().get(0);
        }
        return bascAudio;
    }

    /**
     * 获取故事的音频
     */
    private Audio getStoryAudio() {
        // Returns the first story audio entry, under the same rules as getBasicAudio.
        Audio bascAudio = null;
        if (poemsReadBean != null && poemsReadBean.getStory() != null) {
            if (CollectionUtils.isEmpty(poemsReadBean.getStory().getAudios())) return null;
            bascAudio = poemsReadBean.getStory().getAudios().get(0);
        }
        return bascAudio;
    }

    /**
     * 检查自动播放
     */
    private void checkAutoPlay() {
        // Chains tracks only in auto mode, with the story as the last track. From the poem it goes
        // to basic if basic has a URL, otherwise to the story; from basic it goes to the story.
        // Example: poem ends, basic URL blank, story URL set, so the story plays.
        if (!isAuoto) return;
        if (curViewType == ViewType.STORY) return;
        Audio storyaudio = getStoryAudio();
        String storyAudioUrl = storyaudio == null ? "" : storyaudio.getAudioUrl();
        if (curViewType == ViewType.POEMS) {
            Audio poertyaudio = getBasicAudio();
            String poertyAudioUrl = poertyaudio == null ? "" : poertyaudio.getAudioUrl();
            if (!StringUtils.isBlank(poertyAudioUrl)) {
                curViewType = ViewType.POERTY;
                updatePlayView();
                return;
            } else if (!StringUtils.isBlank(storyAudioUrl)) {
                curViewType = ViewType.STORY;
                updatePlayView();
                return;
            }
        }
        if (curViewType == ViewType.POERTY) {
            if (!StringUtils.isBlank(storyAudioUrl)) {
                curViewType = ViewType.STORY;
                updatePlayView();
            }
        }
    }

    /**
     * 更新读取进度条
     */
    private void updateProgress() {
        // While the parent activity is stopped, the player is not read but the tick keeps
        // rescheduling each second, so polling resumes when the activity returns.
        if (getParentActivity().isStop()) {
            mCommonHandler.sendEmptyMessageDelayed(UPDATEPROGRESS, 1000 * 1);
            return;
        }
        if (!isSpeeking) {
            return;
        }
        if (playerHelper != null) {
            cuPlaytime = playerHelper.getCurrentPosition();
        } else {
            cuPlaytime = 0;
        }
        int progress = 0;
        if (duration > 0) {
            // Computed in long arithmetic; for example, position 45000 and duration 180000 give
            // 4500000 / 180000 = 25%.
            progress = (int) (cuPlaytime * 100 / duration);
        }
        LogUtil.debug(TAG, " -> : updateProgress():cuPlaytime=" + cuPlaytime + ", duration = " + duration + ",progress = " + progress);
        curProgressbar.setProgress(progress);
        mCommonHandler.sendEmptyMessageDelayed(UPDATEPROGRESS, 1000 * 1);
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Does nothing when idle, so curProgressbar is touched only after readContent has set it.
        if (!isSpeeking) {
            return;
        }
        isSpeeking = false;
        cuPlaytime = 0;
        duration = 0;
        curProgressbar.setProgress(0);
        curProgressbar.setVisibility(View.GONE);
        if (playerHelper != null) playerHelper.stopSpeaking();
    }

    public void setListener(PoemsReaderContract.PlayListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(ReadEvent event) {
        // Events from this class name are ignored, so the fragment's own onVisible post does not
        // stop it; events from any other page stop playback.
        if (PoemsReaderFragment.class.getSimpleName().equals(event.getPage())) {
            return;
        }
        // Skips the stop once views are destroyed, since stopPlay works on the progress bar.
        if (isViewDestroyed()) return;
        stopPlay();
    }

    /**
     * Re-applies the cached font size and accent size to the four text views without rebuilding
     * their DrawText lists.
     */
    public void onReadSetting() {
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        tv_title.setTextSize(fontSize);
        tv_subtitle.setTextSize(fontSize);
        tv_author.setTextSize(fontSize);
        tv_content.setTextSize(fontSize);
        tv_title.setSpellSize(ReadSettingLayout.getAccentFontSize());
        tv_subtitle.setSpellSize(ReadSettingLayout.getAccentFontSize());
        tv_author.setSpellSize(ReadSettingLayout.getAccentFontSize());
        tv_content.setSpellSize(ReadSettingLayout.getAccentFontSize());
    }


}
