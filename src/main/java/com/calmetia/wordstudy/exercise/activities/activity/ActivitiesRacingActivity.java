/*
 * Runs a timed word-reading race over a list of words that the presenter loads. Once the list
 * arrives, a 3-2-1 countdown runs on mCommonHandler, then each word shows with a 30-second timer
 * whose expiry moves to the next word. A word counts as known when speech scoring reaches 60 or
 * when the option check passes, and the word's id then leaves mUnknownWordList. After the last
 * word, StudyScoreHelper reports the study time, and the score, right and wrong counts and seconds
 * per known word go to the end page. isRecognizing, isStopping and isManaulStop decide whether a
 * speech result that arrives late still counts.
 */
package com.calmetia.wordstudy.exercise.activities.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.permisson.PermissionCallback;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.dialog.BaseCommonDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActRackingBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActRackingEndParam;
import com.calmetia.wordstudy.exercise.activities.presenter.RackingPresenter;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesRackingContract;
import com.calmetia.wordstudy.exercise.activities.helper.ActivitiesHelper;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.permission.PermissionDialogs;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.specialexercise.wordcard.activity.CardExerciseSetttingActivity;
import com.calmetia.wordstudy.specialexercise.wordcard.event.CardSettingEvent;
import com.calmetia.wordstudy.specialexercise.wordcard.option.OptionsController;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.speech.SingSoundRecognizerHelper;
import com.calmetia.wordstudy.utils.StudyScoreHelper;
import com.calmetia.wordstudy.view.CountTimeView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：活动-快答
 */
