/*
 * Runs a follow-reading lesson: it lists the lesson's paragraphs, records the learner reading each
 * one through a speech-scoring helper, keeps each paragraph's score and recording, and can play
 * the recordings back in order. The mic button goes through checkPermission and startListen. The
 * helper then calls back onBegin, onRecordStop and onGetResults. Outside a manual stop, a result
 * advances paragraphIndex through onChangeNext, which starts recording the next unread paragraph.
 * Once every paragraph has a result, accuracy, fluency and volume are combined into a
 * ReadResultItem, shown in a dialog and reported to OnFollowReadListener. The callbacks share
 * paragraphIndex and the isRecognizing, isStopping and isPlaying flags, and a WeakHandler ticks
 * once a second to drive playback progress.
 */
package com.calmetia.wordstudy.read.fragment;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.permisson.PermissionCallback;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.event.ReadEvent;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.permission.PermissionDialogs;
import com.calmetia.wordstudy.read.adapter.ReadBookAdapter;
import com.calmetia.wordstudy.read.bean.AnalysisListBean;
import com.calmetia.wordstudy.read.bean.BookContentItem;
import com.calmetia.wordstudy.read.bean.ImageContentBean;
import com.calmetia.wordstudy.read.bean.LessonContentBean;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.bean.ReadResultItem;
import com.calmetia.wordstudy.read.bean.TextContentBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.contract.LessonContentContract;
import com.calmetia.wordstudy.read.presenter.LessonContentPresenter;
import com.calmetia.wordstudy.read.transform.CenterSmoothScroller;
import com.calmetia.wordstudy.read.util.ScrollHelper;
import com.calmetia.wordstudy.read.view.CircularProgressView;
import com.calmetia.wordstudy.read.view.ReadResultLayout;
import com.calmetia.wordstudy.read.view.ResultLayout;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.speech.SingSoundRecognizerHelper;
import com.calmetia.wordstudy.utils.speech.SpeechResultParser;
import com.calmetia.wordstudy.utils.speech.bean.SentenceItem;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Desc 跟读课
 */
