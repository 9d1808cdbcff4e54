/*
 * Runs a dictation drill: it loads a list of items through the presenter, shows them one at a
 * time, and plays each item's audio from a downloaded copy or its URL, or speaks its title by
 * text-to-speech when no URL is given. A WeakHandler drives two loops on shared state: a
 * one-second elapsed-time tick and AUTO_REPEAT_SPEAK replays, which onPlayEnd schedules according
 * to the dictation settings. In auto mode curSpeakTimes counts plays of the current item, and once
 * the configured count is reached a delayed runnable advances index. In manual mode the user pages
 * with previous and next, and the item replays after each playback ends. Settings arrive over
 * EventBus and mistakes are toggled through the presenter and LessonMistakeCache. In exercise mode
 * a score helper and a study record start when the data loads and finish on the last item.
 */
package com.calmetia.wordstudy.specialexercise.dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.Core;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.exercise.presenter.DictationExercisePresenter;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.tracking.WordExerciseTracker;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationListenAudioBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationListenItemBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;
import com.calmetia.wordstudy.specialexercise.dictation.helper.DictationDefaults;
import com.calmetia.wordstudy.specialexercise.dictation.helper.DictationScoreHelper;
import com.calmetia.wordstudy.specialexercise.dictation.contract.DictationContract;
import com.calmetia.wordstudy.specialexercise.dictation.constant.DirectionalConstant;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.LessonMistakes;
import com.calmetia.wordstudy.specialexercise.learningtools.cache.LessonMistakeCache;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.FileDirHelper;
import com.calmetia.wordstudy.utils.FileDownloadManager;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.TextToSpeechHelper;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import print.OnTextToSpeechInitListener;

/**
 * 听写页面
 */
