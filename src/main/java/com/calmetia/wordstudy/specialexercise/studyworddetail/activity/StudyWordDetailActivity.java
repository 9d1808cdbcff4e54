/*
 * Shows a lesson's words and letters one page at a time. Each item's detail is fetched through the
 * presenter, cached by word id, and its first pronunciation auto-plays half a second after the
 * page appears. The list comes from the launching intent, or from the presenter by lesson id when
 * the intent carries none; onReadyToloadData then shows the first page and starts study-record and
 * score timing. Previous and next clicks set a target index that becomes the current index only
 * when the detail callback succeeds. A lesson with a words list gets one extra final page, and
 * pressing next on the last page ends timing, may open the exercise screen, and closes the
 * activity.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.exercise.activity.CutExerciseActivity;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.tracking.WordExerciseTracker;
import com.calmetia.wordstudy.specialexercise.studyworddetail.presenter.WordReadDetailPresenter;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.LetterBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordDetailBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.helper.LetterViewHelper;
import com.calmetia.wordstudy.specialexercise.studyworddetail.helper.WordViewHelper;
import com.calmetia.wordstudy.specialexercise.studyworddetail.helper.WordsViewHelper;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordAudioListener;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordReadDetailContract;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.StudyScoreHelper;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;

import java.util.HashMap;
import java.util.List;

import print.OnTextToSpeechInitListener;

/**
 * The activity is its own click listener, handler target, audio listener and presenter view, so
 * the view helpers, the player and the presenter all report back into the methods below.
 */