public class ActivitiesRacingActivity extends BaseTidoActivity<RackingPresenter> implements View.OnClickListener,
        IHandlerMessage, ActivitiesRackingContract.View, SingSoundRecognizerHelper.RecognizeListener {
    private static final String TAG = "ActivitiesRacing";

    /**
     * Messages sent through this handler are handled in handlerCallback; they drive the pre-race
     * countdown and the race start.
     */
    private WeakHandler mCommonHandler;

    /**
     * The two message codes that handlerCallback tells apart: one countdown step, and the start of
     * the race.
     */
    private static final int MSG_WHAT_COUNT_DOWN_START = 169;
    private static final int MSG_WHAT_START_EXERCISE = 179;

    private SingSoundRecognizerHelper mSpeechRecognizer;
    private StudyScoreHelper mScoreHelper;

    /**
     * Shows the choice exercise of the current word when card mode 1 is active, and hides it in
     * mode 0.
     */
    private OptionsController excerciseHelper;
    private CountTimeView mTimeView;

    private TextView tvStudyProgressTitle;
    private TextView tvStudyProgressDesc;
    private ProgressBar studyProgressView;
    private TextView tvWord;
    private TextView tvWaitTime;
    private ImageView iv_voice;

    private View skipView;
    private View tv_finish;

    private View rl_exercise_layout;

    private List<WordListBean> mWordList;
    private int mWordIndex;
    /**
     * Time at which the 3-2-1 countdown began; updateStartPKTime picks the next digit from the
     * time elapsed since then.
     */
    private long mCountDownMillis;
    /**
     * Set from the recognizer callbacks through the synchronized accessors, because those
     * callbacks may run off the main thread.
     */
    private volatile boolean isRecognizing = false;
    private volatile boolean isStopping = false;
    /**
     * True when a recognition was stopped by skipping or by a mode switch, so its late result is
     * not scored; startListen clears it for each new attempt.
     */
    private boolean isManaulStop = true;
    private AnimationDrawable animationDrawable;

    private boolean isEnableSoundEffect;

    /**
     * 不认识的单词列表
     */
    private List<Long> mUnknownWordList;

    /**
     * True from the start of the 3-2-1 countdown until the race begins; while it is set, skipping,
     * the timer's expiry and the mic button do nothing.
     */
    private boolean isCountDownTimeWait = false;
    /**
     * Current card mode: 0 reads the word aloud with the mic, 1 shows options with a finish
     * button; other values leave the views unchanged.
     */
    private int cardMode;

    /**
     * Does nothing when context is null; the payload is attached under the TAG key only if it
     * holds at least one entry.
     */
    public static void openActivitiesRushPager(Context context, Bundle payload) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ActivitiesRacingActivity.class);
        if (payload != null && !payload.isEmpty()) {
            intent.putExtra(ActivitiesRacingActivity.TAG, payload);
        }
        context.startActivity(intent);
    }

    @Override
    protected RackingPresenter initPresenter() {
        return new RackingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activities_read_racing;
    }

    /**
     * Only finds views and wires click listeners here; the handler, the timer and the recognizer
     * are built later in initData.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(R.string.activities_read_racing_title);
        EventBusUtils.register(this);
        // The right toolbar text opens the card settings page, whose change comes back through
        // onCardSettingEvent.
        setToolBarRightText("设置");

        tvWord = view.findViewById(R.id.tv_word);
        view.findViewById(R.id.tv_word_detail).setVisibility(View.GONE);
        tvStudyProgressTitle = view.findViewById(R.id.tv_study_progress_title);
        tvStudyProgressDesc = view.findViewById(R.id.tv_study_progress_desc);
        studyProgressView = view.findViewById(R.id.study_progress_view);
        mTimeView = view.findViewById(R.id.time_view);
        tvWaitTime = view.findViewById(R.id.tv_wait_time);
        iv_voice = view.findViewById(R.id.iv_startListen);
        skipView = view.findViewById(R.id.btn_skip_next);
        tv_finish = view.findViewById(R.id.tv_finish);
        rl_exercise_layout = view.findViewById(R.id.rl_exercise_layout);
        excerciseHelper = new OptionsController(view.findViewById(R.id.rl_exercise_layout));
        tvStudyProgressTitle.setText("识字进度");

        iv_voice.setOnClickListener(this);
        skipView.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClickToolBarView(View v, ToolBarView.ViewType viewType) {
        super.onClickToolBarView(v, viewType);
        if (viewType == ToolBarView.ViewType.RIGHT_TEXT) {
            CardExerciseSetttingActivity.start(this, 3);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mCommonHandler = new WeakHandler(this);
        // Restores the last chosen card mode (0 if none is stored) and the sound-effect switch (on
        // by default).
        cardMode = AppParamsManager.getInstance().getCacheManager().get("CARD_MODE3", Integer.class, 0);
        isEnableSoundEffect = AppParamsManager.getInstance().getCacheManager().get("enable_sound_effect",
                Boolean.class, true);
        // Each word gets 30000 ms with a tick every 1000 ms.
        mTimeView.initCountTimer(30000, 1000);
        mTimeView.setOnCountTimeListener(new CountTimeView.OnCountTimeListener() {
            @Override
            public void onTickTime(TextView tv, long second) {
                // Pads single digits, so 5 seconds left shows "倒计时: 00:05" and 12 shows "00:12".
                tv.setText("倒计时: 00:" + (second < 10 ? "0" + second : second));
            }

            @Override
            public void onFinish(TextView v) {
                LogUtil.debug(TAG, "onFinish()");
                // When the time runs out, the word is left unanswered and stays in
                // mUnknownWordList.
                onClickNext();
            }
        });
        // The engine is prepared early so the first mic tap can start recognizing right away.
        mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), this);
        mSpeechRecognizer.initEngine();
        loadData();
    }

    private void loadData() {
        showLoadingLayout();
        getPresenter().loadLiteracy();
    }

    @Override
    public void statusLayoutRetry(View view) {
        super.statusLayoutRetry(view);
        loadData();
    }

    /**
     * Reuses one list across retries: it is cleared and refilled, and a null bean or an empty word
     * list shows the empty layout instead of starting.
     */
    @Override
    public void loadLiteracySuccess(ActRackingBean rackingBean) {
        LogUtil.debug(TAG, "loadLiteracySuccess() rackingBean = " + rackingBean);
        if (rackingBean == null || CollectionUtils.isEmpty(rackingBean.getWordList())) {
            showEmptyLayout();
            return;
        }
        if (mWordList == null) {
            mWordList = new ArrayList<>(rackingBean.getWordList().size());
        }
        mWordList.clear();
        mWordList.addAll(rackingBean.getWordList());
        hideStatusLayout();
        onReadyStart();
    }

    /**
     * readyStart
     */
    private void onReadyStart() {
        mWordIndex = 0;

        if (mUnknownWordList == null) {
            // The list is created once; null entries in the word list get no id.
            mUnknownWordList = new ArrayList<>(CollectionUtils.size(mWordList));
        }
        for (WordListBean wordListBean : mWordList) {
            if (wordListBean != null) {
                mUnknownWordList.add(wordListBean.getWordId());
            }
        }
        setCardMode(cardMode, false);
        setRackingData();
        isCountDownTimeWait = true;

        tvWaitTime.setText("3");
        tvWaitTime.setVisibility(View.VISIBLE);
        mCountDownMillis = System.currentTimeMillis();
        mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_COUNT_DOWN_START, 1000);
    }

    /**
     * Does nothing if the index is past the list; otherwise shows the word and the progress, e.g.
     * index 0 of 4 words gives "1/4" and 25.
     */
    private void setRackingData() {
        WordListBean wordListBean = CollectionUtils.getOrNull(mWordList, mWordIndex);
        if (wordListBean == null) {
            return;
        }
        setWordText(wordListBean.getWord());
        int size = CollectionUtils.size(mWordList);

        tvStudyProgressDesc.setText(mWordIndex + 1 + "/" + size);
        // Integer math: (2 + 1) * 100 / 7 gives 42, not 42.86.
        studyProgressView.setProgress((mWordIndex + 1) * 100 / size);
    }

    private void setWordText(CharSequence sequence) {
        if (tvWord == null) {
            return;
        }
        // Text with Chinese characters uses the word background at 120sp with no padding; any
        // other text uses the pinyin background at 110sp with bottom padding.
        if (StringUtils.containsChinese(sequence)) {
            tvWord.setBackgroundResource(R.drawable.word_bg);
            tvWord.setPadding(0, 0, 0, 0);
            tvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 120);
        } else {
            tvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 110);
            tvWord.setBackgroundResource(R.drawable.pinyin_bg);
            tvWord.setPadding(0, 0, 0, WidgetUtils.dimen30);
        }
        tvWord.setText(sequence);
    }

    /**
     * Removes the current word's id by value, not by position, so a second call for the same word
     * finds nothing and changes nothing.
     */
    private void removeUnknownWord() {
        WordListBean wordListBean = CollectionUtils.getOrNull(mWordList, mWordIndex);
        if (wordListBean == null) {
            LogUtil.error(TAG, "removeUnknownWord() bean = null ");
            return;
        }
        if (mUnknownWordList != null) {
            mUnknownWordList.remove(wordListBean.getWordId());
        }
        LogUtil.debug(TAG, "removeUnknownWord() mUnknownWordList = " + mUnknownWordList);
    }

    /**
     * 卡片单词亮卡
     */
    private void startCardWordRacking() {
        isCountDownTimeWait = false;
        tvWaitTime.setVisibility(View.GONE);

        long courseId = UserSession.getInstance().getCourseId();
        long textbookId = UserSession.getInstance().getTextbookId();
        long unitId = UserSession.getInstance().getLessonId();

        mScoreHelper = new StudyScoreHelper(courseId, textbookId, unitId,
                3, CollectionUtils.size(mWordList));

        mScoreHelper.start5();
        mTimeView.reset();
        mTimeView.start();
    }

    @Override
    public void handlerCallback(Message msg) {
        int msgWhat = msg.what;
        LogUtil.debug(TAG, "handlerCallback() what = " + msgWhat);
        if (msgWhat == MSG_WHAT_COUNT_DOWN_START) {
            updateStartPKTime();
        } else if (msgWhat == MSG_WHAT_START_EXERCISE) {
            startCardWordRacking();
        }
    }

    /**
     * Elapsed whole seconds pick the step: about 1 s shows "2" and waits another second, about 2 s
     * shows "1" and starts the race 300 ms later; if the handler ran late and more than 2 s
     * passed, the race starts after 300 ms without showing "1".
     */
    private void updateStartPKTime() {
        // Integer division rounds down, so 1999 ms counts as 1 second.
        long elapsedSeconds = (System.currentTimeMillis() - mCountDownMillis) / 1000;
        LogUtil.debug(TAG, "updateWaitTime() mills = " + elapsedSeconds);
        if (elapsedSeconds <= 1) {
            tvWaitTime.setText("2");
            tvWaitTime.setVisibility(View.VISIBLE);
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_COUNT_DOWN_START, 1000);
        } else if (elapsedSeconds <= 2) {
            tvWaitTime.setText("1");
            tvWaitTime.setVisibility(View.VISIBLE);
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_START_EXERCISE, 300);
        } else {
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_START_EXERCISE, 300);
        }
    }

    /**
     * Shows the error layout, whose retry goes through statusLayoutRetry and loads again.
     */
    @Override
    public void loadLiteracyFail(int errCode, String msg) {
        LogUtil.debug(TAG, "loadLiteracyFail() errorCode = " + errCode + " errorMsg = " + msg);
        showLoadErrorLayout();
        ToastUtil.showShort(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mScoreHelper is null until the race has started, so pausing and resuming only apply once
        // words are being timed.
        if (mScoreHelper != null) {
            mScoreHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScoreHelper != null) {
            mScoreHelper.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The countdown stopped in onStop goes on once the race has started.
        if (mTimeView != null && mScoreHelper != null) {
            mTimeView.start();
        }
    }

    @Override
    protected void onStop() {
        // Stopping the timer here keeps a hidden screen from running out the word's time;
        // onRestart starts it again.
        super.onStop();
        if (mTimeView != null) {
            mTimeView.stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_skip_next:
                // Skip and mic ignore rapid repeated taps; the finish button has no such guard.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onClickNext();
                break;
            case R.id.iv_startListen:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onMicClicked();
                break;
            case R.id.tv_finish:
                // Mode 1 only: a right answer plays the success sound, marks the word known and
                // moves on; a wrong answer blinks a red border and plays the error sound, and the
                // same word stays up.
                Content exercise = mWordList.get(mWordIndex).getExercise();
                if (exercise.isRightAnswer()) {
                    SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
                    removeUnknownWord();
                    onClickNext();
                } else {
                    rl_exercise_layout.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
                    WidgetUtils.startBlinkAnimation(rl_exercise_layout, R.drawable.stroke_2_ff0000_corners7, false, 0, 3);
                    SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves to the next word, or after the last word computes the results and opens the end page.
     */
    private void onClickNext() {
        if (isCountDownTimeWait) {
            LogUtil.error(TAG, "completeExercise() 处于等待倒计时期间 不进行操作");
            return;
        }
        if (isRecognizing()) {
            // Any running recognition is stopped as a manual stop, so its late result cannot mark
            // the next word.
            stopRecgnize(true);
        }
        if (mWordIndex < mWordList.size() - 1) {
            mWordIndex += 1;
            setRackingData();
            // Re-applying the mode with force false always runs, resetting the 30-second timer and
            // refreshing options for the new word.
            setCardMode(cardMode, false);
            return;
        }
        // mScoreHelper is always set here, because the countdown guard above holds until
        // startCardWordRacking creates it.
        long totalCostTime = mScoreHelper.finish().getStudyTime();

        int count = CollectionUtils.size(mWordList);
        int unKnownSize = CollectionUtils.size(mUnknownWordList);
        int successCount = count - unKnownSize;
        // The list is never empty here, since an empty list never starts; e.g. 10 words with 3
        // unknown gives successCount 7 and score 70.
        int score = (int) (successCount * 100 / count);

        // Stays -1 when no word was known, which avoids dividing by zero.
        double speedD = -1;
        float totalSeconds = totalCostTime / 1000.0f;
        if (successCount > 0) {
            // Seconds per known word, e.g. 21000 ms over 7 known words gives 3.0.
            float speed = totalSeconds / successCount;
            speedD = ActivitiesHelper.roundToTwoDecimals(speed);
            LogUtil.info(TAG, "onClickNext()  speed = " + speed);
        }

        LogUtil.debug(TAG, "onClickNext() totalTime = " + totalCostTime + " count = " + count
                + " unKnownSize = " + unKnownSize + " successCount = " + successCount + " speedD = " + speedD + " score = " + score);

        ActRackingEndParam param = new ActRackingEndParam();
        param.setRightCount(successCount);
        param.setFailCount(unKnownSize);
        param.setRackingSpeed(speedD);
        param.setRackingTotalTime(totalCostTime);
        param.setScore(score);

        ActRackingEndActivity.openRackingEndPager(getContext(), param);
        // The race page closes as the end page opens.
        finish();
    }

    /**
     * mic button onclick
     */
    private void onMicClicked() {
        if (isCountDownTimeWait) {
            LogUtil.error(TAG, "completeExercise() 处于等待倒计时期间 不进行操作");
            return;
        }
        LogUtil.infoWithSourceToFile("WordCardExerciseActivity", LogTags.recognizeTag, "onMicClicked()", "isRecognizing=" + isRecognizing + ",isStopping=" + isStopping);
        // A second tap while listening stops with manualStop false, so the result that follows is
        // still scored.
        if (isRecognizing()) {
            stopRecgnize(false);
        } else {
            checkPermission();
        }
    }

    /**
     * Guards against stopping twice: it returns if nothing is running or a stop is already
     * pending; isStopping stays set until a result or an error arrives.
     */
    private void stopRecgnize(boolean manualStop) {
        if (!isRecognizing()) {
            return;
        }
        if (isStopping) {
            return;
        }
        isManaulStop = manualStop;
        isStopping = true;
        finishRecognize();
        stopAnimation();
    }

    /**
     * Stops the engine and drops it, so startListen has to build a new one; it is used on error
     * and on destroy.
     */
    private void stopRecognize() {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "stopRecognize()", "");
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecognize();
            mSpeechRecognizer = null;
        }
    }

    /**
     * Only pauses the engine; the score then comes back through onGetResults.
     */
    private void finishRecognize() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.pauseRecognize();
        }
    }

    /**
     * Remembers that both permissions were granted, so later mic taps skip the request.
     */
    boolean hasPermisson = false;

    private void checkPermission() {
        if (hasPermisson) {
            startListen();
        } else {
            PermissionHelper.requestPermissions(new ValueHolder(getActivity()), new PermissionCallback() {
                @Override
                public void onGranted(Object permissions) {
                    // The callback types are Object, so the permission lists are cast back to
                    // lists of names.
                    handleGranted((List<String>) permissions);
                }

                @Override
                public void onDenied(Object permissions) {
                    handleDenied((List<String>) permissions);
                }

                // A denial after permission was already granted is ignored; a permission that is
                // always denied shows a dialog for the first denied name.
                public void handleDenied(List<String> permissions) {
                    if (hasPermisson) {
                        return;
                    }
                    if (PermissionHelper.hasAlwaysDeniedPermission(getActivity(), permissions.toArray(new String[0]))) {
                        PermissionDialogs.showPermissionDeniedDialog(getActivity(), permissions.get(0), false);
                    }
                }

                public void handleGranted(List<String> permissions) {
                    // Both permissions are checked again one at a time, and the first one missing
                    // gets a toast; listening starts only when both are held.
                    if (!PermissionHelper.hasPermission(getActivity(),
                            new String[]{Manifest.permission.RECORD_AUDIO})) {
                        ToastUtil.showShort("请打开麦克风录音权限");
                    } else if (!PermissionHelper.hasPermission(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        ToastUtil.showShort("请打开文件存储权限");
                    } else {
                        hasPermisson = true;
                        startListen();
                    }
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void startListen() {
        // Clears the manual-stop flag so the result of this attempt is scored, then scores the
        // current word's text.
        isManaulStop = false;
        WordListBean bean = mWordList.get(mWordIndex);
        if (mSpeechRecognizer == null) {
            mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), this);
            mSpeechRecognizer.initEngine();
        }
        mSpeechRecognizer.startRecognize(bean.getWord(), "cn.word.score");
        startAnimation();
    }

    private void startAnimation() {
        LogUtil.infoWithSourceToFile("ActivitiesRacing", "Anim", "startAnimation()", "start");
        iv_voice.setImageResource(R.drawable.anim_record);
        if (animationDrawable == null) {
            // The drawable is fetched after setImageResource, so it is the animation just set;
            // stopAnimation clears this field so the next start fetches the new instance.
            animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        }
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        LogUtil.infoWithSourceToFile("ActivitiesRacing", "Anim", "startAnimation()", "end");
    }

    private void stopAnimation() {
        LogUtil.infoWithSourceToFile("ActivitiesRacing", "Anim", "stopAnimation()", "start");
        if (animationDrawable != null && animationDrawable.isRunning()) {
            // Goes back to the first frame before stopping, then restores the idle mic icon.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            animationDrawable = null;
            iv_voice.clearAnimation();
            LogUtil.infoWithSourceToFile("ActivitiesRacing", "Anim", "stopAnimation()", "stop");
        }
        iv_voice.setImageResource(R.drawable.ic_mic_selector);
    }

    @Override
    public void onGetResults(JSONObject results) {
        // A missing or unreadable "overall" stays 0, which scores as a miss.
        int overall = 0;
        if (results.has("result")) {
            JSONObject result = results.optJSONObject("result");
            if (result != null) {
                try {
                    overall = result.getInt("overall");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.infoWithSourceToFile("ActivitiesRacing", LogTags.recognizeTag, "onGetResults()", "overall=" + overall);
        // The flags are cleared before the checks below, so the next mic tap can start again even
        // when this result is ignored.
        isStopping = false;
        setRecognizing(false);
        // A result for a destroyed view or after a manual stop, such as skipping, is dropped.
        if (isViewDestroyed() || isManaulStop) {
            return;
        }
        // 60 or more counts as read correctly: the word is marked known and the race moves on;
        // below 60 the word stays up for another try.
        if (overall >= 60) {
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
            }
            removeUnknownWord();
            onClickNext();
        } else {
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
            }
        }
    }

    @Override
    public void onGetResults(String partial) {

    }

    @Override
    public void onPartialResults(String partial) {

    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onBackPressed() {
        showCloseTipsDialog();
    }

    /**
     * With no words loaded the page closes at once; otherwise a dialog asks first, its left button
     * keeps the race and its right button closes.
     */
    private void showCloseTipsDialog() {
        if (CollectionUtils.isEmpty(mWordList)) {
            finish();
            return;
        }
        CommonDialogUtils.showCommonDialog(this, "确定结束学习吗?", new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
                finish();
            }
        });
    }

    /**
     * Drops the engine and clears both flags so the next mic tap rebuilds the engine and can start
     * again.
     */
    @Override
    public void onError(int exceptionCode) {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "onError()", "errorCode=" + exceptionCode);
        stopRecognize();
        setRecognizing(false);
        isStopping = false;
    }

    /**
     * Recognition counts as running only from this callback on, not from the tap.
     */
    @Override
    public void onBegin() {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "onBegin()", "start");
        setRecognizing(true);
        isStopping = false;
    }

    @Override
    public void onRecordStop() {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "onRecordStop()", "");
        setRecognizing(false);
    }

    @Override
    public void stopSingEngineSuccess() {
        setRecognizing(false);
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "stopSingEngineSuccess()", "");
    }

    private synchronized boolean isRecognizing() {
        return isRecognizing;
    }

    private synchronized void setRecognizing(boolean isRecognizing) {
        this.isRecognizing = isRecognizing;
    }

    @Override
    public void finish() {
        // Unregisters here as well as in onDestroy, so no settings event reaches a closing page.
        super.finish();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (mCommonHandler != null) {
            mCommonHandler.removeCallbacksAndMessages(null);
        }
        mCommonHandler = null;
        EventBusUtils.unregister(this);
        stopRecognize();
        if (mTimeView != null) {
            mTimeView.stop();
            mTimeView.unSetCountTimeListener();
            mTimeView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    /**
     * Applies a mode chosen on the settings page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardSettingEvent(CardSettingEvent event) {
        if (event == null) {
            return;
        }

        LogUtil.info("CardSettingEvent", "" + event.getCardMode());
        setCardMode(event.getCardMode(), true);
    }

    /**
     * An event carrying the mode already in use does nothing; calls with force false always
     * re-apply. Mode 1 falls back to the mode-0 layout for a word without option texts, while
     * cardMode itself stays 1.
     */
    private void setCardMode(int curCardMode, boolean force) {
        if (curCardMode == this.cardMode && force) {
            return;
        }
        this.cardMode = curCardMode;
        WordListBean wordListBean = CollectionUtils.getOrNull(mWordList, mWordIndex);
        if (wordListBean == null) {
            return;
        }
        Content exercise = wordListBean.getExercise();
        int cardMode = this.cardMode;
        if (curCardMode == 1 && (exercise == null || exercise.getOptions() == null || CollectionUtils.isEmpty(exercise.getOptions().getTexts()))) {
            cardMode = 0;
        }
        switch (cardMode) {
            case 0:
                tv_finish.setVisibility(View.GONE);

                iv_voice.setVisibility(View.VISIBLE);
                skipView.setVisibility(View.VISIBLE);
                mTimeView.setVisibility(View.VISIBLE);

                // Switching mode restarts the current word's 30-second timer.
                mTimeView.reset();
                mTimeView.start();
                excerciseHelper.hide();
                break;
            case 1:
                tv_finish.setVisibility(View.VISIBLE);

                iv_voice.setVisibility(View.GONE);
                skipView.setVisibility(View.VISIBLE);
                mTimeView.setVisibility(View.VISIBLE);

                mTimeView.reset();
                mTimeView.start();

                // Mode 1 hides the mic, so any running recognition is stopped as manual and its
                // result is not scored.
                if (isRecognizing) {
                    stopRecgnize(true);
                }

                excerciseHelper.showContent(exercise);
                break;
            default:
                return;
        }
    }
}