public class DictationExerciseActivity extends BaseTidoActivity<DictationExercisePresenter> implements View.OnClickListener,
        IHandlerMessage, DictationContract.IView, OnTextToSpeechInitListener {
    private static final String TAG = "DictationExerciseActivity";

    /**
     * Both what-codes are handled in handlerCallback, and both loops run on mCommonHandler.
     */
    private static final int UPDATETIME = 10001;//更新时长
    private static final int AUTO_REPEAT_SPEAK = 10002;//自动重复播放

    private TextView addMistake;
    private Button tv_study_previous;
    private Button btn_study_next;
    private TextView tv_study_progress_title;
    private TextView tv_study_progress_desc;
    private ProgressBar study_progress_view;
    private ImageView iv_voice;
    private RelativeLayout layout_voice;
    private TextView tv_lesson_title;
    private TextView timeView;
    private TextView tvTimesCount;
    private LinearLayout timeLayout;

    /**
     * Lesson ids read from the cache in getBundleExtras; they stay null in wrong-words mode
     * because that read is skipped there.
     */
    private List<Long> lessons;
    /**
     * Items being dictated; index points into it, and every page, playback and mistake action
     * reads list.get(index).
     */
    private List<DictationListenItemBean> list;
    /**
     * Position of the current item, kept in the range 0 to list.size()-1 by setDownPageData and
     * setUpPageData.
     */
    private int index;
    private String learningModeName;
    private VoicePlayerHelper playerHelper;
    private TextToSpeechHelper tts;
    private WeakHandler mCommonHandler;
    /**
     * The pending auto-advance; its run() compares itself with this field, so only the most
     * recently posted advance takes effect.
     */
    private Runnable mAutoNextRunnable;
    /**
     * Taken lazily from iv_voice's drawable the first time startAnimation runs.
     */
    AnimationDrawable animationDrawable;
    /**
     * 学习模式
     */
    private int studyMode;
    /**
     * Created only in exercise mode when data loads, so every use checks it for null.
     */
    private DictationScoreHelper scoreHelper;// 听写得分

    /**
     * Summed from the lesson info in the database, and only in exercise mode; it stays 0 when
     * lessons is null or empty.
     */
    private int wordCount;//单元字数
    /**
     * Incremented once per UPDATETIME tick while isStop() is false, and formatted by updateTime.
     */
    private int time;//已用时长（秒）
    private ArrayList<Integer> mLearnRangeList;

    private volatile boolean isSpeeking = false;//是否在播放中

    /**
     * Packs the extras that getBundleExtras reads back under the same keys; the title extra
     * becomes learningModeName and then the toolbar title.
     */
    public static void start(Context context, int studyMode, int exerciseMode, ArrayList<Integer> learnRangeList, int classExerciseMode) {
        Intent intent = new Intent(context, DictationExerciseActivity.class);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("learningModeName", "听写练习");
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putIntegerArrayListExtra("learningRange", learnRangeList);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        context.startActivity(intent);
    }

    /**
     * Same as the full overload, but uses DictationDefaults.getDefaultLearnRange() as the learning
     * range.
     */
    public static void start(Context context, int studyMode, int exerciseMode, int classExerciseMode) {
        start(context, studyMode, exerciseMode, DictationDefaults.getDefaultLearnRange(), classExerciseMode);
    }

    /**
     * Play counter for the current item: startDictation resets it to 1, each startAutoDictation
     * raises it, and startAutoSpeak compares it with the configured times to choose between
     * repeating and advancing.
     */
    private volatile int curSpeakTimes = 0;
    private int mExerciseMode = 1;
    private int mClassExerciseMode = 1;
    private DictationSettingModeBean mDictationalSettingMode;//听写设置

    @Override
    protected DictationExercisePresenter initPresenter() {
        return new DictationExercisePresenter();
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        LogUtil.debug(TAG, " initView():1 ");
        playerHelper = new VoicePlayerHelper();
        playerHelper.init(this, this);
        //TTS初始化
        tts = new TextToSpeechHelper();
        tts.init(this, this);
        LogUtil.debug(TAG, " initView(): 2");
        initView(contentView);
        mCommonHandler = new WeakHandler<>(this);
        UmengStatistics.onEvent(this, "pv_listening_exercise");
        EventBusUtils.register(this);
    }

    /**
     * Relies on lessons and mExerciseMode being set already: wordCount is summed only in exercise
     * mode with a non-empty lessons list, and lessons with no info in the database add nothing.
     * The settings are copied from the presenter, so mDictationalSettingMode is not the
     * presenter's own object.
     */
    private void initView(View contentView) {
        setToolBarTitle(learningModeName);//设置标题
        setToolBarBottomLineVisible(false);
        setToolBarRightImage(R.drawable.cion_mine_setting);
        getCommonToolBarView().getRightImage().setOnClickListener(this);

        tv_study_previous = (Button) contentView.findViewById(R.id.tv_study_previous);
        btn_study_next = (Button) contentView.findViewById(R.id.btn_study_next);
        tv_study_progress_title = (TextView) contentView.findViewById(R.id.tv_study_progress_title);
        tv_study_progress_desc = (TextView) contentView.findViewById(R.id.tv_study_progress_desc);
        study_progress_view = (ProgressBar) contentView.findViewById(R.id.study_progress_view);
        timeLayout = (LinearLayout) contentView.findViewById(R.id.timeLayout);
        tv_study_previous.setOnClickListener(this);
        btn_study_next.setOnClickListener(this);
        iv_voice = (ImageView) contentView.findViewById(R.id.iv_voice);
        layout_voice = (RelativeLayout) contentView.findViewById(R.id.layout_voice);
        tv_lesson_title = (TextView) contentView.findViewById(R.id.tv_lesson_title);
        timeView = (TextView) contentView.findViewById(R.id.tv_time);
        iv_voice.setOnClickListener(this);
        layout_voice.setOnClickListener(this);

        list = new ArrayList<>();
        long textbookId = UserSession.getInstance().getTextbookId();
        if (mExerciseMode == ExerciseConsts.Mode.EXERCISE && !CollectionUtils.isEmpty(lessons)) {
            for (Long lessonId : lessons) {
                LessonInfoBean lessonInfoBean = CourseDBManager.getInstance(this).queryLessonInfo(textbookId, lessonId);
                if (lessonInfoBean != null) {
                    wordCount += lessonInfoBean.getWordCount();
                }
            }
        }
        LogUtil.debug("DictationExerciseActivity", "initView() wordCount=" + wordCount);

        tv_study_progress_title.setText(R.string.study_progress);
        addMistake = (TextView) contentView.findViewById(R.id.tv_add_mistake);
        addMistake.setOnClickListener(this);
        tvTimesCount = (TextView) contentView.findViewById(R.id.tv_times_count);

        mDictationalSettingMode = getPresenter().getSettingsData().copy();
        LogUtil.debug(TAG, " -> : initView(): mDictationalSettingMode=" + mDictationalSettingMode.toString());
        setPreviousNextLayoutVisiable();
    }

    /**
     * Auto mode hides paging and the timer and shows the remaining-play count; any other mode does
     * the reverse.
     */
    private void setPreviousNextLayoutVisiable() {
        // 0 为自动播放模式
        if (mDictationalSettingMode.getModeType() == DirectionalConstant.Dictation_Setting_Mode.AUTO_MODE) {
            tv_study_previous.setVisibility(View.INVISIBLE);
            btn_study_next.setVisibility(View.INVISIBLE);
            timeLayout.setVisibility(View.INVISIBLE);
            tvTimesCount.setVisibility(View.VISIBLE);
        } else {
            tv_study_previous.setVisibility(View.VISIBLE);
            btn_study_next.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            tvTimesCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化
     *
     * @param isFirst 是否第一次
     */
    private void setPageData(DictationListenItemBean data, boolean isFirst) {
        LogUtil.debug(TAG, "setPageData(): isFirst =" + isFirst);
        if (data == null) {
            return;
        }
        tv_study_progress_desc.setText((index + 1) + "/" + list.size());
        study_progress_view.setProgress((index + 1) * 100 / list.size());
        tv_lesson_title.setText(data.getLessonName());
        addMistake.setText(LessonMistakeCache.getInstance().hasMistakeForContent(data.getWordId()) ? R.string.del_mistake : R.string.add_mistake);
        if (index == 0) {
            tv_study_previous.setEnabled(false);
        } else {
            tv_study_previous.setEnabled(true);
        }
        startDictation(isFirst);
    }

    /**
     * 开始听写
     */
    private void startDictation(boolean isFirst) {
        LogUtil.debug(TAG, "startDictation(): isFirst =" + isFirst);
        curSpeakTimes = 1;
        if (isFirst) {
            Core.getMessageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDictationalSettingMode.getModeType() == DirectionalConstant.Dictation_Setting_Mode.AUTO_MODE) {
                        startAutoDictation();
                    } else {
                        startHandleDictation();
                    }
                }
            }, 1000);
        } else {
            if (mDictationalSettingMode.getModeType() == DirectionalConstant.Dictation_Setting_Mode.AUTO_MODE) {
                startAutoDictation();
            } else {
                startHandleDictation();
            }
        }
    }

    /**
     * 听写模式 : 自动
     */
    private synchronized void startAutoDictation() {
        LogUtil.debug(TAG, " -> : 开始自动播放 " + " speek auto start curSpeakTimes = " + curSpeakTimes + "，index = " + index);
        if (mDictationalSettingMode.getModeType() == DirectionalConstant.Dictation_Setting_Mode.AUTO_MODE) {
            updateSpeekCountView();
        }
        curSpeakTimes++;
        speek();
    }

    /**
     * 听写模式 : 手动
     */
    private void startHandleDictation() {
        LogUtil.debug(TAG, "startHandleDictation()");
        speek();
    }

    /**
     * 获取上一个页面提供的数据
     *
     * @param bundle
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        if (bundle == null) {
            return;
        }
        mClassExerciseMode = bundle.getInt("ClassExerciseMode", 1);
        learningModeName = bundle.getString("learningModeName");
        studyMode = bundle.getInt("study_mode");
        mExerciseMode = bundle.getInt("exerciseMode");
        mLearnRangeList = bundle.getIntegerArrayList("learningRange");
        if (mExerciseMode != ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
            lessons = AppParamsManager.getInstance().getCacheManager().getList("lesson_list", null);
        }
        LogUtil.debug(TAG, " -> : getBundleExtras(): studyMode=" + studyMode + ",exerciseMode = " + mExerciseMode
                + " mLearnRangeList = " + mLearnRangeList + "  lessons=" + lessons);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        if (mExerciseMode == ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
            List<WordListBean> wordIdList = AppParamsManager.getInstance().getCacheManager().get("mistake_list", null);
            LogUtil.debug(TAG, " -> :initData (): wordIdList =" + wordIdList + ",studyMode=" + studyMode);
            if (wordIdList == null || wordIdList.size() == 0) {
                showEmptyLayout();
            } else {
                showProgressDialog();
                getPresenter().getExerciseByWordIds(wordIdList, 18);
            }
        } else {
            showProgressDialog();
            LogUtil.debug(TAG, " -> :initData (): studyMode=" + studyMode);
            getPresenter().getExercise(lessons, 2, 1, mLearnRangeList);
        }
    }

    @Override
    public void statusLayoutRetry(View contentView) {
        initData();
    }

    //无听写内容时的提示页
    private void showCustomLayout() {
        showCustomLayout(
                R.layout.layout_no_dictation, new OnStatusCustomClickListener() {
                    @Override
                    public void onCustomClick(View v) {
                        if (v.getId() == R.id.tv_back) {
                            finish();
                        }
                    }
                }, R.id.tv_back);
    }


    /*-----------------------------------------IView-----------------------------------------------*/
    @Override
    public void onExerciseSuccess(List<DictationListenItemBean> data) {
        LogUtil.debug(TAG, " getExerciseSuccess (): list =" + data);
        hideStatusLayout();
        hideProgressDialog();
        onGetDataSuccess(data);
        mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
    }

    /**
     * The data is cached as answer data before the empty check, so even an empty list is stored;
     * an empty list then shows the no-dictation page and nothing plays. Scoring and study-time
     * recording are set up only in exercise mode, before the first page starts playing.
     */
    private void onGetDataSuccess(List<DictationListenItemBean> data) {
        LogUtil.debug(TAG, " onGetDataSuccess (): list =" + data);
        list = data;

        //存储用户答案数据
        AppParamsManager.getInstance().getCacheManager().put("dictation_exercise_answer_data", data);

        if (CollectionUtils.isEmpty(list)) {
            showCustomLayout();
            return;
        }
        index = 0;
        long courseId = UserSession.getInstance().getCourseId();
        long textbookId = UserSession.getInstance().getTextbookId();
        //练习模式需要进行打分
        if (mExerciseMode == ExerciseConsts.Mode.EXERCISE) {
            scoreHelper = new DictationScoreHelper(courseId, textbookId, studyMode);
            scoreHelper.start(lessons, list, 16);
            //记录学习时间
            StudyRecordHelper.getInstance().start4(courseId, textbookId, 0L, studyMode, wordCount, mClassExerciseMode);
            StudyRecordHelper.getInstance().setLessons(lessons);
        }
        setPageData(list.get(index), true);
    }

    @Override
    public void onExerciseFail(int code, String message) {
        hideStatusLayout();
        hideProgressDialog();
        if (code != 4) {
            showLoadErrorLayout();
        } else {
            showNetErrorLayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != scoreHelper) {
            scoreHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != scoreHelper) {
            scoreHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mCommonHandler) {
            mCommonHandler.removeCallbacksAndMessages(null);
            mCommonHandler = null;
        }
        super.onDestroy();
        if (null != playerHelper) {
            playerHelper.release();
            playerHelper = null;
        }
        if (null != tts) {
            tts.release();
            tts = null;
        }
        EventBusUtils.unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dictation_practice;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The voice image and its container both replay the current item. The mistake button
        // deletes when the cache already holds the current word and adds otherwise.
        switch (v.getId()) {
            case R.id.ib_right://听写设置
                WordExerciseTracker.onListenSetClick(getContext());
                DictationSettingsActivity.start(getActivity());
                break;
            case R.id.layout_voice:
            case R.id.iv_voice:
                LogUtil.debug(TAG, " -> :手动触发播放 " + "curSpeakTimes = " + curSpeakTimes + "，index = " + index);
                speek();
                break;
            case R.id.btn_study_next:
                setDownPageData();
                break;
            case R.id.tv_study_previous:
                setUpPageData();
                break;
            case R.id.tv_add_mistake:
                if (!CollectionUtils.isEmpty(list) && LessonMistakeCache.getInstance().hasMistakeForContent(list.get(index).getWordId())) {
                    deleteMistake();
                } else {
                    addMistake();
                }
                break;
        }
    }

    //添加错词
    @Override
    public void addMistakeSuccess(WordListBean bean) {
        if (addMistake != null) {
            addMistake.setText(getResources().getString(R.string.del_mistake));
        }
        LessonMistakes.Mistakes mistakes = new LessonMistakes.Mistakes();
        mistakes.setContentId(bean.getWordId());
        mistakes.setContent(bean.getWord());
        mistakes.setMistakeId(bean.getMistakeId());
        mistakes.setTextbookId(bean.getTextbookId());
        mistakes.setLessonId(bean.getLessonId());
        LessonMistakeCache.getInstance().addMistake(mistakes);
        hideProgressDialog();
    }

    @Override
    public void addMistakeError() {
        hideProgressDialog();
    }

    //取消错词
    @Override
    public void delMistakeSuccess(long mistakeId) {
        if (addMistake != null) {
            addMistake.setText(getResources().getString(R.string.add_mistake));
        }
        LessonMistakeCache.getInstance().removeMistakeById(mistakeId);
        hideProgressDialog();
    }

    @Override
    public void delMistakeError() {
        hideProgressDialog();
    }

    private void addMistake() {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        showProgressDialog();
        getPresenter().addMistake(toWordListBean(list.get(index)));
    }

    /**
     * The dictation item carries no mistake id, so the id is looked up in the cache by word id
     * before the delete request.
     */
    private void deleteMistake() {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        WordListBean bean = toWordListBean(list.get(index));
        bean.setMistakeId(LessonMistakeCache.getInstance().getMistakeIdForContent(bean.getWordId()));
        showProgressDialog();
        getPresenter().delMistake(bean);
    }

    // 当前听写的字词（加入/移出错字本用）
    private WordListBean toWordListBean(DictationListenItemBean item) {
        WordListBean bean = new WordListBean();
        bean.setWordId(item.getWordId());
        bean.setWord(item.getWords());
        bean.setLessonId(item.getLessonId());
        bean.setTextbookId(item.getTextbookId());
        return bean;
    }

    //跳转到下一页
    private void setDownPageData() {
        LogUtil.debug(TAG, "setDownPageData(): index =" + index);
        playerHelper.stopSpeaking();
        stopAnimation();
        if (index < list.size() - 1) {
            index++;
            if (index == list.size() - 1) {
                btn_study_next.setText(R.string.finish_excercise);
            } else {
                btn_study_next.setText(R.string.next);
            }
            setPageData(list.get(index), false);
        } else {
            // Returns early if the activity is already finishing or destroyed, so a second call at
            // the last item, such as a tap plus a delayed auto-advance, does not finish scoring or
            // open the check screen again.
            if (isFinishing()) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            if (mExerciseMode == ExerciseConsts.Mode.EXERCISE) {
                ExerciseResultBean resultBean;
                if (scoreHelper != null) {
                    // Without a score helper an empty result is used, so the study-time call still
                    // gets a result object.
                    resultBean = scoreHelper.finish();
                } else {
                    resultBean = new ExerciseResultBean();
                }
                resultBean.setStudyMode(studyMode);
                StudyRecordHelper.getInstance().addStudyTime2(resultBean.getStudyTime(), 2);
                DictationCheckActivity.start(this, studyMode, mExerciseMode, mClassExerciseMode);
                finish();
            } else {
                finish();
            }
        }
    }

    //返回到上一页
    private void setUpPageData() {
        LogUtil.debug(TAG, "setUpPageData(): index =" + index);
        if (index > 0) {
            index--;
            tv_study_previous.setEnabled(true);
            if (index != list.size() - 1 && list.size() != 1) {
                btn_study_next.setText(R.string.next);
            } else {
                btn_study_next.setText(R.string.finish_excercise);
            }
            playerHelper.stopSpeaking();
            stopAnimation();
            setPageData(list.get(index), false);
        } else {
            tv_study_previous.setEnabled(false);
            ToastUtil.showShort("当前是第一个字");
        }
    }

    //开始动画
    private void startAnimation() {
        // Assumes iv_voice holds an AnimationDrawable; the running check keeps a second call from
        // restarting it.
        LogUtil.infoWithSource(TAG, "Anim", "startAnimation()", "start");
        if (animationDrawable == null) {
            animationDrawable = ((AnimationDrawable) iv_voice.getDrawable());
        }
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        LogUtil.infoWithSource(TAG, "Anim", "startAnimation()", "end");
    }

    //停止动画
    private void stopAnimation() {
        LogUtil.infoWithSource(TAG, "Anim", "stopAnimation()", "start");
        // Selecting frame 0 before stopping leaves the icon on its first frame instead of wherever
        // it stopped.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            iv_voice.clearAnimation();
            LogUtil.infoWithSource(TAG, "Anim", "stopAnimation()", "stop");
        }
    }

    @Override
    public void onBackPressed() {
        showCloseTipsDialog();
    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPrepared(boolean needPlay) {
    }

    /**
     * 关闭当前页面二次提示
     */
    private void showCloseTipsDialog() {
        if (CollectionUtils.isEmpty(list)) {
            finish();
            return;
        }

        CommonDialogUtils.showExitDialog(this, "确定结束练习吗?");

    }


    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public void onClickToolBarView(View view, ToolBarView.ViewType tag) {
        if (tag == ToolBarView.ViewType.LEFT_IMAGE || tag == ToolBarView.ViewType.LEFT_TEXT) {
            onBackPressed();
        } else {
            super.onClickToolBarView(view, tag);
        }
    }

    /**
     * 播放音频
     */
    private synchronized void speek() {
        LogUtil.debug(TAG, " -> : 开始播放  speek(): isSpeeking=" + isSpeeking + ",curSpeakTimes=" + curSpeakTimes);
        if (isSpeeking || playerHelper == null) {
            return;
        }
        startAnimation();
        if (list != null && list.size() > 0 && !CollectionUtils.isEmpty(list.get(index).getAudios())) {
            String downUrl = ((DictationListenAudioBean) list.get(index).getAudios().get(0)).getAudioUrl();
            isSpeeking = true;
            if (!TextUtils.isEmpty(downUrl)) {// 播放音频
                downUrl = QuestionUtils.toFullUrl(downUrl);
                String path = FileDownloadManager.getInstance().getLocalPath(downUrl);
                LogUtil.debug(TAG, " speek() downUrl =" + downUrl + ",path=" + path);
                if (!StringUtils.isBlank(path)) {
                    playerHelper.speakText(path);
                } else {
                    playerHelper.speakText(downUrl);
                }
                checkOtherAudio();
            } else { //播放单词
                String title = ((DictationListenAudioBean) list.get(index).getAudios().get(0)).getTitle();
                LogUtil.debug(TAG, " -> : speek(): title =" + title);
                tts.speak(title);
            }
        }
        isSpeeking = false;
    }

    /**
     * Queues downloads for the current item and the one after it (num = 2), stopping early at the
     * end of the list.
     */
    private void checkOtherAudio() {
        int j = index;
        int num = 2;
        while (j < list.size() && num > 0) {
            if (!CollectionUtils.isEmpty(list.get(j).getAudios())) {
                addDownTask(((DictationListenAudioBean) list.get(j).getAudios().get(0)).getAudioUrl());
            }
            num--;
            j++;
        }
    }

    /**
     * Skips empty URLs and downloads to FileDirHelper.getLogDir(), the directory that getLocalPath
     * is then queried against.
     */
    private void addDownTask(String downUrl) {
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }
        downUrl = QuestionUtils.toFullUrl(downUrl);
        FileDownloadManager.getInstance().addTask(downUrl, FileDirHelper.getLogDir());
    }

    /**
     * Removes any queued tick first, so only one chain runs. For example, time 125 shows "02:05"
     * and time 3725 shows "01:02:05". While isStop() is true the count does not advance, but the
     * tick keeps being rescheduled.
     */
    private void updateTime() {
        mCommonHandler.removeMessages(UPDATETIME);
        if (!isStop()) {
            time++;
            int hh = time / 3600;
            int mm = time % 3600 / 60;
            int ss = time % 60;
            String timeText;
            if (hh < 1) {
                timeText = String.format("%02d:%02d", mm, ss);
            } else {
                timeText = String.format("%02d:%02d:%02d", hh, mm, ss);
            }
            timeView.setText(timeText);
            mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
        } else {
            mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
        }
    }

    @Override
    public void handlerCallback(Message msg) {
        LogUtil.debug(TAG, " -> :收到消息 handlerCallback():msg.what=" + msg.what);
        if (msg.what == UPDATETIME) {
            updateTime();
        } else if (msg.what == AUTO_REPEAT_SPEAK) {
            startAutoDictation();
        }
    }

    @Override
    public void onPlayEnd() {
        stopAnimation();
        LogUtil.debug(TAG, " -> : speek onPlayEnd():pid=" + Thread.currentThread().getId());
        startAutoSpeak();
    }

    /**
     * Manual mode always replays after 3 s. In auto mode with times = 3, the plays run at
     * curSpeakTimes 1, 2 and 3; after each, the counter has become 2, 3 and 4. The checks 2 <= 3
     * and 3 <= 3 schedule replays, while 4 > 3 schedules the advance. Both waits are spaceTime
     * seconds.
     */
    private void startAutoSpeak() {
        // 1 为手动播放模式
        if (mDictationalSettingMode.getModeType() == DirectionalConstant.Dictation_Setting_Mode.HANDEL_MODE) {
            LogUtil.infoWithSource(TAG, "PlayMode", "startAutoSpeak()", "senMessage Handle");
            mCommonHandler.removeMessages(AUTO_REPEAT_SPEAK);
            mCommonHandler.sendEmptyMessageDelayed(AUTO_REPEAT_SPEAK, 3000);
        } else {
            if (curSpeakTimes <= mDictationalSettingMode.getTimes()) {
                LogUtil.infoWithSource(TAG, "PlayMode", "startAutoSpeak()", "播放完了 还没播放够次数 继续" + " auto " + "curSpeakTimes=" + curSpeakTimes + ",allTimes=" + mDictationalSettingMode.getTimes());
                mCommonHandler.removeMessages(AUTO_REPEAT_SPEAK);
                mCommonHandler.sendEmptyMessageDelayed(AUTO_REPEAT_SPEAK, mDictationalSettingMode.getSpaceTime() * 1000);
            } else {
                LogUtil.infoWithSource(TAG, "PlayMode", "startAutoSpeak()", "播放完了，准备下一个字 auto " + "next curSpeakTimes=" + curSpeakTimes + ",allTimes=" + mDictationalSettingMode.getTimes());
                mCommonHandler.removeMessages(AUTO_REPEAT_SPEAK);
                // This advance is a posted Runnable, not an AUTO_REPEAT_SPEAK message, so
                // removeMessages(AUTO_REPEAT_SPEAK) does not cancel it. A later advance replaces
                // it, and a replaced one does nothing when it runs. onDestroy clears it with
                // removeCallbacksAndMessages(null).
                mAutoNextRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mAutoNextRunnable != this) {
                            return;
                        }
                        mAutoNextRunnable = null;
                        setDownPageData();
                    }
                };
                mCommonHandler.postDelayed(mAutoNextRunnable, mDictationalSettingMode.getSpaceTime() * 1000);
            }
        }
    }

    /**
     * Shows the remaining plays: with times = 3 the first play shows 3-1+1 = 3 and the third play
     * shows 1; values below 1 are shown as 1. The size and bold spans cover offset 2 to 3, the
     * first digit of the number.
     */
    private void updateSpeekCountView() {
        int leftTimes = mDictationalSettingMode.getTimes() - curSpeakTimes + 1;
        LogUtil.debug(TAG, " -> : 更新剩余次数  updateSpeekCountView（） curSpeakTimes = " + curSpeakTimes + "，index = " + index);
        if (leftTimes <= 0) {
            leftTimes = 1;
        }
        SpannableString spanString = new SpannableString("第 " + leftTimes + " 次");
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        spanString.setSpan(sizeSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(styleSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTimesCount.setText(spanString);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onSettingModeChanged(DictationSettingModeBean bean) {
        if (mDictationalSettingMode != null && bean != null) {
            LogUtil.debug(TAG, " -> : onSettingModeChanged():bean=" + bean.getModeType() + ",curmode = " + mDictationalSettingMode.getModeType());
        }
        // With no current settings this counts as no change; otherwise bean must not be null,
        // because it is dereferenced here.
        boolean modeChanged = mDictationalSettingMode == null ? false : (mDictationalSettingMode.getModeType()
                != bean.getModeType());
        mDictationalSettingMode = bean;
        setPreviousNextLayoutVisiable();
        if (modeChanged) {
            curSpeakTimes = 1;
            mCommonHandler.removeMessages(AUTO_REPEAT_SPEAK);
            if (mDictationalSettingMode.getModeType() == DirectionalConstant.Dictation_Setting_Mode.HANDEL_MODE) {
                LogUtil.infoWithSource(TAG, "PlayMode", "onSettingModeChanged()", "senMessage handle");
                mCommonHandler.sendEmptyMessageDelayed(AUTO_REPEAT_SPEAK, 3000);
            } else {
                LogUtil.infoWithSource(TAG, "PlayMode", "onSettingModeChanged()", "senMessage auto");
                mCommonHandler.sendEmptyMessageDelayed(AUTO_REPEAT_SPEAK, 2000);
            }
        }
    }
}