public class StudyWordDetailActivity extends BaseTidoActivity<WordReadDetailPresenter>
        implements View.OnClickListener, IHandlerMessage, WordAudioListener, WordReadDetailContract.IView, OnTextToSpeechInitListener {

    private String TAG = "StudyWordDetailActivity";

    private RelativeLayout rootLayout;
    private Button btn_study_next;
    private Button tv_study_previous;
    private TextView tv_study_progress_title;
    private TextView tv_study_progress_desc;
    private ProgressBar study_progress_view;

    /**
     * Set to null in release, so every place that posts or removes messages checks for null first.
     */
    private WeakHandler<StudyWordDetailActivity> handler;

    private VoicePlayerHelper playerHelper;
    /**
     * True when the current playback was started automatically; onPlayEnd chains to the next
     * pronunciation only while it is true.
     */
    private boolean isAutoPlay = true;

    /**
     * Target page index chosen by previous or next; updateBtnState reads it before the detail for
     * that page has arrived.
     */
    private int updateWordIndex;
    /**
     * Index of the page on screen; on the words-list page it equals wordList.size(), one past the
     * last list entry.
     */
    private int wordIndex;
    /**
     * Stays false until the first navigation, so the initial load keeps wordIndex at 0; after that
     * each successful detail callback copies updateWordIndex into wordIndex.
     */
    private boolean isClickUpDown;

    private long lessonId;
    private WordReadBean bean;
    private List<WordListBean> wordList;
    private WordDetailBean wordBean;
    private LetterBean letterBean;

    private View word_detail_header_layout;
    private WordViewHelper wordViewHelper;
    private View letter_detail_header_layout;
    private LetterViewHelper letterViewHelper;

    /**
     * 1 word, 2 letter, 3 words list, set by setPageData; stopPlay, playVoice, handlerCallback and
     * onPlayEnd pick the helper to act on from this value.
     */
    private int wordType;

    private LinearLayout ll_words_layout;
    private WordsViewHelper wordsViewHelper;

    /**
     * Smallest screen side minus 106 dp; for example, if 106 dp converts to 318 px, a 1080 px side
     * gives 762 px for the word and letter helpers.
     */
    int maxWidth;

    /**
     * Cache of fetched details keyed by word id, holding WordDetailBean or LetterBean values;
     * loadData casts by the list entry's type, so one id must always map to the same kind of bean.
     */
    private HashMap<Long, BaseBean> wordsMap;

    /**
     * Defaults to 1 and is read with the same default; it is only passed on to StudyRecordHelper
     * and CutExerciseActivity.
     */
    private int mClassExerciseMode = 1;
    /**
     * Created only once a non-empty list is ready, so the lifecycle hooks check it for null.
     */
    private StudyScoreHelper scoreHelper;

    private int studyMode;
    private TextView tvWordWrite;

    /**
     * @param context
     * @param mode         学习模式分为0 推荐/1 自主板式
     * @param wordListBean 单词数据
     */
    public static void start(Context context, int mode, WordReadBean wordListBean, int classExerciseMode) {
        // These extra keys must match the ones read in getBundleExtras; the word bean travels as a
        // Serializable.
        Intent intent = new Intent(context, StudyWordDetailActivity.class);
        intent.putExtra("study_mode", mode);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        intent.putExtra("wordList", wordListBean);
        context.startActivity(intent);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_word_study;
    }

    @Override
    protected WordReadDetailPresenter initPresenter() {
        return new WordReadDetailPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        Intent intent = getIntent();
        if (intent == null) {
            showEmptyLayout();
            return;
        } else {
            studyMode = extras.getInt("study_mode");
            mClassExerciseMode = extras.getInt("ClassExerciseMode", 1);
            LogUtil.debug(TAG, LogTags.wordDetailTag + " -> : getBundleExtras(): wordIndex=" + wordIndex + ",lessonId=" + lessonId);
            AppParamsManager.getInstance().getCacheManager().remove("question_list_" + studyMode);
            bean = (WordReadBean) intent.getSerializableExtra("wordList");
            lessonId = UserSession.getInstance().getLessonId();
            maxWidth = DeviceUtil.getMinScreenSide(this) - DeviceUtil.dpToPx(this, 106.0F);
        }
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        handler = new WeakHandler<>(this);
        initView(contentView);
        playerHelper = new VoicePlayerHelper();
        playerHelper.init(this, this);

        UmengStatistics.onEvent(this, "pv_wordstudy");
    }

    @Override
    public void initData() {
        super.initData();
        wordsMap = new HashMap<>();
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // Without a list from the intent, the presenter fetches it by lesson id and
        // getWordListSuccess continues the same path.
        if (bean == null) {
            showLoadingLayout();
            getPresenter().getTextbookWord(lessonId);
        } else {
            onReadyToloadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开始计时
        if (scoreHelper != null) {
            scoreHelper.resume();
        }
    }

    @Override
    protected void onScreenChange(Configuration configuration) {
        super.onScreenChange(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Padding scales with the smallest screen side, e.g. 1500 px gives 1500 * 24 / 750 =
            // 48 px in portrait and 96 px in landscape.
            int padding = DeviceUtil.getMinScreenSide(getContext()) * 24 / 750;
            rootLayout.setPadding(padding, 0, padding, 0);
        } else {
            int padding = DeviceUtil.getMinScreenSide(getContext()) * 48 / 750;
            rootLayout.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 记录用户暂停做题时长
        if (scoreHelper != null) {
            scoreHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // release also runs from finish; its null checks make the second call do nothing.
        release();
        super.onDestroy();
    }

    private void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
    }

    @Override
    public void getWordListSuccess(WordReadBean wordListBean) {
        // A null result shows the empty layout, and no timing or paging starts.
        if (wordListBean == null) {
            hideStatusLayout();
            showEmptyLayout();
            return;
        }
        bean = wordListBean;
        onReadyToloadData();
    }

    private void onReadyToloadData() {
        final long textbookId = UserSession.getInstance().getTextbookId();
        if (bean != null) {
            wordList = bean.getWordList();
        }
        // With no entries, a layout whose back button closes the activity is shown and scoreHelper
        // stays null.
        if (wordList == null || wordList.size() == 0) {
            showCustomLayout(R.layout.layout_no_word, new OnStatusCustomClickListener() {
                @Override
                public void onCustomClick(View customLayout) {
                    finish();
                }
            }, R.id.tv_back);
        } else {
            final long courseId = UserSession.getInstance().getCourseId();
            final long lessonId = UserSession.getInstance().getLessonId();
            // 加载数据
            loadData(wordIndex, true);
            updateBtnState();

            // Both helpers get the list size, which does not count the extra words-list page.
            StudyRecordHelper.getInstance().start(courseId, textbookId, lessonId, studyMode, wordList.size(), mClassExerciseMode);
            scoreHelper = new StudyScoreHelper(courseId, textbookId, lessonId, studyMode, wordList.size());
            scoreHelper.start();
        }
    }

    /**
     * 获取第index个数据
     */
    private void loadData(int index, boolean isUpdateParent) {
        WordListBean wordListBean = getWordBean(index);
        if (wordListBean == null) return;
        // On a cache hit the success callback is called directly, so cached and fetched pages
        // share the same index commit and page setup.
        if (wordsMap.containsKey(wordListBean.getWordId())) {
            if (wordListBean.getType() == 2) {
                getLetterDetailInfoSuccess((LetterBean) wordsMap.get(wordListBean.getWordId()));
            } else {
                getWordDetailInfoSuccess((WordDetailBean) wordsMap.get(wordListBean.getWordId()));
            }
            return;
        }
        // The presenter answers through getWordDetailInfoSuccess, getLetterDetailInfoSuccess or
        // getWordDetailInfoFail.
        getPresenter().getWordDetailInfo(wordListBean.getWordId(), wordListBean.getType());
    }

    /**
     * Returns null for an empty list, an out-of-range index such as the words-list page index, or
     * a null entry; loadData then does nothing.
     */
    private WordListBean getWordBean(int index) {
        if (CollectionUtils.isEmpty(wordList)) return null;
        if (index < 0 || index >= wordList.size()) return null;
        WordListBean wordListBean = wordList.get(index);
        if (wordListBean == null) return null;
        return wordListBean;
    }

    /**
     * 初始化view
     */
    private void initView(View contentView) {
        setToolBarTitle(getString(R.string.app_course_word_study));
        setToolBarBottomLineVisible(false);
        rootLayout = contentView.findViewById(R.id.root_layout);
        btn_study_next = contentView.findViewById(R.id.btn_study_next);
        tv_study_previous = contentView.findViewById(R.id.tv_study_previous);
        tv_study_progress_title = contentView.findViewById(R.id.tv_study_progress_title);
        tv_study_progress_desc = contentView.findViewById(R.id.tv_study_progress_desc);
        study_progress_view = contentView.findViewById(R.id.study_progress_view);
        tvWordWrite = contentView.findViewById(R.id.tv_word_write);

        btn_study_next.setOnClickListener(this);
        tv_study_previous.setOnClickListener(this);
        tvWordWrite.setOnClickListener(this);

        word_detail_header_layout = contentView.findViewById(R.id.word_detail_header_layout);
        wordViewHelper = new WordViewHelper(this, word_detail_header_layout, this);
        wordViewHelper.setPosition(maxWidth);

        letter_detail_header_layout = contentView.findViewById(R.id.letter_detail_header_layout);
        letterViewHelper = new LetterViewHelper(this, letter_detail_header_layout, this);
        letterViewHelper.setItemWidth(maxWidth);

        ll_words_layout = contentView.findViewById(R.id.ll_words_layout);
        wordsViewHelper = new WordsViewHelper(this, ll_words_layout, this);

        tv_study_progress_title.setText(R.string.study_progress);
        // Only tablets get the orientation-based padding when the view is first built.
        if (DeviceUtil.isTablet(getContext())) {
            onScreenChange(getResources().getConfiguration());
        }
    }

    /**
     * 根据不同的数据类型处理不同的显示
     *
     * @param type 1 单词 2 字母 3 单词表
     */
    private void setPageData(int type) {
        this.wordType = type;
        if (type == 3) {
            setToolBarTitle(getString(R.string.app_word_list_study));
            ll_words_layout.setVisibility(View.VISIBLE);
            letter_detail_header_layout.setVisibility(View.GONE);
            word_detail_header_layout.setVisibility(View.GONE);
            // The words-list page shows the list from the lesson bean and needs no fetched detail.
            wordsViewHelper.showWords(bean.getWordsList());
        } else if (type == 2) {// 字母
            // The title is the current entry's word type text, or the default study title when
            // that text is blank or the list is empty.
            if (CollectionUtils.isEmpty(wordList) || StringUtils.isBlank(wordList.get(wordIndex).getWordType())) {
                setToolBarTitle(getString(R.string.app_course_word_study));
            } else {
                setToolBarTitle(wordList.get(wordIndex).getWordType());
            }
            ll_words_layout.setVisibility(View.GONE);
            letter_detail_header_layout.setVisibility(View.VISIBLE);
            word_detail_header_layout.setVisibility(View.GONE);
            letterViewHelper.bindLetter(letterBean);
        } else {// 单词
            if (CollectionUtils.isEmpty(wordList) || StringUtils.isBlank(wordList.get(wordIndex).getWordType())) {
                setToolBarTitle(getString(R.string.app_course_word_study));
            } else {
                setToolBarTitle(wordList.get(wordIndex).getWordType());
            }
            ll_words_layout.setVisibility(View.GONE);
            letter_detail_header_layout.setVisibility(View.GONE);
            word_detail_header_layout.setVisibility(View.VISIBLE);
            wordViewHelper.showWords(wordBean.getWordList());
        }
        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> : setPageData(): wordIndex =" + wordIndex);
        if (!CollectionUtils.isEmpty(wordList)) {
            // On the words-list page of a lesson with 5 entries, wordIndex is 5, which equals the
            // count while the page count is 6, so "1/1" and 100 are shown; otherwise index 2 of 5
            // shows "3/5" and 3 * 100 / 5 = 60.
            if (wordIndex == getWordsCount() && (getWordsCount() != getPageCount())) {
                tv_study_progress_desc.setText("1/" + 1);
                study_progress_view.setProgress(100);
            } else {
                tv_study_progress_desc.setText((wordIndex + 1) + "/" + getWordsCount());
                study_progress_view.setProgress(((wordIndex + 1) * 100 / getWordsCount()));
            }
            // Previous is disabled on the first page; onClick also refuses to go below 0.
            if (wordIndex == 0) {
                tv_study_previous.setEnabled(false);
            } else {
                tv_study_previous.setEnabled(true);
            }
        }
        // Auto-play is scheduled 500 ms later; playVoice removes it when the user plays first, and
        // release removes it on close.
        if (handler != null) handler.sendEmptyMessageDelayed(10001, 500);
    }

    private int getWordsCount() {
        if (CollectionUtils.isEmpty(wordList)) return 0;
        return wordList.size();
    }

    /**
     * 获取总页数
     */
    private int getPageCount() {
        if (CollectionUtils.isEmpty(wordList)) return 0;
        // Example: 5 entries plus a non-empty words list give 6 pages, with index 5 being the
        // words-list page.
        if (!CollectionUtils.isEmpty(bean.getWordsList())) return wordList.size() + 1;
        return wordList.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive while the activity is closing are ignored.
        if(isFinishing() || isDestroyed()){
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_study_previous) {// 上一个
            if (ClickUtils.isFastClick()) return;
            stopPlay();
            // Set before loadData because a cache hit calls the success callback at once, and that
            // callback needs the flag to commit updateWordIndex.
            isClickUpDown = true;
            if (wordIndex > 0) {// 上一个单词
                updateWordIndex = wordIndex - 1;
                updateBtnState();
                loadData(updateWordIndex, false);
            } else {
                // Shows a toast saying this is already the first item.
                ToastUtil.showShort("已经是第一个了");
            }
        } else if (id == R.id.btn_study_next) {// 下一个
            if (ClickUtils.isFastClick()) return;
            onClickNextWord();
        } else if (id == R.id.tv_word_write) {
            if (ClickUtils.isFastClick()) return;
            // Writing practice needs the first word of the shown detail; letters and the
            // words-list page keep their earlier wordBean or none.
            if (wordBean == null || CollectionUtils.isEmpty(wordBean.getWordList())) return;
            WordExerciseTracker.onWriteClick(getContext());
            // The write-order address from ConfigManager gets a "word" query parameter with the
            // first word's text and opens in the bridge web page titled "写一写".
            Uri.Builder builder = Uri.parse(ConfigManager.getInstance().getWriteOrder()).buildUpon();
            builder.appendQueryParameter("word", wordBean.getWordList().get(0).getWord());
            DSParamBean bean = new DSParamBean(builder.toString(), "写一写");
            DSBridgeWebActivity.startDSBridge(getActivity(), bean);
        }
    }

    private void onClickNextWord() {
        stopPlay();
        isClickUpDown = true;
        // With 6 pages, next from index 4 targets 5; from index 5 it takes the finishing branch.
        if (wordIndex < getPageCount() - 1) {
            updateWordIndex = wordIndex + 1;
            updateBtnState();
            // Only the words-list page has a target at or past the list size; it has no detail to
            // fetch, so wordIndex is set directly.
            if (wordList.size() <= updateWordIndex) {
                wordIndex = updateWordIndex;
                changeToWordsMode();
            } else {
                loadData(updateWordIndex, false);
            }
        } else {
            // Finishing the score gives the study time, which is added to the study record with a
            // count of 1.
            ExerciseResultBean bean = scoreHelper.finish();
            StudyRecordHelper.getInstance().addStudyTime(bean.getStudyTime(), 1);
            final long textbookId = UserSession.getInstance().getTextbookId();
            // The exercise screen opens whenever the lesson has exercises, whatever the study
            // mode, with the constant 4 passed along; the activity closes either way.
            if (CourseDBManager.getInstance(this).queryLessonInfo(textbookId, lessonId).getExerciseCount() > 0) {
                CutExerciseActivity.start(StudyWordDetailActivity.this, lessonId, studyMode, 4, mClassExerciseMode);
            }
            finish();
        }
    }

    private void changeToWordsMode() {
        setPageData(3);
    }

    /**
     * 停止音频和动画
     */
    @Override
    public void stopPlay() {
        if (playerHelper != null) {
            playerHelper.stopSpeaking();
        }
        // Animation is stopped on the helper matching the page type on screen.
        if (wordType == 3) {
            wordsViewHelper.stopAnimation();
        } else if (wordType == 2) {
            letterViewHelper.stopAnimation();
        } else {
            wordViewHelper.stopAnimation();
        }
    }

    /**
     * 更新按钮
     */
    private void updateBtnState() {
        // The last page, such as target 5 of 6 pages, or a single page changes the label; mode 1
        // shows start-exercise only when the lesson has exercises, and any other mode shows
        // finish.
        if (updateWordIndex == getPageCount() - 1 || getPageCount() == 1) {
            if (studyMode == 1) {
                long textbookId = UserSession.getInstance().getTextbookId();
                if (CourseDBManager.getInstance(this).queryLessonInfo(textbookId, lessonId).getExerciseCount() > 0) {// 自主学时，当有习题时显示开始习题
                    btn_study_next.setText(R.string.start_excercise);
                } else {// 当没有习题时，显示完成学习
                    btn_study_next.setText(R.string.finish_wordstudy);
                }
            } else {// 推荐学习
                btn_study_next.setText(R.string.finish_wordstudy);
            }
        } else {
            btn_study_next.setText(R.string.next);
        }
    }

    /**
     * 获取数据成功
     *
     * @param bean 单词实体
     */
    @Override
    public void getWordDetailInfoSuccess(WordDetailBean bean) {
        hideStatusLayout();
        hideProgressDialog();
        // An empty list or a first word with id 0 counts as bad data and shows the empty exercise
        // layout.
        if (CollectionUtils.isEmpty(bean.getWordList()) || bean.getWordList().get(0).getId() == 0) {// 数据异常
            showCustomLayout();
            return;
        }
        // The index is committed only after valid data, so a bad or failed fetch leaves the
        // previous page and index in place.
        if (isClickUpDown) wordIndex = updateWordIndex;
        // The key is read after the commit, so the cached detail belongs to the entry now shown.
        wordsMap.put(wordList.get(wordIndex).getWordId(), bean);
        this.wordBean = bean;
        setPageData(1);
    }

    /**
     * 获取字母数据成功
     *
     * @param bean 字母实体 type为2
     */
    @Override
    public void getLetterDetailInfoSuccess(LetterBean bean) {
        hideStatusLayout();
        hideProgressDialog();
        if (bean.getId() == 0 || StringUtils.isBlank(bean.getLetter())) {// 数据异常
            showCustomLayout();
            return;
        }
        // As with words, the target index becomes current only once the letter data is valid.
        if (isClickUpDown) wordIndex = updateWordIndex;
        this.letterBean = bean;
        wordsMap.put(wordList.get(wordIndex).getWordId(), bean);
        setPageData(2);
    }

    private void showCustomLayout() {
        showCustomLayout(R.layout.layout_exercise_empty, null);
    }

    /**
     * 获取数据失败
     */
    @Override
    public void getWordDetailInfoFail(int messageCode, String message) {
        hideStatusLayout();
        hideProgressDialog();
        // The error layout replaces the screen only when nothing has been shown yet; later
        // failures keep the current page and just toast.
        if (wordBean == null && letterBean == null) {
            showLoadErrorLayout();
        }
        ToastUtil.showShort(message);
    }

    @Override
    public void playVoice(String url, boolean isClickVoice, boolean isPauseOrPlay) {
        // While closing or stopped, the page's animation is stopped instead of playing audio.
        if (isFinishing() || isStop()) {
            if (wordType == 3) {
                if (wordsViewHelper != null) wordsViewHelper.stopAnimation();
            } else if (wordType == 2) {
                if (letterViewHelper != null) letterViewHelper.stopAnimation();
            } else {
                if (wordViewHelper != null) wordViewHelper.stopAnimation();
            }
            return;
        }
        if (null == handler) return;
        // Removing the pending auto-play keeps a manual tap from being followed by the delayed
        // automatic playback.
        handler.removeMessages(10001);
        // A tap turns chaining off, so onPlayEnd will not move on to the next pronunciation.
        if (isClickVoice) isAutoPlay = false;
        else isAutoPlay = true;
        try {
            // With isPauseOrPlay, a tap during playback only stops it; otherwise any current audio
            // stops and the new URL, made absolute by QuestionUtils, starts.
            if (isPauseOrPlay && playerHelper.isPlaying()) {
                playerHelper.stopSpeaking();
            } else {
                playerHelper.stopSpeaking();
                playerHelper.speakText(QuestionUtils.toFullUrl(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        if (playerHelper == null) return false;
        return playerHelper.isPlaying();
    }

    @Override
    public void finish() {
        // The handler and player are cleared and set to null before the activity closes. A pending
        // 10001 cannot then fire, and any later playVoice call returns early on the null check.
        release();
        super.finish();
    }

    @Override
    public void handlerCallback(Message message) {
        // The only message posted is 10001 from setPageData, so the message itself is not checked;
        // the words-list page has no auto-play here.
        if (CollectionUtils.isEmpty(wordList)) return;
        if (wordType == 2) {
            // A letter auto-plays its first pronunciation, with isClickVoice false so playback
            // chains.
            if (!CollectionUtils.isEmpty(letterBean.getPron())) {
                letterViewHelper.startAnimation();
                playVoice(letterBean.getPron().get(0).getAudioUrl(), false, false);
            }
        } else if (wordType == 1) {
            if (wordBean == null || CollectionUtils.isEmpty(wordBean.getWordList()))
                return;
            // The local name hides the field; it holds the first word of the fetched detail, whose
            // first address gives the audio.
            WordBean wordBean = this.wordBean.getWordList().get(0);
            if (wordBean != null && !CollectionUtils.isEmpty(wordBean.getAddress())) {
                wordViewHelper.startAnimation();
                if (wordBean.getAddress().get(0) != null) {
                    playVoice(wordBean.getAddress().get(0).getAudioUrl(), false, false);
                }
            }
        }
    }

    /**
     * Start of playback needs no handling; animations are started in handlerCallback before
     * playVoice.
     */
    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPrepared(boolean success) {

    }

    @Override
    public void onPlayEnd() {
        LogUtil.infoWithSourceToFile("WordViewHelper", "Play", "onPlayEnd()", "start");
        // Each finished clip stops the page's animation; only automatic playback moves on with the
        // helper's playNext.
        if (wordType == 3) {// 单词表
            wordsViewHelper.stopAnimation();
            if (isAutoPlay)
                wordsViewHelper.playNext();// 继续播放下一个
        } else if (wordType == 2) {// 字母
            letterViewHelper.stopAnimation();
            if (isAutoPlay)
                letterViewHelper.playNext();// 继续播放下一个
        } else {// 单词
            wordViewHelper.stopAnimation();
            if (isAutoPlay)
                wordViewHelper.playNext();// 继续播放下一个
        }
    }

    @Override
    public void onAllPlayFinish() {

    }
}