public class FollowReaderFragment extends BaseParentFragment<LessonContentPresenter> implements View.OnClickListener, IHandlerMessage,
        BaseRecyclerAdapter.OnItemHolderClickListener, LessonContentContract.View, SingSoundRecognizerHelper.RecognizeListener {
    private static final int MAX_PARAGRAPH_COUNT = 5;
    private RecyclerView recyclerView;
    private ReadBookAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<IMultiItemBean> dataList;

    private View rl_follow_bottom;
    /**
     * Index into sentenceList of the current paragraph. It is parked at sentenceList.size() once
     * reading is finished, and the range checks in onMicClicked, startPlay and onRecordStop treat
     * that as no current paragraph.
     */
    private int paragraphIndex = 0;
    private ImageView iv_voice, iv_playback, iv_next;

    /**
     * Built fresh by updateView from the lesson text. The same items are also in dataList, and
     * dataList may also hold the ReadResultItem after them.
     */
    private List<BookContentItem> sentenceList; //整个展示的数据
    private SingSoundRecognizerHelper mSpeechRecognizer;
    long lessonId = 0;

    /**
     * Set true in onBegin and cleared in onRecordStop, onError and stopSingEngineSuccess. While it
     * is true, item clicks and playback are refused.
     */
    private boolean isRecognizing = false;//是否正在录音
    /**
     * True between a stop request and the helper's onRecordStop or onError. It stops a second tap
     * from calling pauseRecognize again while the first stop is still pending.
     */
    private boolean isStopping = false;
    private boolean isPlaying = false;

    private WeakHandler mCommonHandler;
    private CircularProgressView playback_progress_view;
    /**
     * startTime marks when recording began, so onRecordStop can measure its length. duration is
     * the recorded length of the paragraph being played, in whole seconds, and cuPlaytime counts
     * the one-second progress ticks.
     */
    private long startTime, cuPlaytime, duration;
    /**
     * Message codes that handlerCallback tells apart; UPDATEPROGRESS is also removed from the
     * handler whenever playback stops.
     */
    private int UPDATEPROGRESS = 1001;
    private int RESETPROGRESS = 1002;
    /**
     * Scoring mode passed both to the recognizer and to SpeechResultParser. initView replaces it
     * with the poem mode when the lesson style is 2.
     */
    private String speechStyle = "cn.sent.score";

    private OnFollowReadListener onFollowReadListener;
    /**
     * Decides what onGetResults does. When true, the result stays on the current paragraph and the
     * score is shown. When false, reading moves on and recording restarts for the next unread
     * paragraph. startListen clears it, and a stop through the mic or stopPlayAndRecgnize sets it.
     */
    private boolean isManaulStop = true;//手动停止，点击语音
    private View layout_rank;
    private View tv_read_rank;
    /**
     * Reset in onCreate and set by onChangeNext when its scan finds every paragraph read.
     */
    private boolean hasFinishRead;
    /**
     * Aggregate score row. It is appended to dataList only the first time it is created and
     * dropped by updateView when the list is rebuilt.
     */
    private ReadResultItem resultItem;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_follow_reader;
    }

    public static FollowReaderFragment newInstance() {
        return new FollowReaderFragment();
    }

    private LessonContentBean contentBean;

    public void setOnFollowReadListener(OnFollowReadListener onFollowReadListener) {
        this.onFollowReadListener = onFollowReadListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading progress starts over for each new fragment instance; the lesson info loaded
        // below from the local course database decides the speech style in initView.
        paragraphIndex = 0;
        hasFinishRead = false;
        lessonId = UserSession.getInstance().getLessonId();
        long textbookId = UserSession.getInstance().getTextbookId();
        lessonInfoBean = CourseDBManager.getInstance(getContext()).queryLessonInfo(textbookId, lessonId);
        dataList = new ArrayList<>();
    }

    private LessonInfoBean lessonInfoBean;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Subscribes to ReadEvent so another reading page can stop this one; onDestroy unregisters
        // it.
        EventBusUtils.register(this);
        // Delivers progress messages to handlerCallback; onDestroy clears its queue.
        mCommonHandler = new WeakHandler(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        rl_follow_bottom = view.findViewById(R.id.rl_follow_bottom);
        iv_voice = view.findViewById(R.id.iv_voice);
        playback_progress_view = view.findViewById(R.id.playback_progress_view);
        iv_playback = view.findViewById(R.id.iv_playback);
        iv_next = view.findViewById(R.id.iv_next);
        layout_rank = view.findViewById(R.id.layout_rank);
        layout_rank.setOnClickListener(this);
        view.findViewById(R.id.layout_playback).setOnClickListener(this);

        iv_next.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        adapter = new ReadBookAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemHolderClickListener(this);
        scrollHelper = new ScrollHelper();
        // The helper is released in onDetach.
        scrollHelper.init(recyclerView, 16);


        if (lessonInfoBean.getLessonStyle() == 2) {
            //诗歌
            speechStyle = "cn.poet.score";
        }
        // The helper takes the style at construction, so speechStyle must be settled before this
        // line. onError builds a new helper the same way after stopRecognize has discarded the old
        // one.
        mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), speechStyle, this);
        mSpeechRecognizer.initEngine();
    }

    private ScrollHelper scrollHelper;

    @Override
    public void onDetach() {
        super.onDetach();
        if (scrollHelper != null)
            scrollHelper.release();
    }

    @Override
    protected LessonContentPresenter initPresenter() {
        return new LessonContentPresenter();
    }

    /**
     * Content that arrived through setContentBean before the lazy load is rendered now.
     */
    @Override
    public void initLazyData() {
        super.initLazyData();
        if (contentBean != null) {
            loadLessonDetailSuccess(contentBean);
        }
    }


    /**
     * With isTabSetting, any recording is stopped before the list is rebuilt. The rebuild creates
     * new items, so all earlier scores and recordings are dropped.
     */
    public void setContentBean(LessonContentBean contentBean, boolean isTabSetting) {
        this.contentBean = contentBean;
        if (isTabSetting) {
            stopPlayAndRecgnize();
            updateView();
        }

    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object data, View view, int pos) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // dataList can end with the result row at index sentenceList.size(), so a tap there is
        // ignored here.
        if (pos >= sentenceList.size()) {
            return;
        }
        if (!isRecognizing && !isStopping) {
            updateViewStatus();
            paragraphIndex = pos;
            sentenceList.get(paragraphIndex).setStatus(1);
            if (StringUtils.isBlank(sentenceList.get(paragraphIndex).getPlaybackPath())) {
                iv_playback.setImageResource(R.drawable.replay_disable);
            } else {
                iv_playback.setImageResource(R.drawable.ic_playback_selector);
            }
            adapter.notifyDataSetChanged();

            // Scrolls only when the chosen paragraph is not already fully on screen, and then
            // centres it.
            if (paragraphIndex >= layoutManager.findFirstCompletelyVisibleItemPosition() && paragraphIndex <= layoutManager.findLastCompletelyVisibleItemPosition()) {
                //已完整可见，不需要滚动
            } else {
                layoutManager.startSmoothScroll(new CenterSmoothScroller(getContext(), paragraphIndex));
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_next:
                TrackEvents.trackReadNextClick();
                onNextClicked();
                break;
            case R.id.iv_voice:
                TrackEvents.trackReadRecordClick();
                onMicClicked();
                break;
            case R.id.layout_playback:
                TrackEvents.trackReadPlaybackClick();
                onPlaybackClicked();
                break;
            case R.id.layout_rank:
                TrackEvents.trackReadRankClick();
                // Opens the rank page for the current textbook and lesson in the bridge web
                // activity.
                String url = ConfigManager.getInstance().buildRaceRankUrl("read", UserSession.getInstance().getTextbookId(),
                        UserSession.getInstance().getLessonId());

                DSParamBean paramBean = new DSParamBean(url, "");
                DSBridgeWebActivity.startDSBridge(getBaseActivity(), paramBean);
                break;
            default:
                break;
        }
    }

    /**
     * Acts as a toggle. While recording, it asks the helper to stop and marks the stop as manual,
     * so the coming result is not chained to the next paragraph. Otherwise it cancels any playback
     * and starts recording the current paragraph after the permission check. autoRecgnize reuses
     * this path to continue automatically.
     */
    private void onMicClicked() {
        //录音按钮
        LogUtil.infoWithSourceToFile("FollowReaderFragment", LogTags.recognizeTag, "onMicClicked()", "isRecognizing=" + isRecognizing + ",isStopping=" + isStopping + ",speechStyle=" + speechStyle);
        if (isRecognizing) {
            if (isStopping) {
                return;
            }
            isStopping = true;
            isManaulStop = true;
            finishRecognize();
            stopAnimation();
        } else {
            if (isPlaying) {
                mSpeechRecognizer.cancelRecognize();
                isPlaying = false;
            }
            // After all paragraphs are read, paragraphIndex equals sentenceList.size(), so the mic
            // does nothing until a paragraph is tapped.
            if (paragraphIndex >= 0 && paragraphIndex < sentenceList.size()) {
                checkPermission();
            }

        }
    }

    /**
     * Restores the current paragraph's status from its data: 2 when it holds word results and 0
     * when it does not. Callers set status 1 for the newly current paragraph.
     */
    private void updateViewStatus() {
        if (paragraphIndex >= 0 && paragraphIndex < sentenceList.size()) {
            BookContentItem bookContentItem = sentenceList.get(paragraphIndex);
            SentenceItem sentenceItem = bookContentItem.getSentenceItem();
            if (sentenceItem != null && !CollectionUtils.isEmpty(sentenceItem.getWordCodeResultList())) {
                sentenceList.get(paragraphIndex).setStatus(2);
            } else {
                sentenceList.get(paragraphIndex).setStatus(0);
            }
        }
    }

    /**
     * Stops the recording without marking it manual. Since startListen cleared isManaulStop, the
     * coming result advances to the next unread paragraph. When nothing is being recorded, the
     * button does nothing.
     */
    private void onNextClicked() {
        //下一段
        if (isRecognizing) {
            if (isStopping) {
                return;
            }
            isStopping = true;
            finishRecognize();
            stopAnimation();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports this page as the current one for page-path tracking.
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), "course_aloud", "", "", "");
        TrackEvents.trackCourseAloudPv(1, 0);
        // Tells other reading pages to stop their recording; onReadEvent ignores this fragment's
        // own page name.
        EventBusUtils.post(new ReadEvent(FollowReaderFragment.class.getSimpleName(), 1));
    }

    @Override
    protected void onInVisible() {
        TrackEvents.trackCourseAloudPv(0, getStayTime());
        super.onInVisible();
        // Hiding the page ends any recording as a manual stop.
        stopPlayAndRecgnize();

    }

    /**
     * Toggles sequential playback of recordings. It is refused during recording, and an
     * out-of-range index, for example after reading finished, restarts playback from the first
     * paragraph.
     */
    private void onPlaybackClicked() {
        //播放回放录音
        if (isRecognizing) {
            //是否正在识别
            ToastUtils.show3("正在识别中，请先停止录音");
            return;
        }
        if (isPlaying) {
            stopPlay();
        } else {
            LogUtil.debug("FollowReaderFragment", "onPlaybackClicked paragraphIndex = " + paragraphIndex);
            if (paragraphIndex < 0 || paragraphIndex >= sentenceList.size()) {//超出播放范围 paragraphIndex = 0
                paragraphIndex = 0;
            }
            startPlay(true);
        }
    }

    /**
     * With isFirst false, which is how onPlayCompeleted chains playback, checkNext skips
     * paragraphs that have no recording. With isFirst true and no recording for the current
     * paragraph, nothing plays. For example, with four paragraphs of which only 0 and 2 have
     * recordings: 0 plays, then the index moves 1→2 and 2 plays, then it moves 3→4, which is out
     * of range, so playback ends.
     */
    private void startPlay(boolean isFirst) {
        if (!isFirst) {
            checkNext();
        }
        if (paragraphIndex >= 0 && paragraphIndex < sentenceList.size()) {
            LogUtil.debug("FollowReaderFragment", "onPlaybackClicked path = " + sentenceList.get(paragraphIndex).getPlaybackPath());

            if (StringUtils.isBlank(sentenceList.get(paragraphIndex).getPlaybackPath())) {
                return;
            }
            mSpeechRecognizer.playback(sentenceList.get(paragraphIndex).getPlaybackPath());
            isPlaying = true;
            duration = sentenceList.get(paragraphIndex).getPlayTime();
            cuPlaytime = 0;
            // The first tick is counted right away, so a 4-second recording shows 25% at the start
            // and reaches 100% after three more ticks.
            updateProgress();
            sentenceList.get(paragraphIndex).setStatus(1);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * The helper's cancelRecognize is also what halts playback here; removing pending ticks stops
     * the progress ring, which is then cleared.
     */
    private void stopPlay() {
        mSpeechRecognizer.cancelRecognize();
        isPlaying = false;
        mCommonHandler.removeMessages(UPDATEPROGRESS);
        playback_progress_view.setProgress(0);
    }

    /**
     * Can leave paragraphIndex equal to sentenceList.size() when no later paragraph has a
     * recording.
     */
    private void checkNext() {
        while (paragraphIndex < sentenceList.size() && StringUtils.isBlank(sentenceList.get(paragraphIndex).getPlaybackPath())) {
            paragraphIndex++;
        }
    }

    /**
     * Runs after onGetResults has already incremented paragraphIndex, so index-1 is the paragraph
     * just scored. Past the end, it scans from the start for any unread paragraph. Otherwise it
     * scans forward from the new index. An unread paragraph becomes current and recording starts
     * again; when there is none, the scores are aggregated and the index is parked at size.
     */
    private void onChangeNext() {
        LogUtil.errorWithSource("FollowReaderFragment", LogTags.recognizeTag, "matchResult", "切换下一段");
        sentenceList.get(paragraphIndex - 1).setStatus(2);
        if (paragraphIndex >= sentenceList.size()) {
            boolean isAllFinish = true;
            //如果上一段不是最后一段，切换下一段之后开始录音
            int fluencyOverall = 0;//流利
            int rightCount = 0;
            int wordCount = 0;
            int volume = 0;//音量
            int fuencyAll = 0;
            int i = 0;

            for (i = 0; i < sentenceList.size(); i++) {
                BookContentItem contentBean = sentenceList.get(i);
                SentenceItem sentenceItem = contentBean.getSentenceItem();
                // A paragraph counts as read only when its parsed result has a non-empty word
                // list. The first one without that list stops the scan.
                if (sentenceItem == null || CollectionUtils.isEmpty(sentenceItem.getWordCodeResultList())) {
                    //还有没读完的
                    paragraphIndex = i;
                    isAllFinish = false;
                    break;
                }
                // Accuracy is the share of right words across all paragraphs, while fluency and
                // volume are averages weighted by each paragraph's word count. Example: 10 words
                // with 8 right, fluency 80 and volume 60, plus 5 words with 5 right, fluency 90
                // and volume 70, give 13*100/15 = 86, 1250/15 = 83 and 950/15 = 63.
                rightCount += contentBean.getRightNum();
                int size = contentBean.getSentenceItem().getWordCodeResultList().size();
                wordCount += size;
                volume += contentBean.getVolume() * size;
                fuencyAll += (int) (size * contentBean.getFluency());
            }
            if (!isAllFinish) {
                sentenceList.get(paragraphIndex).setStatus(1);
                autoRecgnize();
            } else {
                ToastUtil.showShort("恭喜您已读完了！");
                if (resultItem == null) {
                    resultItem = new ReadResultItem();
                    dataList.add(resultItem);
                }
                hasFinishRead = true;
                // When no word is right, fluency and volume are zeroed as well, so the result is
                // all zeros.
                if (wordCount == 0 || rightCount == 0) {
                    fluencyOverall = 0;
                    volume = 0;
                    rightCount = 0;
                } else {
                    LogUtil.errorWithSource("WordConfig", LogTags.recognizeTag, "getSentenceList", "fluencyOverall=" + fuencyAll + ",volume=" + volume + ",wordCount=" + wordCount);
                    rightCount = (rightCount * 100) / wordCount;
                    fluencyOverall = fuencyAll / wordCount;
                    volume = volume / wordCount;//音量直接显示平均值
                }
                resultItem.setAccuracy(rightCount);
                resultItem.setFluency(fluencyOverall);
                resultItem.setVolume(volume);
                paragraphIndex = sentenceList.size();
            }

        } else {
            boolean find = false;
            for (int i = paragraphIndex; i < sentenceList.size(); i++) {
                BookContentItem contentBean = sentenceList.get(i);
                SentenceItem sentenceItem = contentBean.getSentenceItem();
                if (sentenceItem != null && !CollectionUtils.isEmpty(sentenceItem.getWordCodeResultList())) {
                    continue;
                } else {
                    find = true;
                    paragraphIndex = i;
                    break;
                }
            }
            if (find) {
                sentenceList.get(paragraphIndex).setStatus(1);
                autoRecgnize();
            } else {
                // Produces a result only if earlier paragraphs are all read too; either way the
                // index is parked at size just below.
                updateScore();
                paragraphIndex = sentenceList.size();
            }
        }
        adapter.notifyDataSetChanged();
        // Returns at once while resultItem is null. Once it exists, every call here shows the
        // dialog and reports the score again.
        showReadResultDialog();
    }

    /**
     * Chains to the next recording only while the fragment is visible (isVisible); otherwise the
     * new paragraph is just marked current.
     */
    private void autoRecgnize() {

        if (isVisible) {
            //是visible状态才弹
            onMicClicked();
        }
    }


    /**
     * Same aggregation as the final branch of onChangeNext, used after a manual stop. If some
     * paragraph is still unread, it only moves paragraphIndex to the first unread one and builds
     * no result.
     */
    private void updateScore() {
        boolean isAllFinish = true;
        int fluencyOverall;//流利
        int rightCount = 0;
        int wordCount = 0;
        int volume = 0;//音量
        int fuencyAll = 0;
        int i = 0;

        for (i = 0; i < sentenceList.size(); i++) {
            BookContentItem contentBean = sentenceList.get(i);
            SentenceItem sentenceItem = contentBean.getSentenceItem();
            if (sentenceItem == null || CollectionUtils.isEmpty(sentenceItem.getWordCodeResultList())) {
                //还有没读完的
                paragraphIndex = i;
                isAllFinish = false;
                break;
            }
            LogUtil.errorWithSource("WordConfig", LogTags.recognizeTag, "getSentenceList", "pos = " + i + ",item=" + contentBean.getVolume());
            rightCount += contentBean.getRightNum();
            int size = contentBean.getSentenceItem().getWordCodeResultList().size();
            wordCount += size;
            volume += contentBean.getVolume() * size;
            fuencyAll += (int) (size * contentBean.getFluency());
        }
        if (!isAllFinish) {
            return;
        } else {
            ToastUtil.showShort("恭喜您已读完了！");
            if (resultItem == null) {
                resultItem = new ReadResultItem();
                dataList.add(resultItem);
            }
            if (wordCount == 0 || rightCount == 0) {
                fluencyOverall = 0;
                volume = 0;
                rightCount = 0;
            } else {
                LogUtil.errorWithSource("WordConfig", LogTags.recognizeTag, "getSentenceList", "fluencyOverall=" + fuencyAll + ",volume=" + volume + ",wordCount=" + wordCount);
                rightCount = (rightCount * 100) / wordCount;
                fluencyOverall = fuencyAll / wordCount;
                volume = volume / wordCount;//音量直接显示平均值
            }
            resultItem.setAccuracy(rightCount);
            resultItem.setFluency(fluencyOverall);
            resultItem.setVolume(volume);
        }

    }

    /**
     * Bounded by dataList rather than sentenceList, so the result row also counts. It jumps to the
     * item first, then smooth-centres it.
     */
    private void autoScroll() {
        if (paragraphIndex >= 0 && paragraphIndex < dataList.size()) {
            recyclerView.scrollToPosition(paragraphIndex);
            layoutManager.startSmoothScroll(new CenterSmoothScroller(getContext(), paragraphIndex));
        }
    }

    /**
     * 开启听写
     */
    private void startListen() {
        isManaulStop = false;
        sentenceList.get(paragraphIndex).setSentenceItem(null);
        mSpeechRecognizer.startRecognize(sentenceList.get(paragraphIndex).getDisplayText(), speechStyle);
        sentenceList.get(paragraphIndex).setStatus(1);
        adapter.notifyDataSetChanged();

        startAnimation();
    }


    /**
     * stopRecognize releases and nulls the helper, so a new one is built and initialised at once
     * for the next attempt. The flags are reset because no onRecordStop will follow.
     */
    @Override
    public void onError(int error) {
        LogUtil.infoWithSourceToFile("FollowReaderFragment", LogTags.recognizeTag, "onError()", "errorCode=" + error);
        if (isViewDestroyed()) {
            return;
        }
        stopRecognize();
        mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), speechStyle, this);
        mSpeechRecognizer.initEngine();
        isRecognizing = false;
        isStopping = false;
        iv_next.setImageResource(R.drawable.icon_next_disable);
    }


    /**
     * startTime is the base for the recording length computed in onRecordStop; the next button
     * only looks enabled while recording.
     */
    @Override
    public void onBegin() {
        LogUtil.infoWithSourceToFile("FollowReaderFragment", LogTags.recognizeTag, "onBegin()", "start");
        isRecognizing = true;
        isStopping = false;
        startTime = System.currentTimeMillis();
        iv_next.setImageResource(R.drawable.read_next_selector);
    }


    /**
     * Saves the recording path and its length on the current paragraph. The length is kept in
     * whole seconds, so 2999 ms becomes 2 s for the progress ring, and in milliseconds for the
     * time reported with the score.
     */
    @Override
    public void onRecordStop() {
        LogUtil.infoWithSourceToFile("FollowReaderFragment", LogTags.recognizeTag, "onRecordStop()", "paragraphIndex=" + paragraphIndex);
        if (isViewDestroyed()) {
            return;
        }
        // A null helper means stopRecognize already ran, from onError or onDestroy, so nothing is
        // stored.
        if (mSpeechRecognizer == null) {
            //说明之前被销毁
            isStopping = false;
            return;
        }
        isRecognizing = false;
        isStopping = false;
        iv_next.setImageResource(R.drawable.icon_next_disable);
        if (paragraphIndex < 0 || paragraphIndex >= sentenceList.size()) {
            return;
        }
        //获取文件路径
        String curFilePath = mSpeechRecognizer.getRecordPath();
        sentenceList.get(paragraphIndex).setPlaybackPath(curFilePath);
        long endTime = System.currentTimeMillis();
        long plaMillisTime = endTime - startTime;
        long plaTime = plaMillisTime / 1000;
        startTime = 0;
        LogUtil.debug("FollowReaderFragment", " -> : onRecordStop(): duration = " + plaTime + " plaMillisTime=" + plaMillisTime);
        sentenceList.get(paragraphIndex).setPlayTime(plaTime);
        sentenceList.get(paragraphIndex).setPlaMillisTime(plaMillisTime);
        adapter.notifyDataSetChanged();

    }

    /**
     * Playback state is reset before the view check so the flags stay consistent even after the
     * view is gone. The finished paragraph gets its status back, and playback then moves to the
     * next paragraph that has a recording.
     */
    @Override
    public void onPlayCompeleted() {
        isPlaying = false;
        cuPlaytime = 0;
        duration = 0;
        if (isViewDestroyed()) {
            return;
        }
        playback_progress_view.setProgress(0);
        updateViewStatus();
        adapter.notifyDataSetChanged();
        paragraphIndex++;
        mCommonHandler.removeMessages(UPDATEPROGRESS);
        startPlay(false);
    }

    @Override
    public void stopSingEngineSuccess() {
        LogUtil.infoWithSourceToFile("FollowReaderFragment", LogTags.recognizeTag, "stopSingEngineSuccess()", "");
        isRecognizing = false;
    }


    @Override
    public void onPartialResults(String s) {

    }

    @Override
    public void onGetResults(String status) {

    }

    /**
     * Parses with the same speechStyle the recognizer used and stores the result on the current
     * paragraph. After a manual stop, the score is recomputed and the dialog shown; otherwise the
     * index advances, onChangeNext picks the next paragraph, and the list scrolls to it.
     */
    @Override
    public void onGetResults(JSONObject json) {
        if (isViewDestroyed()) {
            return;
        }
        SentenceItem sentenceItem = SpeechResultParser.parseSentence(json, speechStyle);
        LogUtil.infoWithSourceToFile("FollowReaderFragment", LogTags.recognizeTag, "onGetResults()", "sentenceItem=" + sentenceItem);
        sentenceList.get(paragraphIndex).setSentenceItem(sentenceItem);
        //设置显示
        sentenceList.get(paragraphIndex).setStatus(2);

        adapter.notifyDataSetChanged();
        if (isManaulStop) {
            iv_playback.setImageResource(R.drawable.ic_playback_selector);
            updateScore();
            showReadResultDialog();
        } else {
            paragraphIndex++;
            onChangeNext();
            //判断在展示范围
            autoScroll();
        }
    }

    /**
     * Only asks the helper to end the recording; onRecordStop and onGetResults arrive later, which
     * is why isStopping guards against repeated requests.
     */
    private void finishRecognize() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.pauseRecognize();
        }
    }

    /**
     * After this the helper reference is null. Code that records afterwards needs a new helper,
     * which onError creates.
     */
    private void stopRecognize() {
        if (isPlaying) {
            //如果在播放，停止播放
            mSpeechRecognizer.cancelRecognize();
            isPlaying = false;
        }
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecognize();
            mSpeechRecognizer = null;
        }
    }

    @Override
    public void onDestroy() {

        stopRecognize();
        if (mCommonHandler != null) {
            // Drops pending progress ticks so none reach handlerCallback after destruction.
            mCommonHandler.removeCallbacksAndMessages(null);
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void loadLessonDetailSuccess(LessonContentBean contentBean) {
        this.contentBean = contentBean;
        updateView();
    }

    @Override
    public void loadPoemDetailSuccess(PoemsReadBean poemsReadBean) {

    }

    @Override
    public void loadLessonDetailError(int code, String message) {

    }

    @Override
    public void loadLessonAnalysisSuccess(AnalysisListBean analysisListBean) {

    }

    @Override
    public void loadVocabularySuccess(VocabularyBean vocabularyBean) {

    }

    /**
     * Image-text lessons (type 2) take the text of each image that has a URL, skipping images
     * without one; other lessons use the text list directly. With no text, the empty layout is
     * shown and the previous list is left as it is. Otherwise every paragraph is rebuilt without a
     * score, and the result row is removed.
     */
    private void updateView() {
        if (contentBean == null) {
            showEmptyLayout();
            return;
        }
        LogUtil.infoWithSourceToFile("FollowReaderFragment", "", "updateView()", "lessonType=" + contentBean.getLessonType());
        List<TextContentBean> textList = new ArrayList<>();
        if (contentBean.getLessonType() == 2) {//2:图文
            if (!CollectionUtils.isEmpty(contentBean.getImageContents())) {
                for (ImageContentBean img : contentBean.getImageContents()) {
                    if (img == null || img.getImage() == null || TextUtils.isEmpty(img.getImage().getImageUrl())) {
                        continue;
                    }
                    textList.addAll(img.getTextContents());
                }
            }
        } else {
            textList.addAll(contentBean.getTextContents());
        }
        if (CollectionUtils.isEmpty(textList)) {
            showEmptyLayout();
            return;
        }
        dataList.clear();
        resultItem = null;
        if (!CollectionUtils.isEmpty(textList)) {
            sentenceList = new ArrayList<>(textList.size());
            for (TextContentBean contentBean : textList) {
                sentenceList.add(new BookContentItem(contentBean));
            }
            dataList.addAll(sentenceList);
        }
        adapter.setData(dataList);
    }


    /**
     * Cached once both permissions are confirmed, so later recordings start without another
     * request.
     */
    boolean hasPermisson = false;

    /**
     * Requests microphone and storage access. On grant, each permission is checked again
     * separately, with a toast naming the one still missing. On denial, a settings dialog appears
     * only when a permission was permanently denied.
     */
    private void checkPermission() {
        if (hasPermisson) {
            startListen();
            return;
        }
        PermissionHelper.requestPermissions(new ValueHolder(getActivity()),
                new PermissionCallback() {
                    @Override
                    public void onGranted(Object grantedPermission) {
                        verifyPermissionsAndStart((List<String>) grantedPermission);
                    }

                    @Override
                    public void onDenied(Object deniedPermission) {
                        openPermissionSettings((List<String>) deniedPermission);
                    }

                    public void verifyPermissionsAndStart(List<String> permissions) {
                        if (isViewDestroyed()) {
                            return;
                        }

                        if (!PermissionHelper.hasPermission(getActivity(),
                                Collections.singletonList(Manifest.permission.RECORD_AUDIO))) {
                            ToastUtil.showShort("请打开麦克风录音权限");
                            return;
                        }

                        if (!PermissionHelper.hasPermission(getActivity(),
                                Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            ToastUtil.showShort("请打开文件存储权限");
                            return;
                        }
                        hasPermisson = true;
                        startListen();
                    }


                    /**
                     * 打开权限设置页面
                     *
                     * @param permissions
                     */
                    public void openPermissionSettings(List<String> permissions) {
                        if (isViewDestroyed()) {
                            return;
                        }
                        if (hasPermisson)
                            return;
                        boolean neverAsk = PermissionHelper.hasAlwaysDeniedPermission(getActivity(),
                                permissions.toArray(new String[0]));
                        hasPermisson = false;
                        if (neverAsk) {
                            PermissionDialogs.showPermissionDeniedDialog(getActivity(),
                                    permissions.get(0),
                                    false);

                        }

                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Taken from the image view after the recording animation is set, and nulled on stop so the
     * next start picks up the freshly set drawable.
     */
    AnimationDrawable animationDrawable;

    private void startAnimation() {
        LogUtil.infoWithSourceToFile("FollowReaderFragment", "Anim", "startAnimation()", "start");
        iv_voice.setImageResource(R.drawable.anim_record);
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        }
        if (!animationDrawable.isRunning())
            animationDrawable.start();
        LogUtil.infoWithSourceToFile("FollowReaderFragment", "Anim", "startAnimation()", "end");
    }

    /**
     * Returns to the first frame before stopping, and puts the mic icon back even when no
     * animation was running.
     */
    private void stopAnimation() {
        LogUtil.infoWithSourceToFile("FollowReaderFragment", "Anim", "stopAnimation()", "start");
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            iv_voice.clearAnimation();
            animationDrawable = null;
            LogUtil.infoWithSourceToFile("FollowReaderFragment", "Anim", "stopAnimation()", "stop");
        }
        iv_voice.setImageResource(R.drawable.ic_mic_selector);
    }


    /**
     * RESETPROGRESS clears the ring only when no playback is running, so it cannot wipe progress
     * mid-play.
     */
    @Override
    public void handlerCallback(Message msg) {
        if (msg.what == UPDATEPROGRESS) {
            updateProgress();
        } else if (msg.what == RESETPROGRESS) {
            if (!isPlaying) {
                playback_progress_view.setProgress(0);
            }
        }
    }

    /**
     * While the host activity is stopped, it keeps rescheduling without counting, so progress
     * pauses in the background. Once playback ends, isPlaying is false and the chain of ticks
     * stops.
     */
    private void updateProgress() {
        if (getParentActivity().isStop()) {
            mCommonHandler.sendEmptyMessageDelayed(UPDATEPROGRESS, 1000);
            return;
        }
        if (!isPlaying) {
            return;
        }
        cuPlaytime++;
        int progress = 0;
        if (duration > 0) {
            // Example: with duration 4, ticks 1 to 4 give 25, 50, 75 and 100.
            progress = (int) (cuPlaytime * 100 / duration);
        }
        LogUtil.debug("FollowReaderFragment", " -> : updateProgress()" + ":cuPlaytime=" + cuPlaytime + ", duration = " + duration + ",progress = " + progress);
        playback_progress_view.setProgress(progress);
        mCommonHandler.sendEmptyMessageDelayed(UPDATEPROGRESS, 1000);
    }

    /**
     * Ends a recording in progress as a manual stop, the same way as the mic button; playback
     * state is not touched here.
     */
    private void stopPlayAndRecgnize() {
        LogUtil.errorWithSource("FollowReaderFragment", LogTags.recognizeTag, "stopPlayAndRecgnize()", "");
        if (isRecognizing) {
            //是否正在识别 停止录音/识别
            if (isStopping) {
                return;
            }
            isStopping = true;
            isManaulStop = true;
            finishRecognize();
            stopAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(ReadEvent event) {
        // Ignores its own broadcast from onVisible, so only another reading page stops this one.
        if (FollowReaderFragment.class.getSimpleName().equals(event.getPage())) {
            return;
        }
        if (isViewDestroyed()) {
            return;
        }
        stopPlayAndRecgnize();

    }

    /**
     * Redraws the list so items pick up changed reading settings.
     */
    public void onReadSetting() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The total score weights accuracy 40%, fluency 30% and volume 30%, with integer division.
     * From 86, 83 and 63 that gives 34 + 24 + 18 = 76. The time reported with it is the sum of
     * every paragraph's recording length in milliseconds. The dialog spans the screen width and is
     * not closed by an outside touch.
     */
    private void showReadResultDialog() {
        if (resultItem == null) {
            return;
        }
        int accuracy = 40 * resultItem.getAccuracy() / 100;//准确率
        int fluency = 30 * resultItem.getFluency() / 100;

        int volume = 30 * resultItem.getVolume() / 100;
        int sumScore = accuracy + fluency + volume;
        if (onFollowReadListener != null) {
            //展示结果时上传分数
            int usetime = 0;//单位毫秒
            for (BookContentItem bookContentItem : sentenceList) {
                if (bookContentItem == null) {
                    continue;
                }
                usetime += bookContentItem.getPlaMillisTime();
            }
            LogUtil.info("FollowReaderFragment", "" + sumScore + " " + usetime);
            onFollowReadListener.uploadRank(sumScore, usetime);
        }
        ReadResultLayout readResultLayout = new ReadResultLayout(getContext());
        readResultLayout.setAccuracy(accuracy);
        readResultLayout.setFluency(fluency);
        readResultLayout.setVolume(volume);
        readResultLayout.setSumScore(sumScore);
        ResultLayout layout = new ResultLayout(getActivity());
        layout.setContentHeight(DeviceUtil.dpToPx(getContext(), 200));
        layout.setContentView(readResultLayout);
        layout.setOnResultLayoutListener(new ResultLayout.OnResultLayoutListener() {
            @Override
            public void share() {
                mDialog.dismiss();
            }

            @Override
            public void close() {
                mDialog.dismiss();
            }
        });

        mDialog = new ConfigurableDialog.DialogBuilder(getActivity())
                .setContentView(layout)
                .setCanceledOnTouchOutside(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()))
                .setGravity(Gravity.CENTER)
                .build();
        mDialog.show();
    }

    ConfigurableDialog mDialog;

    private void updateScore(int accuracy, int fluency) {

    }


    /**
     * uploadRank receives the weighted total from showReadResultDialog and the summed recording
     * time in milliseconds.
     */
    public interface OnFollowReadListener {
        void uploadRank(int score, long onceOpus);
    }
}
