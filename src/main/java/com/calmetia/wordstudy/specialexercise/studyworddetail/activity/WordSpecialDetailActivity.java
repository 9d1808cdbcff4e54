/*
 * Steps a learner through one lesson's polyphone entries, one entry per page, auto-playing the
 * first word's audio and tracking study time and score. start() packs the extras that
 * getBundleExtras reads. initLazyData asks the presenter for the words, and
 * getWordDetailInfoSuccess stores them, starts the record and score helpers and shows entry 0.
 * Next and previous clicks move wordIndex and redraw through setPageData, which posts message
 * 10001 so that handlerCallback plays the audio half a second later. Past the last entry, the
 * score is closed, study time recorded and the exercise screen opened; finish() drops pending
 * messages and releases the player.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.exercise.activity.CutExerciseActivity;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.presenter.SpecialDetailPresenter;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.PolyPhoneInfo;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.PolyPhoneInfoBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.SpecialDetailContract;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordAudioListener;
import com.calmetia.wordstudy.specialexercise.studyworddetail.helper.WordViewHelper;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.StudyScoreHelper;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import print.OnTextToSpeechInitListener;

public class WordSpecialDetailActivity extends BaseTidoActivity<SpecialDetailPresenter> implements View.OnClickListener, IHandlerMessage, SpecialDetailContract.IView, WordAudioListener, OnTextToSpeechInitListener {
    private String                         TAG                 = "StudyWordDetailActivity";
    private Button                         tv_study_previous;
    private TextView                       tv_study_progress_title;
    private TextView                       tv_study_progress_desc;
    private ProgressBar                    study_progress_view;
    private Button                         btn_study_next;
    private VoicePlayerHelper              playerHelper;
    private boolean                        isAutoPlay          = true;
    private int                            wordIndex;
    private int                            updateWordIndex;
    private PolyPhoneInfoBean              wordList;
    private LessonInfoBean                 lessonInfoBean;
    private WeakHandler<WordSpecialDetailActivity> handler;
    private long                           lessonId;
    private long                           bookId;

    private StudyScoreHelper               scoreHelper;

    //头部UI
    private View                           word_detail_header_layout;
    private WordViewHelper                 wordViewHelper;
    int                                    maxWidth;
    private int                            mClassExerciseMode  = 1;

    /**
     * Puts the book id, the lesson bean and the exercise mode under the keys getBundleExtras reads
     * back; the lesson bean travels as a Serializable.
     */
    public static void start(Context context, long bookId, LessonInfoBean lessonInfoBean, int classExerciseMode) {
        Intent intent = new Intent(context, WordSpecialDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("lessonBean", lessonInfoBean);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        context.startActivity(intent);
    }

    @Override
    protected SpecialDetailPresenter initPresenter() {
        return new SpecialDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_word_study;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (getIntent() == null) {
            showEmptyLayout();
            return;
        }
        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> : getBundleExtras(): wordIndex=" + wordIndex + ",lessonId=" + lessonId);
        // The exercise mode falls back to 1 when the extra is absent.
        mClassExerciseMode = extras.getInt("ClassExerciseMode", 1);
        lessonInfoBean = (LessonInfoBean) extras.getSerializable("lessonBean");
        bookId = extras.getLong("bookId");
        // The lesson bean is dereferenced without a check, so every launch must go through start()
        // or supply the "lessonBean" extra.
        lessonId = lessonInfoBean.getId();
        // Shorter screen side minus 106dp, in pixels; initView hands it to
        // WordViewHelper.setPosition. On a 1080px-wide screen at density 3, that is 1080 - 318 =
        // 762.
        maxWidth = DeviceUtil.getMinScreenSide(this) - DeviceUtil.dpToPx(this, 106.0F);
        AppParamsManager.getInstance().getCacheManager().getCache("question_list_" + 1);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // finish() sets this back to null, which is why setPageData and playVoice check it before
        // use.
        this.handler = new WeakHandler<>(this);
        initView(view);
        playerHelper = new VoicePlayerHelper();
        playerHelper.init(this, this);
        wordIndex = 0;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // The loading layout stays up until the presenter answers; both the success and the fail
        // callbacks hide it.
        showLoadingLayout();
        getPresenter().getTextbookWord(bookId, lessonId);
        UmengStatistics.onEventWithParam(this, "pv_special_course", UserSession.getInstance().getBookType(1) + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // scoreHelper is created only once words arrive, so resume and pause before that do
        // nothing.
        if (scoreHelper != null) {
            scoreHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scoreHelper != null) {
            scoreHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both helpers take the entry count as the total, so this may only run after the list has been
     * checked to be non-empty, as getWordDetailInfoSuccess does.
     */
    private void onReadyToloadData() {
        long courseId = UserSession.getInstance().getCourseId();
        StudyRecordHelper.getInstance().start4(courseId, bookId, lessonId, 1, wordList.getPolyphoneInfos().size(), mClassExerciseMode);
        scoreHelper = new StudyScoreHelper(courseId, bookId, lessonId, 1, wordList.getPolyphoneInfos().size());
        scoreHelper.start5();
    }

    private void initView(View view) {
        int type = UserSession.getInstance().getBookType(1);
        String bookName = CourseDBManager.getInstance(this).queryBookName(type, UserSession.getInstance().getTextbookId());
        if (!StringUtils.isBlank(bookName)) {
            setToolBarTitle(bookName);
        } else {
            setToolBarTitle(getString(R.string.app_course_special_study));
        }
        setToolBarBottomLineVisible(false);
        btn_study_next = (Button) view.findViewById(R.id.btn_study_next);
        tv_study_previous = (Button) view.findViewById(R.id.tv_study_previous);
        tv_study_progress_title = view.findViewById(R.id.tv_study_progress_title);
        tv_study_progress_desc = view.findViewById(R.id.tv_study_progress_desc);
        study_progress_view = view.findViewById(R.id.study_progress_view);
        btn_study_next.setOnClickListener(this);
        tv_study_previous.setOnClickListener(this);
        view.findViewById(R.id.tv_word_write).setOnClickListener(this);

        word_detail_header_layout = view.findViewById(R.id.word_detail_header_layout);
        wordViewHelper = new WordViewHelper(this, word_detail_header_layout, this);
        wordViewHelper.setPosition(maxWidth);


        tv_study_progress_title.setText(R.string.study_progress);
    }

    /**
     * Entry on screen; it stays null until the first successful load, and getWordDetailInfoFail
     * uses that null to tell a first-load failure from a later one.
     */
    PolyPhoneInfo wordBean;

    @Override
    public void getWordDetailInfoSuccess(PolyPhoneInfoBean wordList) {
        // Stored before the check, so a null result leaves wordList null.
        this.wordList = wordList;
        hideStatusLayout();
        hideProgressDialog();
        // A null or empty list shows the empty-exercise layout and skips the helpers, so
        // scoreHelper stays null.
        if (wordList == null || CollectionUtils.isEmpty(wordList.getPolyphoneInfos())) {
            showCustomLayout();
            return;
        }
        wordIndex = 0;
        wordBean = wordList.getPolyphoneInfos().get(0);
        onReadyToloadData();
        setPageData();
    }

    /**
     * Shows the current entry's words and the progress. With wordIndex 2 of 5 entries the text is
     * "3/5" and the bar 3*100/5 = 60. Integer division truncates: index 0 of 3 gives 33.
     */
    private void setPageData() {
        word_detail_header_layout.setVisibility(View.VISIBLE);
        wordViewHelper.showWords(wordBean.getWordList());
        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> : setPageData(): wordIndex =" + wordIndex);
        if (!CollectionUtils.isEmpty(wordList.getPolyphoneInfos())) {
            tv_study_progress_desc.setText(wordIndex + 1 + "/" + wordList.getPolyphoneInfos().size());
            study_progress_view.setProgress((wordIndex + 1) * 100 / wordList.getPolyphoneInfos().size());
            // The previous button is disabled on the first entry.
            if (wordIndex == 0) {
                tv_study_previous.setEnabled(false);
            } else {
                tv_study_previous.setEnabled(true);
            }
        }
        if (handler != null) {
            // Delayed auto-play: message 10001 reaches handlerCallback after 500ms. playVoice
            // removes any pending 10001, so a tap on a word inside that window cancels the
            // automatic playback.
            handler.sendEmptyMessageDelayed(10001, 500L);
        }
    }

    /**
     * Makes the given index current and redraws; the index must lie within the list.
     */
    private void onChangeWord(int wordIndex) {
        this.wordIndex = wordIndex;
        wordBean = wordList.getPolyphoneInfos().get(wordIndex);
        setPageData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_study_next:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Speech and animation are stopped before every page change so audio from the old
                // entry does not run over the new page.
                stopPlay();
                // While entries remain, advance one; on the last entry this click closes the study
                // session instead.
                if (this.wordIndex < wordList.getPolyphoneInfos().size() - 1) {
                    updateWordIndex = this.wordIndex + 1;
                    // updateBtnState reads updateWordIndex, so it must be set first; the button
                    // label then reflects the page being opened.
                    updateBtnState();
                    onChangeWord(updateWordIndex);
                } else {
                    // Skips the finishing steps when the activity is already going away, so a
                    // second tap does not record time or open the exercise screen twice.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // The study time from the score helper is added to the study record before
                    // moving on to the exercise screen.
                    ExerciseResultBean bean = scoreHelper.finish();
                    StudyRecordHelper.getInstance().addStudyTime2(bean.getStudyTime(), 1);
                    CutExerciseActivity.start(this, lessonId, 1, 4, mClassExerciseMode);
                    finish();
                }
                break;
            case R.id.tv_study_previous:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                stopPlay();
                // A second guard alongside the disabled button on the first entry; at index 0 only
                // a toast is shown.
                if (wordIndex > 0) {
                    updateWordIndex = wordIndex - 1;
                    updateBtnState();
                    onChangeWord(updateWordIndex);
                } else {
                    ToastUtil.showShort("已经是第一个了");
                }
                break;
            case R.id.tv_word_write:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Nothing opens when no entry is loaded or the entry has no words.
                if (wordBean == null || CollectionUtils.isEmpty(wordBean.getWordList())) {
                    return;
                }
                // The write-order address from ConfigManager gets the entry's first word added as
                // the "word" query parameter, and the page opens in the bridge web activity under
                // the title "写一写".
                Uri.Builder builder = Uri.parse(ConfigManager.getInstance().getWriteOrder()).buildUpon();
                builder.appendQueryParameter("word", wordBean.getWordList().get(0).getWord());
                DSParamBean paramBean = new DSParamBean(builder.toString(), "写一写");
                DSBridgeWebActivity.startDSBridge(getActivity(), paramBean);
                break;
        }
    }

    /**
     * Stops the speech and the word animation together; the clicks also call it before changing
     * pages.
     */
    @Override
    public void stopPlay() {
        playerHelper.stopSpeaking();
        wordViewHelper.stopAnimation3();
    }

    /**
     * On the target entry that is last (or the only one), the next button reads "start exercise"
     * if the lesson has exercises and "finish" otherwise. With 4 entries and updateWordIndex 3 the
     * label changes; at index 2 it reads "next". It runs only on navigation, not on the first
     * display.
     */
    private void updateBtnState() {
        if (updateWordIndex == wordList.getPolyphoneInfos().size() - 1 || wordList.getPolyphoneInfos().size() == 1) {
            if (lessonInfoBean.getExerciseCount() > 0) {
                btn_study_next.setText(R.string.start_excercise);
            } else {
                btn_study_next.setText(R.string.finish_wordstudy);
            }
        } else {
            btn_study_next.setText(R.string.next);
        }
    }

    private void showCustomLayout() {
        int i = R.layout.layout_exercise_empty;
        showCustomLayout(i, null);
    }

    @Override
    public void getWordDetailInfoFail(int code, String msg) {
        hideStatusLayout();
        hideProgressDialog();
        // An error layout replaces the screen only when nothing has been shown yet; after that a
        // failure only shows the toast.
        if (wordBean == null) {
            showLoadErrorLayout();
        }
        ToastUtil.showShort(msg);
    }

    /**
     * userClick false marks automatic playback, which onPlayEnd uses to restart the animation.
     * When isCallback is set and audio is already playing, the call only stops it, acting as a
     * toggle; otherwise current speech stops and the full URL from QuestionUtils is spoken.
     * Exceptions from the player are printed and not passed on.
     */
    @Override
    public void playVoice(String audioUrl, boolean userClick, boolean isCallback) {
        // Once the activity is finishing or stopped, only the animation is stopped so nothing
        // plays over another screen.
        if (isFinishing() || isStop()) {
            if (wordViewHelper != null)
                wordViewHelper.stopAnimation3();
            return;
        }
        if (handler == null) {
            return;
        }
        if (userClick) {
            isAutoPlay = false;
        } else {
            isAutoPlay = true;
        }
        // Cancels a pending auto-play so it cannot start a second playback after this one.
        handler.removeMessages(10001);
        try {
            if (playerHelper.isPlaying() && isCallback) {
                playerHelper.stopSpeaking();
            } else {
                playerHelper.stopSpeaking();
                playerHelper.speakText(QuestionUtils.toFullUrl(audioUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        if (playerHelper == null) {
            return false;
        }
        return playerHelper.isPlaying();
    }

    @Override
    public void finish() {
        // Removing every message keeps a delayed 10001 from reaching handlerCallback after the
        // activity has gone; the null then makes setPageData and playVoice skip their handler
        // work.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finish();
        // The player is released after super.finish() and set to null, so isPlaying() then reports
        // false.
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
    }

    /**
     * Runs for any message, though setPageData posts only 10001. It plays the first audio address
     * of the current entry's first word and starts the helper's next animation.
     */
    @Override
    public void handlerCallback(Message message) {
        if (CollectionUtils.isEmpty(wordList.getPolyphoneInfos())) {
            return;
        }
        //播放第一个字的读音
        WordBean question = wordBean.getWordList().get(0);
        if (question != null && !CollectionUtils.isEmpty(question.getAddress())) {
            wordViewHelper.playNext2();
            if (question.getAddress().get(0) != null) {
                playVoice(question.getAddress().get(0).getAudioUrl(), false, false);
            }
        }
    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPrepared(boolean duration) {

    }

    /**
     * The animation is stopped when playback ends and restarted only when that playback was
     * automatic, not from a user tap.
     */
    @Override
    public void onPlayEnd() {
        wordViewHelper.stopAnimation3();
        if (isAutoPlay) {
            wordViewHelper.startAnimation3();
        }
    }

    @Override
    public void onAllPlayFinish() {

    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }
}
