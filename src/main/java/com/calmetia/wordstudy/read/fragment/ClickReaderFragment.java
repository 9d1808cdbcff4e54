/*
 * Plays a lesson's text item by item in a RecyclerView, optionally with explanation and question
 * items placed after their sentences, and drives a seconds-based seek bar from a voice player.
 * Content is stored by setContentBean and shown in initLazyData, which then asks the presenter for
 * analysis; loadLessonAnalysisSuccess builds the explanation and question beans, and showAnalysis
 * or hideAnalysis splice them into or out of the list. Playback runs from autoReadNext to
 * readSentence, then through the player callbacks onStartPlay, onPrepared and onPlayEnd, or
 * through a delayed handler message for explanations without audio. These paths share
 * sentenceList, mSelectedIndex, isSpeeking, isManaulStop and each bean's status, where 1 marks the
 * highlighted, playing item and 0 clears it.
 */
package com.calmetia.wordstudy.read.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.event.ReadEvent;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.player.PlayerSeekBar;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.read.adapter.ClickReadBookAdapter;
import com.calmetia.wordstudy.read.bean.AnalysisBean;
import com.calmetia.wordstudy.read.bean.AnalysisListBean;
import com.calmetia.wordstudy.read.bean.BaseAnalysisBean;
import com.calmetia.wordstudy.read.bean.BookAnalysisBean;
import com.calmetia.wordstudy.read.bean.BookContentItem;
import com.calmetia.wordstudy.read.bean.BookQuestionBean;
import com.calmetia.wordstudy.read.bean.LessonContentBean;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.bean.TextContentBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.constant.ReadConsts;
import com.calmetia.wordstudy.read.contract.LessonContentContract;
import com.calmetia.wordstudy.read.presenter.LessonContentPresenter;
import com.calmetia.wordstudy.read.transform.CenterSmoothScroller;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.FileDirHelper;
import com.calmetia.wordstudy.utils.FileDownloadManager;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.TimeFormatUtils;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import print.OnTextToSpeechInitListener;

/**
 * 点读模式
 */
public class ClickReaderFragment extends BaseParentFragment<LessonContentPresenter> implements View.OnClickListener, IHandlerMessage, BaseRecyclerAdapter.OnItemHolderClickListener<BaseBean, BaseViewHolder>, ClickReadBookAdapter.OnQuestionItemViewClickListener<BaseBean, BaseViewHolder>, LessonContentContract.View, OnTextToSpeechInitListener {

    private String TAG = "ClickReaderFragmentTAG";
    private RecyclerView recyclerView;
    private TextView tv_reading_mode;

    private LinearLayoutManager layoutManager;

    private ClickReadBookAdapter<BaseBean> adapter;

    /**
     * Adapter data: BookContentItem sentences and, in explain mode, BaseAnalysisBean items placed
     * after them. loadLessonDetailSuccess replaces the list; showAnalysis and hideAnalysis change
     * it in place and then notify the adapter.
     */
    private List<BaseBean> sentenceList = new ArrayList<>();

    private LessonContentBean contentBean;

    private TextView textViewProgress;
    private PlayerSeekBar seekBarProgress;
    private TextView textViewDuration;

    private TextView autoBtn;
    private TextView courseTitle;

    /**
     * Explanation and question beans from the analysis response, kept apart from sentenceList so
     * showAnalysis can insert them again each time explain mode is turned on.
     */
    private List<BaseBean> analysisList;

    /**
     * Index in sentenceList of the item playing or last chosen, -1 before any choice. Inserting or
     * removing analysis items moves positions, so showAnalysis and hideAnalysis look the item up
     * again by content id.
     */
    private int mSelectedIndex = -1;
    /**
     * Set while an item plays audio, while an explanation without audio waits on its 3-second
     * timer, and while a question waits for an answer. readSentence starts nothing while it is
     * set.
     */
    private boolean isSpeeking;

    /**
     * Cleared by autoReadNext and set when a tap stops playback; onVisible resumes from
     * mSelectedIndex only while it is false.
     */
    private boolean isManaulStop = true;

    // 播放模式(0: 手动点播, 1:自动连播)
    private int mPlayMode = PlayMode.AUTO;
    // 阅读模式(0: 普通朗读, 1: 讲解)
    private int mReadMode = ReadMode.EXPLAIN;

    /**
     * Carries MSG_UPDATE, the one-second seek bar tick, and MSG_ANALYSIS, the end of an
     * explanation that has no audio; both arrive in handlerCallback.
     */
    private WeakHandler<ClickReaderFragment> handler;
    private static final int MSG_UPDATE = 10001;
    private static final int MSG_ANALYSIS = 10002;

    private VoicePlayerHelper playerHelper;
    /**
     * Loaded in initLazyData, defaulting to true; it decides whether the right and wrong answer
     * sounds play.
     */
    private boolean isEnableSoundEffect;

    /**
     * Plain int constants; mPlayMode holds one of them and btn_auto switches between them.
     */
    public interface PlayMode {
        /**
         * 手动
         */
        int HANDLE = 0;
        /**
         * 自动播放
         */
        int AUTO = 1;
    }

    /**
     * 阅读模式
     */
    public interface ReadMode {
        /**
         * 普通模式
         */
        int NORMAL = 0;
        /**
         * 讲解模式
         */
        int EXPLAIN = 1;
    }

    public static ClickReaderFragment newInstance() {
        return new ClickReaderFragment();
    }

    @Override
    protected LessonContentPresenter initPresenter() {
        return new LessonContentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_click_reader;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onReadEvent runs only while the
        // view exists.
        EventBusUtils.register(this);
        handler = new WeakHandler<>(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.click_recyclerView);
        autoBtn = view.findViewById(R.id.btn_auto);
        courseTitle = view.findViewById(R.id.tv_course_title);
        autoBtn.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        textViewProgress = view.findViewById(R.id.text_view_progress);
        textViewDuration = view.findViewById(R.id.text_view_duration);
        seekBarProgress = (PlayerSeekBar) view.findViewById(R.id.seek_bar_progress);


        tv_reading_mode = view.findViewById(R.id.tv_reading_mode);
        tv_reading_mode.setOnClickListener(this);
        //debug 的时候可以开启
        tv_reading_mode.setVisibility(View.INVISIBLE);

        adapter = new ClickReadBookAdapter<>();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemViewClickListener(this);
        adapter.setOnItemHolderClickListener(this);


        playerHelper = new VoicePlayerHelper();
        // The fragment is passed as the listener, so the player reports back through onStartPlay,
        // onPrepared and onPlayEnd.
        playerHelper.init(getContext(), this);

        //默认自动播放
        mPlayMode = PlayMode.AUTO;
        // The button's selected state shows whether auto play is on.
        autoBtn.setSelected(mPlayMode == PlayMode.AUTO);

        long lessonId = UserSession.getInstance().getLessonId();
        long textbookId = UserSession.getInstance().getTextbookId();
        // The title comes from the local course database for the lesson and textbook ids in
        // UserSession; when no row is found the title keeps its layout text.
        LessonInfoBean lessonInfoBean = CourseDBManager.getInstance(getContext()).queryLessonInfo(textbookId, lessonId);
        if (lessonInfoBean != null) {
            courseTitle.setText(lessonInfoBean.getName());
        }

        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user refresh the label here; the MSG_UPDATE tick sets the
                // label itself when it moves the bar.
                if (fromUser) {
                    updateProgressTextWithProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //滑动进度的时候不需要更新UI
                handler.removeMessages(MSG_UPDATE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float touchProgress = seekBar.getProgress();
                LogUtil.info(TAG, "seek bar touch to:" + touchProgress);
                // Seek bar units are seconds (onPrepared sets the max to duration / 1000), so
                // progress 12 seeks the player to 12000 ms. Sending MSG_UPDATE restarts the tick
                // removed in onStartTrackingTouch.
                playerHelper.seekTo(((int) touchProgress) * 1000);
                handler.sendEmptyMessage(MSG_UPDATE);
            }
        });

    }

    @Override
    public void handlerCallback(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE:

                int progress = playerHelper.getCurrentPosition() / 1000;
                updateProgressTextWithProgress(progress);
                setSeeBarProgress(progress);

                /**
                 *每隔1秒,更新进度
                 */
                handler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
                break;
            case MSG_ANALYSIS:
                LogUtil.info(TAG, "handlerCallback() MSG_ANALYSIS");
                // MSG_ANALYSIS fires 3 seconds after readSentence showed an explanation without
                // audio. It clears the playing flag and the highlight, then moves on to the next
                // item whatever mPlayMode is.
                isSpeeking = false;

                setAnalysisDataStatus();

                //读完讲解,播放下一条
                autoReadNext(mSelectedIndex + 1);
                break;
            default:
                break;
        }

    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // The sound effect flag is read on each lazy load, so a change made elsewhere takes effect
        // on the next load.
        isEnableSoundEffect = AppParamsManager.getInstance().getCacheManager().getValue("enable_sound_effect", Boolean.class, true);


        // Nothing loads unless setContentBean ran before this; in that case no analysis is
        // requested either.
        if (contentBean != null) {
            loadLessonDetailSuccess(contentBean);

            long lessonId = UserSession.getInstance().getLessonId();
            // Analysis is requested only after the sentences are in place, because
            // loadLessonAnalysisSuccess returns early while sentenceList is empty.
            getPresenter().getBookAnalysis(lessonId);
        }
    }

    /**
     * Only stores the bean; the list does not change until initLazyData passes it to
     * loadLessonDetailSuccess.
     */
    public void setContentBean(LessonContentBean bean) {
        this.contentBean = bean;
    }

    @Override
    public void loadLessonDetailSuccess(LessonContentBean bean) {
        LogUtil.debug(TAG, "onLoadDataSuccess bean = " + DataParserUtil.toJson(bean));

        // A null bean or one without text contents shows the empty layout and leaves the previous
        // sentenceList as it was.
        if (bean == null || CollectionUtils.isEmpty(bean.getTextContents())) {
            showEmptyLayout();
            return;
        }

        hideStatusLayout();

        List<TextContentBean> textList = bean.getTextContents();
        if (!CollectionUtils.isEmpty(textList)) {
            // Each TextContentBean is wrapped as a BookContentItem in a new list, which drops any
            // analysis items inserted into the old one.
            sentenceList = new ArrayList<>(textList.size());
            for (TextContentBean item : textList) {
                sentenceList.add(new BookContentItem(item));
            }
        }

        adapter.setData(sentenceList);

        //调用这个方法代表已经数据请求完毕,此时可以播放教材朗读
        if (mPlayMode == PlayMode.AUTO) {
            // In auto mode reading starts at once from the first playable item at or after index
            // 0.
            autoReadNext(0);
        }
    }

    @Override
    public void loadPoemDetailSuccess(PoemsReadBean bean) {

    }

    @Override
    public void loadVocabularySuccess(VocabularyBean bean) {

    }

    @Override
    public void loadLessonDetailError(int errorCode, String message) {
        showLoadErrorLayout();
        LogUtil.debug(TAG, "onLoadDataError errorMsg = " + message);
    }

    @Override
    public void loadLessonAnalysisSuccess(AnalysisListBean bean) {
        // Returns early while sentenceList is empty, and when the response has no entries, so
        // analysisList keeps its previous value in those cases.
        LogUtil.debug(TAG, "loadLessonAnalysisSuccess() " + bean);

        //如果内容没有
        if (CollectionUtils.isEmpty(sentenceList)) {
            return;
        }

        if (bean == null || CollectionUtils.isEmpty(bean.getAnalysisList())) {
            return;
        }

        // Each AnalysisBean can give two entries, an explanation and then a question, both
        // carrying its content id; a null analysis or question part adds nothing.
        analysisList = new ArrayList<>();

        for (AnalysisBean analysisBean : bean.getAnalysisList()) {
            if (analysisBean == null) continue;

            if (analysisBean.getAnalysis() != null) {
                //讲解实体
                BookAnalysisBean bookAnalysisBean = new BookAnalysisBean(analysisBean.getContentId(), analysisBean.getAnalysis());
                analysisList.add(bookAnalysisBean);
            }

            if (analysisBean.getQuestion() != null) {
                //问题实体
                BookQuestionBean bookQuestionBean = new BookQuestionBean(analysisBean.getContentId(), analysisBean.getQuestion());
                analysisList.add(bookQuestionBean);
            }
        }

        // The mode toggle is shown only once analysis content has arrived.
        tv_reading_mode.setVisibility(View.VISIBLE);
        //得到缓存的模式
        mReadMode = AppParamsManager.getInstance().getCacheManager().get("BOOK_READ_AI_MODE", Integer.class, ReadMode.EXPLAIN);
        if (mReadMode == ReadMode.EXPLAIN) {
            tv_reading_mode.setBackgroundResource(R.drawable.bg_00b4ff_corners45);
            showAnalysis();
        } else {
            tv_reading_mode.setBackgroundResource(R.drawable.bg_bbbbbb_corners45);
        }

    }

    /**
     * Inserts each entry after the last list item with the same content id, scanning from the end.
     * For id 5, the explanation lands right after sentence 5; the question then matches that
     * explanation first and lands after it, giving sentence, explanation, question. An entry whose
     * id matches nothing is not inserted.
     */
    private void showAnalysis() {
        if (CollectionUtils.isEmpty(analysisList)) {
            return;
        }

        //如果当前正在播放, 在播放前一定插入讲解内容
        long contentId = -1;
        if (mSelectedIndex >= 0 && mSelectedIndex < sentenceList.size()) {
            BaseBean curBaseBean = sentenceList.get(mSelectedIndex);
            if (curBaseBean instanceof BookContentItem && ((BookContentItem) curBaseBean).getTextContentBean() != null) {
                contentId = ((BookContentItem) curBaseBean).getTextContentBean().getContentId();
            }
        }

        int size = analysisList.size();
        for (int i = 0; i < size; i++) {
            BaseAnalysisBean baseAnalysisBean = (BaseAnalysisBean) analysisList.get(i);
            if (baseAnalysisBean == null) continue;

            // Status is reset to 0 so an item that was highlighted before it was removed does not
            // come back highlighted.
            baseAnalysisBean.setStatus(0);

            //把讲解或者问题夹在文章数据
            for (int j = sentenceList.size() - 1; j >= 0; j--) {
                BaseBean baseBean = sentenceList.get(j);
                if (baseBean == null) continue;

                if (baseBean instanceof BaseAnalysisBean) {
                    if (((BaseAnalysisBean) baseBean).getContentId() == baseAnalysisBean.getContentId()) {
                        sentenceList.add(j + 1, baseAnalysisBean);
                        break;
                    }
                } else if (baseBean instanceof BookContentItem) {
                    BookContentItem bookContentItem = ((BookContentItem) baseBean);
                    if (bookContentItem.getTextContentBean() != null && bookContentItem.getTextContentBean().getContentId() == baseAnalysisBean.getContentId()) {
                        sentenceList.add(j + 1, baseAnalysisBean);
                        break;
                    }
                }
            }

        }


        // Insertions above the playing sentence move it. For example, ids 10, 11 and 12 at 0 to 2
        // with analysis for 10, while 12 plays: the list becomes s10, e10, q10, s11, s12, so
        // mSelectedIndex goes from 2 to 4.
        if (contentId != -1) {
            //找到当前播放的文章句子
            int sentenceCount = sentenceList.size();
            for (int i = 0; i < sentenceCount; i++) {
                BaseBean curBaseBean = sentenceList.get(i);
                if (curBaseBean == null || !(curBaseBean instanceof BookContentItem)) {
                    continue;
                }

                if (((BookContentItem) curBaseBean).getTextContentBean() == null) {
                    continue;
                }

                if (contentId == ((BookContentItem) curBaseBean).getTextContentBean().getContentId()) {
                    mSelectedIndex = i;
                    break;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Cancels any pending MSG_ANALYSIS first, so an explanation timer does not advance over the
     * shorter list. It then removes all explanation and question items and looks up the playing
     * sentence again by content id.
     */
    private void hideAnalysis() {
        handler.removeMessages(MSG_ANALYSIS);
        long contentId = -1;
        if (mSelectedIndex >= 0 && mSelectedIndex < sentenceList.size()) {
            BaseBean curBaseBean = sentenceList.get(mSelectedIndex);

            if (curBaseBean instanceof BookContentItem) {
                if (((BookContentItem) curBaseBean).getTextContentBean() != null) {
                    //普通模式也需要找到及时学position
                    contentId = ((BookContentItem) curBaseBean).getTextContentBean().getContentId();
                }
            } else if (curBaseBean instanceof BaseAnalysisBean) {
                // When an explanation or question is selected, its content id leads back to its
                // sentence. Playback stops and isSpeeking is cleared, so the lookup below is
                // skipped in this case.
                contentId = ((BaseAnalysisBean) curBaseBean).getContentId();
                if (playerHelper != null) {
                    playerHelper.stopSpeaking();
                }

                isSpeeking = false;
            }
        }

        //移除讲解(103)和题目(104)
        for (int i = sentenceList.size() - 1; i >= 0; i--) {
            BaseBean baseBean = sentenceList.get(i);
            if (baseBean == null) continue;

            if (baseBean.getViewType() == ReadConsts.ClickViewType.ANALYSIS_TYPE || baseBean.getViewType() == ReadConsts.ClickViewType.QUESTION_TYPE) {
                sentenceList.remove(i);
            }
        }

        adapter.notifyDataSetChanged();

        //找到contentId 对应的句子索引
        if (isSpeeking && -1 != contentId) {
            //找到当前播放的文章句子
            int sentenceCount = sentenceList.size();
            for (int i = 0; i < sentenceCount; i++) {
                BaseBean curBaseBean = sentenceList.get(i);
                if (curBaseBean == null || !(curBaseBean instanceof BookContentItem)) {
                    continue;
                }

                if (((BookContentItem) curBaseBean).getTextContentBean() == null) {
                    continue;
                }

                if (contentId == ((BookContentItem) curBaseBean).getTextContentBean().getContentId()) {
                    mSelectedIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each switch adds or removes the analysis items and saves the mode under
            // BOOK_READ_AI_MODE, which loadLessonAnalysisSuccess reads back.
            case R.id.tv_reading_mode:
                //切换讲解
                if (mReadMode == ReadMode.EXPLAIN) {
                    mReadMode = ReadMode.NORMAL;
                    tv_reading_mode.setBackgroundResource(R.drawable.bg_bbbbbb_corners45);
                    hideAnalysis();
                } else {
                    mReadMode = ReadMode.EXPLAIN;
                    tv_reading_mode.setBackgroundResource(R.drawable.bg_00b4ff_corners45);
                    showAnalysis();
                }

                AppParamsManager.getInstance().getCacheManager().putValue("BOOK_READ_AI_MODE", mReadMode);
                break;
            case R.id.btn_auto:
                // The play mode only decides whether onPlayEnd goes on to the next item; it
                // neither starts nor stops the item playing now.
                mPlayMode = mPlayMode == PlayMode.AUTO ? PlayMode.HANDLE : PlayMode.AUTO;
                autoBtn.setSelected(mPlayMode == PlayMode.AUTO);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();

        // Sets the page info, tracks a page view, then posts a ReadEvent tagged with this class
        // name. onReadEvent in this fragment ignores events with that tag.
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), "course_read", "", "", "");
        TrackEvents.trackCourseReadPv(1, 0, 1);

        EventBusUtils.post(new ReadEvent(ClickReaderFragment.class.getSimpleName(), 1));

        // Playback resumes at mSelectedIndex only if it was automatic and no tap stopped it.
        if (!isManaulStop) {
            autoReadNext(mSelectedIndex);
        }
    }

    @Override
    protected void onInVisible() {
        // The stay time is reported before the base class handles the hide.
        TrackEvents.trackCourseReadPv(0, getStayTime(), 1);
        super.onInVisible();
    }

    @Override
    public void onQuestionItemViewClick(BaseViewHolder holder, BaseBean baseViewBean, View view, int viewId, int position) {
        // Clicks inside an item. When nothing plays, reading starts from the clicked position.
        // When another item is clicked, the current one is stopped, unhighlighted and marked as a
        // manual stop before reading jumps there. On the current item only questions respond, and
        // viewId 1 is the confirm button.
        handler.removeMessages(MSG_ANALYSIS);
        LogUtil.debug(TAG, "onItemViewClick() mSelectedIndex=" + mSelectedIndex + " position=" + position + " isSpeeking=" + isSpeeking);
        if (!isSpeeking) {
            autoReadNext(position);
            return;
        }

        // Guards against an index left past the end after the list shrank.
        if (mSelectedIndex >= sentenceList.size()) {
            return;
        }

        BaseBean selectedBean = sentenceList.get(mSelectedIndex);

        if (selectedBean == null) {
            return;
        }

        if (position != mSelectedIndex) {
            if (playerHelper != null) {
                playerHelper.stopSpeaking();
            }

            isSpeeking = false;
            isManaulStop = true;
            //点击其他item  要么是解释 要么是句子
            if (selectedBean instanceof BookAnalysisBean) {
                BookAnalysisBean analysisBean = (BookAnalysisBean) selectedBean;
                if (analysisBean.getStatus() == 1) {
                    analysisBean.setStatus(0);
                }
            } else if (selectedBean instanceof BookContentItem) {
                BookContentItem bookContentItem = (BookContentItem) selectedBean;
                if (bookContentItem.getStatus() == 1) {
                    bookContentItem.setStatus(0);
                }
            }

            adapter.notifyDataSetChanged();
            autoReadNext(position);
            return;
        }

        //是题型
        if (selectedBean.getViewType() != ReadConsts.ClickViewType.QUESTION_TYPE) {
            return;
        }

        BookQuestionBean bookQuestionBean = (BookQuestionBean) selectedBean;

        if (viewId == 1) {
            LogUtil.debug(TAG, "onItemViewClick() 点击确定按钮 " + bookQuestionBean.isCorrectAnswer());
            // A correct answer stops the title audio, clears the answered flag and highlight, and
            // moves on to the item after the question whatever the play mode is. A wrong answer
            // only plays the wrong sound, and the question stays active.
            if (bookQuestionBean.isCorrectAnswer()) {
                if (playerHelper != null) {
                    playerHelper.stopSpeaking();
                }

                if (isEnableSoundEffect) {
                    SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
                }


                isSpeeking = false;
                isManaulStop = true;
                bookQuestionBean.setCorrectAnswer(false);
                if (bookQuestionBean.getStatus() == 1) {
                    bookQuestionBean.setStatus(0);
                }

                //刷新数据
                adapter.notifyDataSetChanged();


                //点击确定按钮时如果答对了,自动播放下一个
                autoReadNext(position + 1);
            } else {
                if (isEnableSoundEffect) {
                    SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
                }
            }
        } else {
            LogUtil.debug(TAG, "onItemViewClick() 点击选项");
        }
    }

    @Override
    public void onItemClick(BaseViewHolder holder, BaseBean baseViewBean, View view, int position) {
        LogUtil.info(TAG, "onItemClick() mSelectedIndex=" + mSelectedIndex + " position=" + position + " isSpeeking=" + isSpeeking);
        handler.removeMessages(MSG_ANALYSIS);
        if (!isSpeeking) {
            autoReadNext(position);
            return;
        }

        BaseBean selectBaseBean = sentenceList.get(mSelectedIndex);
        if (selectBaseBean instanceof BookAnalysisBean) {
            if (playerHelper != null) {
                playerHelper.stopSpeaking();
            }
            isSpeeking = false;

            BaseAnalysisBean baseAnalysisBean = (BaseAnalysisBean) selectBaseBean;
            if (baseAnalysisBean.getStatus() == 1) {
                baseAnalysisBean.setStatus(0);
            }

            if (position == mSelectedIndex) {
                adapter.notifyDataSetChanged();
                isManaulStop = true;
                return;
            }

            autoReadNext(position);
        } else if (selectBaseBean instanceof BookQuestionBean) {
            BookQuestionBean questionBean = (BookQuestionBean) selectBaseBean;
            if (position == mSelectedIndex) {
                // The flag is set again before replaying the title, so later taps still count as
                // taps during playback.
                isSpeeking = true;

                if (!playerHelper.isPlaying()) {
                    Audio audio = getAudio(selectBaseBean);
                    if (audio == null || TextUtils.isEmpty(audio.getAudioUrl())) {
                        return;
                    }

                    String downUrl = QuestionUtils.toFullUrl(audio.getAudioUrl());
                    String path = FileDownloadManager.getInstance().getLocalPath(downUrl);
                    LogUtil.debug(TAG, "onItemClick() downUrl =" + downUrl + ",path=" + path);
                    // A non-blank local path from FileDownloadManager is played in place of the
                    // remote URL.
                    if (!StringUtils.isBlank(path)) {

                        playerHelper.speakText(path);
                    } else {
                        playerHelper.speakText(downUrl);
                    }
                }

                return;
            }

            //关闭之前的
            questionBean.setCorrectAnswer(false);
            if (questionBean.getStatus() == 1) {
                questionBean.setStatus(0);
            }

            adapter.notifyDataSetChanged();

            if (playerHelper != null) {
                playerHelper.stopSpeaking();
            }
            isSpeeking = false;
            isManaulStop = true;
            autoReadNext(position);
        } else if (selectBaseBean instanceof BookContentItem) {
            if (playerHelper != null) {
                playerHelper.stopSpeaking();
            }
            isSpeeking = false;

            BookContentItem bookContentItem = (BookContentItem) selectBaseBean;
            if (bookContentItem.getStatus() == 1) {
                bookContentItem.setStatus(0);
            }

            if (position == mSelectedIndex) {
                adapter.notifyDataSetChanged();
                isManaulStop = true;
                return;
            }

            autoReadNext(position);
        }


    }

    private void stopPlay() {
        // Stops whatever is playing when another page posts a ReadEvent: clears its highlight,
        // cancels the explanation timer if the item is an explanation, stops the player and clears
        // isSpeeking. It leaves isManaulStop as it was, so onVisible can resume from the same
        // item.
        LogUtil.debug(TAG, "stopPlay() isSpeeking=" + isSpeeking);
        if (!isSpeeking) {
            return;
        }

        if (mSelectedIndex >= sentenceList.size()) {
            return;
        }

        BaseBean selectBaseBean = sentenceList.get(mSelectedIndex);

        if (selectBaseBean instanceof BookAnalysisBean) {
            handler.removeMessages(MSG_ANALYSIS);
            BookAnalysisBean analysisBean = (BookAnalysisBean) selectBaseBean;
            if (analysisBean.getStatus() == 1) {
                analysisBean.setStatus(0);
            }
        } else if (selectBaseBean instanceof BookContentItem) {
            BookContentItem bookContentItem = (BookContentItem) selectBaseBean;
            if (bookContentItem.getStatus() == 1) {
                bookContentItem.setStatus(0);
            }
        } else if (selectBaseBean instanceof BookQuestionBean) {
            BookQuestionBean questionBean = (BookQuestionBean) selectBaseBean;
            if (questionBean.getStatus() == 1) {
                questionBean.setStatus(0);
            }
        }
        if (playerHelper != null) {
            playerHelper.stopSpeaking();
        }
        isSpeeking = false;

        adapter.notifyDataSetChanged();
    }

    /**
     * 选中读
     *
     * @param position
     */
    private void readSentence(int position) {
        LogUtil.debug(TAG, "readSentence() mSelectedIndex=" + mSelectedIndex + ", index=" + position + " isSpeeking=" + isSpeeking);
        // Does nothing while something plays or when the index is past the end. Callers clear
        // isSpeeking before they call here.
        if (isSpeeking || playerHelper == null || sentenceList == null || sentenceList.size() <= 0 || sentenceList.size() <= position) {
            return;
        }

        mSelectedIndex = position;
        BaseBean selectBaseBean = sentenceList.get(mSelectedIndex);
        Audio audio = getAudio(selectBaseBean);
        String audioUrl = audio == null ? "" : audio.getAudioUrl();

        // Items with audio play from the local download when one exists. The player callbacks then
        // set the duration and run the progress tick.
        if (!TextUtils.isEmpty(audioUrl)) {

            isSpeeking = true;

            String downUrl = QuestionUtils.toFullUrl(audioUrl);
            String path = FileDownloadManager.getInstance().getLocalPath(downUrl);
            LogUtil.debug(TAG, "readSentence() downUrl =" + downUrl + ",path=" + path);
            if (!StringUtils.isBlank(path)) {
                playerHelper.speakText(path);
            } else {
                playerHelper.speakText(downUrl);
            }

            // A question is highlighted through selectQuestion, which also clears stale option
            // choices.
            if (selectBaseBean instanceof BookAnalysisBean) {
                ((BookAnalysisBean) selectBaseBean).setStatus(1);
            } else if (selectBaseBean instanceof BookContentItem) {
                ((BookContentItem) selectBaseBean).setStatus(1);
            } else if (selectBaseBean instanceof BookQuestionBean) {
                selectQuestion((BookQuestionBean) selectBaseBean);
            }
        } else {
            // With no audio, an explanation stays highlighted for 3000 ms and then MSG_ANALYSIS
            // moves on, while a question is highlighted and waits for an answer. A sentence
            // without audio is not played, and isSpeeking stays false.
            if (selectBaseBean.getViewType() == ReadConsts.ClickViewType.ANALYSIS_TYPE) {
                //当前有讲解状态, 没有音频, 显示3秒
                isSpeeking = true;
                setSeeBarProgress(0);
                updateProgressTextWithProgress(0);
                textViewDuration.setText(TimeFormatUtils.formatElapsed(0));
                //选中解释
                BaseAnalysisBean baseAnalysisBean = (BaseAnalysisBean) selectBaseBean;
                baseAnalysisBean.setStatus(1);
                handler.removeMessages(MSG_ANALYSIS);
                handler.sendEmptyMessageDelayed(MSG_ANALYSIS, 3000);
            } else if (selectBaseBean.getViewType() == ReadConsts.ClickViewType.QUESTION_TYPE) {
                isSpeeking = true;
                setSeeBarProgress(0);
                updateProgressTextWithProgress(0);
                textViewDuration.setText(TimeFormatUtils.formatElapsed(0));
                BookQuestionBean baseAnalysisBean = (BookQuestionBean) selectBaseBean;
                selectQuestion(baseAnalysisBean);
            }
        }

        // Queues downloads for the selected item and the items after it each time one is selected,
        // then refreshes every row.
        checkOtherAudio();
        adapter.notifyDataSetChanged();
    }

    private void selectQuestion(BookQuestionBean baseAnalysisBean) {
        // A question already marked correct keeps its option states; otherwise each option is set
        // back to UN_SELECT before the highlight is applied.
        if (!baseAnalysisBean.isCorrectAnswer()) {
            if (baseAnalysisBean.getQuestion() != null && baseAnalysisBean.getQuestion().getOptions() != null) {
                List<QsString> options = baseAnalysisBean.getQuestion().getOptions().getTexts();
                for (QsString qsString : options) {
                    if (qsString == null) continue;

                    qsString.setQsStatus(QsString.QsStatus.UN_SELECT);
                }
            }
        }

        baseAnalysisBean.setStatus(1);
    }

    /**
     * Returns the first audio of the item's own source: the explanation's audios, the question
     * title's audios or the sentence's text info audios. It returns null for any other type, for a
     * missing part or for an empty list.
     */
    private Audio getAudio(BaseBean selectBaseBean) {
        if (selectBaseBean == null) {
            return null;
        }

        if (selectBaseBean instanceof BookAnalysisBean) {
            BookAnalysisBean analysisBean = (BookAnalysisBean) selectBaseBean;
            if (analysisBean.getAnalysis() == null || CollectionUtils.isEmpty(analysisBean.getAnalysis().getAudios())) {
                return null;
            }
            return analysisBean.getAnalysis().getAudios().get(0);
        } else if (selectBaseBean instanceof BookQuestionBean) {
            BookQuestionBean questionBean = (BookQuestionBean) selectBaseBean;

            if (questionBean.getQuestion() == null || questionBean.getQuestion().getTitle() == null || CollectionUtils.isEmpty(questionBean.getQuestion().getTitle().getAudios())) {
                return null;
            }
            return questionBean.getQuestion().getTitle().getAudios().get(0);
        } else if (selectBaseBean instanceof BookContentItem) {
            BookContentItem bookContentItem = (BookContentItem) selectBaseBean;
            if (bookContentItem.getTextContentBean() == null || bookContentItem.getTextContentBean().getTextInfo() == null) {
                return null;
            }
            List<Audio> audios = bookContentItem.getTextContentBean().getTextInfo().getAudios();
            if (CollectionUtils.isEmpty(audios)) {
                return null;
            }

            return audios.get(0);
        }

        return null;
    }

    /**
     * 自动连续播放
     *
     * @param position
     */
    private void autoReadNext(int position) {
        // Marks playback as automatic so onVisible can resume it, then scans from position for the
        // first explanation, question or item with a non-empty audio URL. For example, when items
        // 3 and 4 have no audio and 5 is an explanation, autoReadNext(3) reads 5.
        isManaulStop = false;
        if (sentenceList == null) {
            return;
        }

        mSelectedIndex = position;

        //找到一个存在音频或者讲解(103)、题目(104)的实例
        for (int i = position; i < sentenceList.size() - 1; i++) {
            BaseBean baseBean = sentenceList.get(i);

            Audio audio = getAudio(baseBean);
            if (baseBean.getViewType() == ReadConsts.ClickViewType.ANALYSIS_TYPE) {
                mSelectedIndex = i;
                break;
            } else if (baseBean.getViewType() == ReadConsts.ClickViewType.QUESTION_TYPE) {
                mSelectedIndex = i;
                break;
            }

            if (!TextUtils.isEmpty(audio == null ? "" : audio.getAudioUrl())) {
                mSelectedIndex = i;
                break;
            }
        }

        if (mSelectedIndex < position) {
            return;
        }

        readSentence(mSelectedIndex);

        //如果在屏幕可见范围内，不执行滚动的动作。
        if (mSelectedIndex >= layoutManager.findFirstCompletelyVisibleItemPosition() &&
                mSelectedIndex <= layoutManager.findLastCompletelyVisibleItemPosition()) {
            return;
        }

        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(getContext(), mSelectedIndex);
        layoutManager.startSmoothScroll(centerSmoothScroller);
    }


    @Override
    public void onDestroyView() {
        // Removes both message types so no callback reaches the destroyed view. The player is
        // released and set to null, which the null checks in the stop and read paths rely on.
        EventBusUtils.unregister(this);

        if (handler != null) {
            handler.removeMessages(MSG_UPDATE);
            handler.removeMessages(MSG_ANALYSIS);
        }

        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onStartPlay() {
        // Shows loading and takes the seek bar max from the audio bean's duration, read as
        // seconds: a duration of 8 gives max 8 and a label of 8000 ms. The tick stops until
        // onPrepared.
        setSeeBarProgressLoading(true);
        //更新加载到内容
        int duration = getAudio(sentenceList.get(mSelectedIndex)) == null ? 0 : getAudio(sentenceList.get(mSelectedIndex)).getDuration();
        LogUtil.debug(TAG, "onStartPlay() duration=" + duration);

        seekBarProgress.setMax(duration);
        textViewDuration.setText(TimeFormatUtils.formatElapsed(duration * 1000));

        handler.removeMessages(MSG_UPDATE);
    }

    //音频加载完毕
    @Override
    public void onPrepared(boolean isDownloadSuccess) {
        // Replaces the bean's duration with the player's real one in ms, for example 8350 ms
        // giving max 8, and starts the tick one second later.
        setSeeBarProgressLoading(false);
        LogUtil.debug(TAG, "onPrepared curReadMode");

        int duration = playerHelper.getDuration();
        textViewDuration.setText(TimeFormatUtils.formatElapsed(duration));
        seekBarProgress.setMax(duration / 1000);

        //开始更新进度条进度
        handler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
    }

    //播放结束
    @Override
    public void onPlayEnd() {
        LogUtil.debug(TAG, "onPlayEnd() curReadMode=" + mPlayMode + " curReadIndex=" + mSelectedIndex);
        // Player callbacks can arrive after the view is gone; this guard skips them then.
        if (isViewDestroyed() || adapter == null) {
            return;
        }

        // An index past the end only resets the progress display and clears isSpeeking.
        if (sentenceList == null || mSelectedIndex >= sentenceList.size()) {
            setSeeBarProgress(0);
            updateProgressTextWithProgress(0);
            isSpeeking = false;
            return;
        }

        BaseBean selectBaseBean = sentenceList.get(mSelectedIndex);

        if (selectBaseBean instanceof BookAnalysisBean) {
            BookAnalysisBean analysisBean = (BookAnalysisBean) selectBaseBean;

            if (analysisBean.getStatus() == 1) {
                analysisBean.setStatus(0);

                //刷新试图
                adapter.notifyDataSetChanged();
            }

            setSeeBarProgress(0);
            updateProgressTextWithProgress(0);
            isSpeeking = false;
            // In manual mode playback stops after this item; in auto mode it goes on from the next
            // index.
            if (mPlayMode == PlayMode.AUTO) {
                //自动连读
                autoReadNext(mSelectedIndex + 1);
            }
        } else if (selectBaseBean instanceof BookContentItem) {
            BookContentItem bookContentItem = (BookContentItem) selectBaseBean;

            if (bookContentItem.getStatus() == 1) {
                bookContentItem.setStatus(0);
                //刷新试图
                adapter.notifyDataSetChanged();
            }

            setSeeBarProgress(0);
            updateProgressTextWithProgress(0);
            isSpeeking = false;
            if (mPlayMode == PlayMode.AUTO) {
                autoReadNext(mSelectedIndex + 1);
            }
        } else if (selectBaseBean instanceof BookQuestionBean) {
            //题目读完后等待作答
        }
    }

    /**
     * Clears the highlight of an explanation when its 3-second timer ends. It does nothing for
     * other types or when the view is gone.
     */
    private void setAnalysisDataStatus() {

        if (sentenceList == null || mSelectedIndex >= sentenceList.size()) {
            return;
        }
        if (isViewDestroyed() || adapter == null) {
            return;
        }
        BaseBean selectBaseBean = sentenceList.get(mSelectedIndex);
        if (selectBaseBean instanceof BookAnalysisBean) {
            BookAnalysisBean analysisBean = (BookAnalysisBean) selectBaseBean;

            if (analysisBean.getStatus() == 1) {
                analysisBean.setStatus(0);

                //刷新试图
                adapter.notifyDataSetChanged();
            }

        }
    }


    private void updateProgressTextWithProgress(int progress) {
        // Progress is in seconds and the formatter takes ms, so 7 becomes 7000.
        textViewProgress.setText(TimeFormatUtils.formatElapsed(progress * 1000));
    }


    private void setSeeBarProgressLoading(boolean isLoading) {
        // Null guard for callbacks that arrive before initView has run.
        if (seekBarProgress != null) {
            seekBarProgress.setLoading(isLoading);
        }
    }

    private void setSeeBarProgress(int progress) {
        if (seekBarProgress != null) {
            seekBarProgress.setProgress(progress);
        }
    }

    /**
     * Prefetches audio for the selected item and the next two. All three slots count, including
     * items without audio: at index 4 in a six-item list only items 4 and 5 are checked.
     */
    private void checkOtherAudio() {
        if (CollectionUtils.isEmpty(sentenceList)) {
            return;
        }

        int size = 3;
        for (int i = mSelectedIndex; i < sentenceList.size() && size > 0; i++) {
            Audio audio = getAudio(sentenceList.get(i));
            if (audio != null) {
                addDownTask(audio.getAudioUrl());
            }
            size--;
        }
    }

    private void addDownTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String downUrl = QuestionUtils.toFullUrl(url);
        // Queued under the full URL, the same key readSentence and onItemClick pass to
        // getLocalPath.
        FileDownloadManager.getInstance().addTask(downUrl, FileDirHelper.getLogDir());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(ReadEvent event) {
        if (ClickReaderFragment.class.getSimpleName().equals(event.getPage())) return;

        if (isViewDestroyed()) {
            return;
        }
        stopPlay();
    }

    /**
     * 当调用了read setting
     */
    public void onReadSetting() {
        // Only rebinds the rows so a changed read setting shows; playback state is untouched.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
