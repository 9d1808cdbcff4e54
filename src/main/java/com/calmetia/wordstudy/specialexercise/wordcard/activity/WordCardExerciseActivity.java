/*
 * Runs a timed, multiple-choice or manual flash-card exercise over the words and letters of one or
 * more lessons, with the answer shown on the back of a flipping card. Lesson ids come through a
 * shared cache filled by start(). The word list comes either from a cached mistake list or from
 * the presenter, shuffled. Each card's detail is requested through the presenter and rendered by
 * the success callbacks, which then commit the requested index. Voice-mode answers are scored by a
 * speech recognizer, and exercise-mode answers are checked by the finish button. Mistakes and
 * scores build up until the last card, when results are cached and a result screen opens.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.permisson.PermissionCallback;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.dialog.BaseCommonDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;
import com.calmetia.wordstudy.permission.PermissionDialogs;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.WordCardExeResultNewActivity;
import com.calmetia.wordstudy.specialexercise.learningtools.cache.LessonMistakeCache;
import com.calmetia.wordstudy.specialexercise.studyworddetail.presenter.WordReadDetailPresenter;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.LetterBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordDetailBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.helper.LetterViewHelper;
import com.calmetia.wordstudy.specialexercise.studyworddetail.helper.WordViewHelper;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordAudioListener;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordReadDetailContract;
import com.calmetia.wordstudy.specialexercise.wordcard.event.CardSettingEvent;
import com.calmetia.wordstudy.specialexercise.wordcard.option.OptionsController;
import com.calmetia.wordstudy.specialexercise.wordcard.option.WordCardUtils;
import com.calmetia.wordstudy.specialexercise.wordcard.view.CardPopupWindow;
import com.calmetia.wordstudy.specialexercise.wordcard.constant.CardConfigConsts;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.StudyScoreHelper;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.utils.speech.SingSoundRecognizerHelper;
import com.calmetia.wordstudy.view.CountTimeView;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import print.OnTextToSpeechInitListener;

/**
 * Acts as the presenter's view, the audio player's listener and the recognizer's listener at once,
 * so most state changes arrive through callbacks rather than direct calls.
 */
public class WordCardExerciseActivity extends BaseTidoActivity<WordReadDetailPresenter>
        implements View.OnClickListener, WordAudioListener, WordReadDetailContract.IView,
        SingSoundRecognizerHelper.RecognizeListener, OnTextToSpeechInitListener {
    private String TAG = "WordCardExerciseActivity";

    private Button btn_back;
    private View mCardFontContainer;
    private View mCardBackContainer;

    /**
     * One pair of animator sets serves both flip directions; flipCard retargets them at the front
     * or back container before each start.
     */
    private AnimatorSet mRightOutAnimatorSet;
    private AnimatorSet mLeftInAnimatorSet;
    private View tv_word_detail;
    private Button btn_study_next;
    private Button tv_study_previous;
    private TextView tv_study_progress_title;
    private TextView tv_study_progress_desc;
    private ProgressBar study_progress_view;
    private TextView tv_word;
    /**
     * Set by setPageData: 2 means the current card is a letter, any other value a word; audio,
     * animation and recognition branch on it.
     */
    private int wordType;
    private View word_detail_header_layout;
    private View letter_detail_header_layout;
    private WordViewHelper wordViewHelper;
    private LetterViewHelper letterViewHelper;
    private WordDetailBean wordBean;
    private View manual_layout;
    /**
     * wordIndex is the card on screen; updateWordIndex is the card requested. Only the detail
     * success callbacks copy updateWordIndex into wordIndex, so a failed load leaves the previous
     * card current.
     */
    private int wordIndex;
    private int updateWordIndex;
    private int studyMode;
    /**
     * Chooses the word source in initLazyData: WRONG reads "error_list" from the cache,
     * WRONG_WORDS_RECORD reads "mistake_list", and any other value fetches the lessons' words
     * through the presenter.
     */
    private int mExerciseMode = 1;
    private List<WordListBean> wordList;
    private ImageView iv_voice;
    private VoicePlayerHelper playerHelper;
    private LetterBean letterBean;
    /**
     * flipCard toggles this as soon as an animation starts, not when it ends, so it tells which
     * side the card is turning to.
     */
    private boolean mIsShowBack = false;
    private boolean isReady;
    private View skipView;
    private CountTimeView timeView;
    private StudyScoreHelper scoreHelper;
    /**
     * When true, onPlayEnd asks the view helper to play its next audio item; playVoice clears it
     * when called with pausePlayer true.
     */
    private boolean isAutoPlay = true;
    /**
     * isRecognizing is set in onBegin and cleared by results, errors, record stop or engine stop;
     * the timer thread, recognizer callbacks and clicks all read these flags.
     */
    private volatile boolean isRecognizing = false;
    /**
     * Set when a stop is requested and cleared only by onGetResults, onError or onBegin, so
     * repeated stop requests in between are ignored.
     */
    private volatile boolean isStopping = false;
    /**
     * When true, onGetResults drops the score; startListen clears it and stopRecgnize sets it from
     * its argument.
     */
    private boolean isManaulStop = true;
    private SingSoundRecognizerHelper mSpeechRecognizer;
    /**
     * Words counted as mistakes (revealed, skipped or timed out), without duplicates, saved as
     * "error_list" for the result screen.
     */
    private List<WordListBean> detailList;
    private long lessonId;
    List<Long> lessons;
    private OptionsController excerciseHelper;
    private View rl_exercise_layout;
    private View tv_finish;
    private CardPopupWindow mCardPopupWindow;
    /**
     * Read from the cache key "CARD_MODE" plus mClassExerciseMode, default 0, and replaced by
     * CardSettingEvent; selects the voice, choose or manual layout in setCardMode.
     */
    private int cardMode;
    private boolean isEnableSoundEffect;

    /**
     * Part of the cache key for the card mode and passed on to the settings and result screens;
     * defaults to 1 when the extra is absent.
     */
    private int mClassExerciseMode = 1;

    /**
     * The lesson list goes into the app cache under "lesson_list" rather than into the intent;
     * getBundleExtras reads it back. An intent built without this method therefore finds no
     * lessons, and the activity finishes.
     */
    public static void start(Context context, int studyMode, List<Long> lessons, int exerciseMode, int classExerciseMode) {
        AppParamsManager.getInstance().getCacheManager().put("lesson_list", lessons);
        Intent intent = new Intent(context, WordCardExerciseActivity.class);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        context.startActivity(intent);
    }

    @Override
    protected WordReadDetailPresenter initPresenter() {
        return new WordReadDetailPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Also runs when the intent is null, in which case only the empty layout is shown.
        super.getBundleExtras(bundle);

        if (getIntent() == null) {
            showEmptyLayout();
            return;
        }
        studyMode = bundle.getInt("study_mode");
        mExerciseMode = bundle.getInt("exerciseMode");
        mClassExerciseMode = bundle.getInt("ClassExerciseMode", 1);
        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> : getBundleExtras(): wordIndex=" + wordIndex + ",lessonId=" + lessonId + ",mClassExerciseMode=" + mClassExerciseMode);
        // If the cache holds no list or an empty one, the activity closes at once, before any view
        // or data work.
        lessons = (List<Long>) AppParamsManager.getInstance().getCacheManager().get("lesson_list", null);

        if (CollectionUtils.isEmpty(lessons)) {
            finish();
            return;
        }

        // The first lesson id is the one reported to the record, score and result helpers; the
        // presenter still receives the whole list.
        lessonId = lessons.get(0);
        // Example: a 1080 px short side at density 3 gives 1080 − 318 = 762 px. initView passes
        // this width to both view helpers, so it would be 0 there if initView ran first.
        maxWidth = DeviceUtil.getMinScreenSide(this) - DeviceUtil.dpToPx(this, 106.0F);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registered for CardSettingEvent from the settings screen; finish() unregisters it.
        EventBusUtils.register(this);
        initView(view);
        playerHelper = new VoicePlayerHelper();
        // This activity is the player's listener, so playback ends arrive in onPlayEnd.
        playerHelper.init(this, this);

        setAnimators();
        // Camera distance must be set on both containers before any flip runs, which is why this
        // comes after the views are found.
        setCameraDistance();
        UmengStatistics.onEvent(this, "pv_wordcard_exercise");
    }

    @Override
    public void initData() {
        super.initData();
        // The cast relies on getValue returning an Integer for Integer.class; the default 0
        // applies when no mode was ever saved.
        cardMode = (int) AppParamsManager.getInstance().getCacheManager().getValue("CARD_MODE" + mClassExerciseMode, Integer.class, 0);
        detailList = new ArrayList<>();
        isEnableSoundEffect = (boolean) AppParamsManager.getInstance().getCacheManager().get("enable_sound_effect", Boolean.class, true);
        // Counts 30 seconds in 1-second ticks; setCardMode resets and starts it for each card in
        // voice and choose modes.
        timeView.initCountTimer(30 * 1000L, 1000L);
        timeView.setOnCountTimeListener(new CountTimeView.OnCountTimeListener() {
            @Override
            public void onTickTime(TextView textView, long timeStamp) {
                LogUtil.debug(TAG, "onTickTime() - " + timeStamp);
                // Values below 10 get a leading zero, so a tick of 7 shows as "07" after the
                // label.
                textView.setText("倒计时: " + (timeStamp < 10 ? ("0" + timeStamp) : timeStamp));
            }

            @Override
            public void onFinish(TextView textView) {
                LogUtil.debug(TAG, "onFinish()");
                if (mIsShowBack) {
                    flipCard();
                }
                addMistakeList();
                onClickNext();
            }
        });

        // The engine is created once here; onError replaces it, and onDestroy releases it through
        // stopRecognize.
        mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), this);
        mSpeechRecognizer.initEngine();
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // Both mistake modes render straight from the cached list without a loading layout; the
        // remaining branch waits for getWordListSuccess.
        if (mExerciseMode == ExerciseConsts.Mode.WRONG) {
            wordList = (List<WordListBean>) AppParamsManager.getInstance().getCacheManager().getObject("error_list", null);
            onReadyToloadData();
        } else if (mExerciseMode == ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
            wordList = (List<WordListBean>) AppParamsManager.getInstance().getCacheManager().getObject("mistake_list", null);
            onReadyToloadData();
        } else {
            showLoadingLayout();
            getPresenter().getTextbookWord(lessons);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // scoreHelper stays null until onReadyToloadData has a non-empty list, so both lifecycle
        // hooks check for null.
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
        // Releasing the recognizer and clearing the timer listener first means a tick or timeout
        // arriving late cannot call onClickNext on a destroyed screen.
        stopRecognize();
        if (timeView != null) {
            timeView.stop();
            timeView.unSetCountTimeListener();
            timeView = null;
        }
        super.onDestroy();
    }

    @Override
    public void getWordListSuccess(WordReadBean wordReadBean) {
        if (wordReadBean == null) {
            hideStatusLayout();
            showEmptyLayout();
            return;
        }

        // The order is randomised once, here, so every later index refers to the shuffled list;
        // the mistake modes keep their cached order.
        Collections.shuffle(wordReadBean.getWordList());
        if (!(wordReadBean == null || wordReadBean.getWordList().size() == 0)) {
            wordList = wordReadBean.getWordList();
            onReadyToloadData();
        } else {
            // The no-word layout's back button is its only way out and closes the activity.
            showCustomLayout(R.layout.layout_no_word, new OnStatusCustomClickListener() {
                @Override
                public void onCustomClick(View view) {
                    finish();
                }
            }, R.id.tv_back);
        }
    }

    private void onReadyToloadData() {
        if (wordList == null || wordList.size() == 0) {
            showCustomLayout(R.layout.layout_no_word, new OnStatusCustomClickListener() {
                @Override
                public void onCustomClick(View view) {
                    finish();
                }
            }, R.id.tv_back);
        } else {
            // skipIfUnchanged is false because cardMode already holds the cached value, and the
            // layout and timer must still be set up for the first card.
            setCardMode(cardMode, false);
            // wordIndex is still 0 here, so the first card's detail is requested; the word text
            // set next shows before that detail arrives.
            loadData(wordIndex, true);
            setWordText(wordList.get(0).getWord());

            long courseId = UserSession.getInstance().getCourseId();
            long textbookId = UserSession.getInstance().getTextbookId();
            // Only the EXERCISE mode opens a study record, while a score helper is created in
            // every mode and later supplies the figures onClickNext reports.
            if (mExerciseMode == ExerciseConsts.Mode.EXERCISE) {
                StudyRecordHelper.getInstance().start4(courseId, textbookId, lessonId, studyMode, wordList.size(), mClassExerciseMode);
                StudyRecordHelper.getInstance().setLessons(lessons);
            }

            scoreHelper = new StudyScoreHelper(courseId, textbookId, lessonId, studyMode, wordList.size());
            scoreHelper.setLessons(lessons);
            scoreHelper.start();
        }
    }

    /**
     * Computed in getBundleExtras and passed to the word and letter helpers as their item width.
     */
    int maxWidth;

    private void setWordText(final CharSequence word) {
        if (tv_word == null)
            return;
        // Text with no Chinese characters, such as pinyin or a letter, gets the 96 sp pinyin style
        // with bottom padding; Chinese text gets 100 sp on the word background with padding
        // removed.
        if (!StringUtils.containsChinese(word)) {
            tv_word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
            tv_word.setBackgroundResource(R.drawable.pinyin_bg);
            tv_word.setPadding(0, 0, 0, WidgetUtils.wordPaddingBottom);
        } else {
            tv_word.setBackgroundResource(R.drawable.word_bg);
            tv_word.setPadding(0, 0, 0, 0);
            tv_word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 100);
        }
        tv_word.setText(word);
    }

    /**
     * An index outside the list or a null entry requests nothing, so the screen stays on the
     * current card. The answer arrives in one of the success callbacks or in
     * getWordDetailInfoFail.
     */
    private void loadData(int position, boolean needUpdateItem) {
        WordListBean bean = getWordBean(position);
        if (bean == null) return;

        getPresenter().getWordDetailInfo(
                bean.getWordId(),
                bean.getType()
        );
    }

    /**
     * Returns null for an empty list, an index outside 0 to size−1, or a null entry, so callers
     * need only one null check.
     */
    private WordListBean getWordBean(int position) {
        if (CollectionUtils.isEmpty(wordList))
            return null;

        if (position >= 0 && position < wordList.size()) {
            final WordListBean bean = wordList.get(position);
            return bean == null ? null : bean;
        }

        return null;
    }

    private void initView(View view) {
        setToolBarTitle(getString(R.string.card_exercise));
        setToolBarRightText("设置");
        setToolBarBottomLineVisible(false);

        word_detail_header_layout = view.findViewById(R.id.word_detail_header_layout);
        wordViewHelper = new WordViewHelper(this, word_detail_header_layout, this);
        wordViewHelper.setPosition(maxWidth);
        letter_detail_header_layout = view.findViewById(R.id.letter_detail_header_layout);
        letterViewHelper = new LetterViewHelper(this, letter_detail_header_layout, this);
        letterViewHelper.setItemWidth(maxWidth);
        mCardFontContainer = view.findViewById(R.id.card_font_container);
        mCardBackContainer = view.findViewById(R.id.card_back_container);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        manual_layout = view.findViewById(R.id.manual_layout);
        tv_study_previous = (Button) view.findViewById(R.id.tv_study_previous);
        tv_study_previous.setOnClickListener(this);
        btn_study_next = (Button) view.findViewById(R.id.btn_study_next);
        btn_study_next.setOnClickListener(this);

        tv_word = (TextView) view.findViewById(R.id.tv_word);
        tv_word_detail = (View) view.findViewById(R.id.tv_word_detail);
        tv_study_progress_title = (TextView) view.findViewById(R.id.tv_study_progress_title);
        tv_study_progress_desc = (TextView) view.findViewById(R.id.tv_study_progress_desc);
        study_progress_view = (ProgressBar) view.findViewById(R.id.study_progress_view);

        skipView = view.findViewById(R.id.btn_skip_next);

        timeView = (CountTimeView) view.findViewById(R.id.time_view);
        tv_finish = view.findViewById(R.id.tv_finish);
        rl_exercise_layout = view.findViewById(R.id.rl_exercise_layout);
        // The options controller wraps the same layout that the finish button marks red on a wrong
        // choice.
        excerciseHelper = new OptionsController(view.findViewById(R.id.rl_exercise_layout));

        tv_word_detail.setOnClickListener(this);
        mCardFontContainer.setOnClickListener(this);
        mCardBackContainer.setOnClickListener(this);
        tv_study_progress_title.setText("练习进度");

        iv_voice = (ImageView) view.findViewById(R.id.iv_startListen);
        iv_voice.setOnClickListener(this);
        // The write and skip buttons are found here only to attach the shared click handler, which
        // dispatches on view id.
        view.findViewById(R.id.tv_word_write).setOnClickListener(this);
        view.findViewById(R.id.btn_skip_next).setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClickToolBarView(View view, ToolBarView.ViewType viewType) {
        super.onClickToolBarView(view, viewType);

        // Only the right text button opens settings; changes made there come back through
        // onCardSettingEvent.
        if (viewType == ToolBarView.ViewType.RIGHT_TEXT) {
            CardExerciseSetttingActivity.start(this, mClassExerciseMode);
        }
    }

    private void setPageData(int type) {
        wordType = type;
        // For a letter the whole letter bean is bound; for a word only the first entry's text goes
        // on the card front, while the header shows every entry.
        if (wordType == 2) {
            setWordText(letterBean.getLetter());
            letter_detail_header_layout.setVisibility(View.VISIBLE);
            word_detail_header_layout.setVisibility(View.GONE);
            letterViewHelper.bindLetter(letterBean);
        } else {
            setWordText(wordBean.getWordList().get(0).getWord());
            letter_detail_header_layout.setVisibility(View.GONE);
            word_detail_header_layout.setVisibility(View.VISIBLE);
            wordViewHelper.showWords(wordBean.getWordList());
        }

        // Reapplied for each card with skipIfUnchanged false, so the timer restarts and the choose
        // layout shows the new word's options.
        setCardMode(cardMode, false);

        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> : setPageData(): wordIndex =" + wordIndex);
        if (!CollectionUtils.isEmpty(wordList)) {
            // Example: wordIndex 2 of 8 words shows "3/8" and progress (3 × 100) / 8 = 37 after
            // integer division.
            tv_study_progress_desc.setText((wordIndex + 1) + "/" + wordList.size());
            study_progress_view.setProgress(((wordIndex + 1) * 100 / wordList.size()));

            WordListBean listBean = wordList.get(wordIndex);
            // A negative mistake id is filled once from LessonMistakeCache by word id, so later
            // cards keep what they already hold.
            if (listBean.getMistakeId() < 0) {
                listBean.setMistakeId(LessonMistakeCache.getInstance().getMistakeIdForContent(listBean.getWordId()));
            }
        }

        onShowCardPopupHintView();
    }

    private void onShowCardPopupHintView() {
        // Returns early so a popup already on screen is not stacked with a second one when the
        // next card loads.
        if (mCardPopupWindow != null && mCardPopupWindow.isShowing()) {
            return;
        }

        if (WordCardUtils.shouldShowCardPopup(getActivity())) {
            mCardPopupWindow = new CardPopupWindow();
            // Anchored to the mic icon and shifted 6 dp left and 125 dp up.
            mCardPopupWindow.showPopView(getActivity(), iv_voice, -DisplayUtils.dpToPx(6.0F), -DisplayUtils.dpToPx(125.0F));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        switch (v.getId()) {

            case R.id.tv_word_detail:
                // Revealing the answer counts as a manual stop, so a pending recognition result is
                // ignored. The word is then recorded as a mistake, and in EXERCISE mode also
                // passed to addKnownWord.
                stopRecgnize(true);
                addMistakeList();
                excerciseHelper.hide();
                flipCard();
                if (mExerciseMode == ExerciseConsts.Mode.EXERCISE) {
                    scoreHelper.addKnownWord(wordList.get(wordIndex).getWordId());
                }
                break;
            case R.id.btn_back:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Turns the card back to its front; the left-in listener then stops audio and
                // resets the helpers.
                flipCard();
                break;
            case R.id.iv_startListen:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onMicClicked();
                break;
            case R.id.tv_study_previous:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onClickPrevious();
                break;
            case R.id.btn_study_next:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // On the last card the back is left showing, because onClickNext then ends the
                // exercise instead of loading a new card.
                if (mIsShowBack && wordIndex < wordList.size() - 1)
                    flipCard();
                onClickNext();
                break;
            case R.id.btn_skip_next:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Skipping always records the current word as a mistake before advancing, the same
                // as a timeout.
                addMistakeList();
                onClickNext();
                break;
            case R.id.tv_word_write:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Nothing opens until a word detail has loaded; only the first word of the detail
                // is sent.
                if (wordBean == null || CollectionUtils.isEmpty(wordBean.getWordList()))
                    return;
                WordBean bean = wordBean.getWordList().get(0);
                // Adds the word as a "word" query parameter to the configured page address and
                // opens it in the bridge web activity.
                Uri.Builder builder = Uri.parse(ConfigManager.getInstance().getWriteOrder()).buildUpon();
                builder.appendQueryParameter("word", bean.getWord());
                DSParamBean reviewBean = new DSParamBean(builder.toString(), "写一写");
                DSBridgeWebActivity.startDSBridge(getActivity(), reviewBean);
                break;
            case R.id.tv_finish:
                // Reads the current word's exercise content, which the options controller was
                // given in setCardMode. A right answer plays its sound and advances; a wrong one
                // marks the layout red, blinks it and leaves the card in place. The sounds here
                // play whatever isEnableSoundEffect holds.
                if (wordList.get(wordIndex).getExercise().isRightAnswer()) {
                    SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
                    onClickNext();
                }else{
                    //错误
                    rl_exercise_layout.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
                    WidgetUtils.startBlinkAnimation(rl_exercise_layout, R.drawable.stroke_2_ff0000_corners7, false, 0, 3);
                    SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
                }
                break;
        }
    }

    /**
     * Acts only while recognizing and not already stopping. Pausing the engine is what later
     * yields onGetResults, whose handling depends on the isManaulStop value stored here.
     */
    private void stopRecgnize(boolean isManaual) {
        if (isRecognizing) {
            if (isStopping)
                return;
            this.isManaulStop = isManaual;

            isStopping = true;

            finishRecognize();

            stopAnimation();

        }
    }

    /**
     * Acts as a toggle: while recognizing, the stop passes false so the pending result is still
     * scored; otherwise listening starts after the permission check.
     */
    private void onMicClicked() {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "onMicClicked()", "isRecognizing=" + isRecognizing + ",isStopping=" + isStopping);
        if (isRecognizing) {
            stopRecgnize(false);
        } else {
            checkPermission();
        }
    }

    AnimationDrawable animationDrawable;

    /**
     * Setting the record animation replaces the icon's drawable, and the AnimationDrawable is
     * cached from it only when no cached one exists.
     */
    private void startAnimation() {
        LogUtil.infoWithSourceToFile(TAG, "Anim", "startAnimation()", "start");
        iv_voice.setImageResource(R.drawable.anim_record);
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        }

        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        LogUtil.infoWithSourceToFile(TAG, "Anim", "startAnimation()", "end");
    }

    /**
     * The cached drawable is dropped only when it was running, and the icon is always set back to
     * the mic selector.
     */
    private void stopAnimation() {
        LogUtil.infoWithSourceToFile(TAG, "Anim", "stopAnimation()", "start");
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
                animationDrawable = null;
                iv_voice.clearAnimation();
                LogUtil.infoWithSourceToFile(TAG, "Anim", "stopAnimation()", "stop");
            }
        }

        iv_voice.setImageResource(R.drawable.ic_mic_selector);
    }

    private void onClickPrevious() {
        // The first card has no previous one; otherwise the labels are updated now, while
        // wordIndex changes only when the detail load succeeds.
        if (wordIndex <= 0)
            return;
        stopPlay();
        updateWordIndex = wordIndex - 1;
        if (updateWordIndex == wordList.size() - 1)
            btn_study_next.setText(R.string.finish_wordstudy);
        else
            btn_study_next.setText(R.string.next);
        if (updateWordIndex == 0) {
            tv_study_previous.setVisibility(View.GONE);
        } else {
            tv_study_previous.setVisibility(View.VISIBLE);
        }
        loadData(updateWordIndex, false);
    }

    //跳转到下一个单词，重新获取新的单词数据
    private boolean onClickNext() {
        if (playerHelper != null && playerHelper.isPlaying()) {
            stopPlay();
        }
        if (isRecognizing) {
            stopRecgnize(true);
        }

        if (wordIndex < wordList.size() - 1) {
            updateWordIndex = wordIndex + 1;
            isReady = false;
            if (updateWordIndex == wordList.size() - 1)
                btn_study_next.setText(R.string.finish_excercise);
            else
                btn_study_next.setText(R.string.next);
            if (updateWordIndex == 0) {
                tv_study_previous.setVisibility(View.GONE);
            } else {
                tv_study_previous.setVisibility(View.VISIBLE);
            }
            loadData(updateWordIndex, false);
            return true;
        } else {

            // The mistake-record mode closes with no result screen and reports no time or score.
            if (mExerciseMode == ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
                finish();
                return false;
            }

            // On the last card the score helper's result supplies study time, and outside WRONG
            // mode also the known-word count and an added score.
            ExerciseResultBean resultBean = scoreHelper.finish();

            if (mExerciseMode == ExerciseConsts.Mode.WRONG) {
                // 撤词本学习时长
                StudyRecordHelper.getInstance().incrementStudyTime2(resultBean.getStudyTime(), 5);
            } else {
                StudyRecordHelper.getInstance().addStudyTime(resultBean.getStudyTime(), 5);
                StudyRecordHelper.getInstance().setKnownWordsCount(resultBean.getKnowWords());
                ScoreHelper.getInstance().addScore(102);
            }
            // The result screen reads the question list and mistakes from these cache keys.
            // "error_list" is also where WRONG mode reads its words, so it is replaced here by
            // this run's mistakes.
            AppParamsManager.getInstance().getCacheManager().put("question_list_" + studyMode, wordList);
            AppParamsManager.getInstance().getCacheManager().put("error_list", detailList);
            WordCardExeResultNewActivity.start(this, studyMode, lessonId, mClassExerciseMode);
            finish();
        }

        return false;
    }

    @Override
    public void getWordDetailInfoSuccess(WordDetailBean wordBean) {
        hideStatusLayout();
        hideProgressDialog();
        // An empty word list or a first entry with id 0 shows the empty exercise layout and leaves
        // wordIndex unchanged.
        if (CollectionUtils.isEmpty(wordBean.getWordList()) || wordBean.getWordList().get(0).getId() == 0) {
            showCustomLayout();
            return;
        }
        isReady = true;
        // Committing the requested index here, after validation, keeps wordIndex pointing at a
        // card that actually loaded.
        wordIndex = updateWordIndex;
        this.wordBean = wordBean;
        setPageData(1);
    }

    @Override
    public void getLetterDetailInfoSuccess(LetterBean letterBean) {
        hideStatusLayout();
        hideProgressDialog();
        // A letter with id 0 or a blank letter is treated as empty, like a word without entries.
        if (letterBean.getId() == 0 || StringUtils.isBlank(letterBean.getLetter())) {
            showCustomLayout();
            return;
        }
        wordIndex = updateWordIndex;
        this.letterBean = letterBean;
        setPageData(2);
    }

    private void showCustomLayout() {
        showCustomLayout(R.layout.layout_exercise_empty, null);
    }

    @Override
    public void getWordDetailInfoFail(int code, String errorMsg) {
        hideStatusLayout();
        hideProgressDialog();

        // The error layout appears only if no card has ever loaded; otherwise the current card
        // stays and only a toast reports the failure.
        if (letterBean == null && wordBean == null) {
            showLoadErrorLayout();
        }
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void playVoice(String address, boolean pausePlayer, boolean isDoulbeClick) {
        // When the screen is finishing or stopped, no sound starts; the matching helper's playing
        // animation is stopped so it does not keep running.
        if (isFinishing() || isStop()) {
            if (wordType == 2) {
                if (letterViewHelper != null)
                    letterViewHelper.stopAnimation();
            } else {
                if (wordViewHelper != null)
                    wordViewHelper.stopAnimation();
            }
            return;
        }

        if (pausePlayer) {
            isAutoPlay = false;
        } else {
            isAutoPlay = true;
        }

        try {
            // A double click while audio plays only stops it; any other call stops the current
            // sound and plays the full URL built from the address.
            if (isDoulbeClick && playerHelper.isPlaying()) {
                playerHelper.stopSpeaking();
            } else {
                playerHelper.stopSpeaking();
                playerHelper.speakText(QuestionUtils.toFullUrl(address));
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
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen, for example from the write page, restarts the 30-second count
        // from the beginning in every mode but manual.
        if (timeView != null && cardMode != CardConfigConsts.CardMode.MANUAL) {
            timeView.reset();
            timeView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timeView != null) {
            timeView.stop();
        }
    }

    @Override
    public void finish() {
        // The player is released and EventBus unregistered here rather than in onDestroy, so this
        // also covers closes through the dialog and the no-word layouts.
        super.finish();
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }

        EventBusUtils.unregister(this);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wordcard_study;
    }

    @SuppressLint("ResourceType")
    private void setAnimators() {
        mRightOutAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.anim_right_out);
        mLeftInAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.anim_left_in);

        mRightOutAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        // The visibility swap waits until the incoming side has finished turning; mIsShowBack
        // already holds the new side, because flipCard toggled it when the flip started.
        mLeftInAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isDestroyed())
                    return;

                if (mIsShowBack) {
                    isReady = false;
                    mCardBackContainer.setVisibility(View.VISIBLE);
                    mCardFontContainer.setVisibility(View.GONE);
                    // Uses updateWordIndex for the card type, which equals wordIndex once a load
                    // has succeeded. Type 2 auto-plays the letter's first pronunciation and type 1
                    // the first word's first audio, each only when that audio exists.
                    if (wordList.get(updateWordIndex).getType() == 2) {
                        if (!CollectionUtils.isEmpty(letterBean.getPron())) {
                            letterViewHelper.startAnimation();
                            playVoice(letterBean.getPron().get(0).getAudioUrl(), false, false);
                        }
                    } else if (wordList.get(updateWordIndex).getType() == 1) {
                        if (wordBean != null && !CollectionUtils.isEmpty(wordBean.getWordList()) && !CollectionUtils.isEmpty(wordBean.getWordList().get(0).getAddress())) {
                            wordViewHelper.startAnimation();
                            playVoice(wordBean.getWordList().get(0).getAddress().get(0).getAudioUrl(), false, false);
                        }
                    }
                } else {
                    // Turning to the front stops any audio and resets both helpers to their first
                    // item, so the next reveal starts from the beginning.
                    if (playerHelper != null) {
                        playerHelper.stopSpeaking();
                    }
                    if (letterViewHelper != null)
                        letterViewHelper.selectItem(0);
                    if (wordViewHelper != null)
                        wordViewHelper.resetPlayback(0);
                    mCardBackContainer.setVisibility(View.GONE);
                    mCardFontContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setCameraDistance() {
        int distance = 16000;
        // Example: density 3 gives 16000 × 3 = 48000. A large camera distance keeps the 3D
        // rotation from distorting or clipping at the screen edge.
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFontContainer.setCameraDistance(scale);
        mCardBackContainer.setCameraDistance(scale);
    }

    private void flipCard() {
        // Both sides must be visible while they rotate; the left-in end listener hides whichever
        // side ends up behind.
        mCardBackContainer.setVisibility(View.VISIBLE);
        mCardFontContainer.setVisibility(View.VISIBLE);

        if (!mIsShowBack) {
            mRightOutAnimatorSet.setTarget(mCardFontContainer);
            mLeftInAnimatorSet.setTarget(mCardBackContainer);
            mRightOutAnimatorSet.start();
            mLeftInAnimatorSet.start();
            mIsShowBack = true;

        } else {
            mRightOutAnimatorSet.setTarget(mCardBackContainer);
            mLeftInAnimatorSet.setTarget(mCardFontContainer);
            mRightOutAnimatorSet.start();
            mLeftInAnimatorSet.start();
            mIsShowBack = false;
        }

    }

    @Override
    public void onBackPressed() {
        // Back first turns the card to its front; only a front-facing card leads to the close
        // prompt.
        if (mIsShowBack) {
            flipCard();
            return;
        }
        showCloseTipsDialog();
    }


    private void showCloseTipsDialog() {
        // With no words loaded there is nothing to lose, so the activity closes without asking.
        if (CollectionUtils.isEmpty(wordList)) {
            finish();
            return;
        }
        CommonDialogUtils.showCommonDialog(this, "确定结束字卡学习吗?", new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void onRight() {
                // When mExerciseMode equals 2, the study record is reset before closing; the other
                // modes keep it.
                if (2 == mExerciseMode) {
                    StudyRecordHelper.getInstance().reset();
                }

                finish();
            }

            @Override
            public void onLeft() {

            }
        });
    }

    @Override
    public void stopPlay() {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "stopPlay()", "");
        if (playerHelper != null) {
            playerHelper.stopSpeaking();
        }

        // Stops the animation of the helper that matches the current card type, as set by
        // setPageData.
        if (wordType == 2) {
            letterViewHelper.stopAnimation();
        } else {
            wordViewHelper.stopAnimation();
        }
    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onPlayEnd() {
        // Each finished clip stops the helper's animation; with auto-play on, the helper then
        // plays its next item, which chains playback through the list.
        if (wordType == 2) {
            letterViewHelper.stopAnimation();
            if (isAutoPlay) {
                letterViewHelper.playNext();
            }
        } else {
            wordViewHelper.stopAnimation();
            if (isAutoPlay) {
                wordViewHelper.playNext();
            }
        }
    }

    @Override
    public void onAllPlayFinish() {

    }

    private void startListen() {
        // Clearing the manual flag means the result of this session is scored unless a later stop
        // sets it again.
        isManaulStop = false;
        if (wordType == 2) {
            // Letters are scored against their pronunciation text and words against the word
            // itself, both with the same scoring type string.
            mSpeechRecognizer.startRecognize(wordList.get(wordIndex).getPronRead(), "cn.word.score");
        } else {
            mSpeechRecognizer.startRecognize(wordList.get(wordIndex).getWord(), "cn.word.score");
        }

        startAnimation();
    }

    /**
     * Cached per activity instance once both checks pass, so later mic taps skip the request.
     */
    boolean hasPermisson = false;

    private void checkPermission() {
        if (hasPermisson) {
            startListen();
        } else {
            PermissionHelper.requestPermissions(new ValueHolder(getActivity()), new PermissionCallback() {

                @Override
                public void onDenied(Object o) {
                    // The denied list is cast from the callback's Object; a dialog about the first
                    // denied permission appears only if the permissions are still missing.
                    List<String> deniedPermissions = (List<String>) o;
                    if (hasPermisson)
                        return;
                    if (!PermissionHelper.hasPermission(getActivity(), deniedPermissions)) {
                        PermissionDialogs.showPermissionDeniedDialog(
                                getActivity(),
                                deniedPermissions.get(0),
                                false);
                    }
                }

                @Override
                public void onGranted(Object permissions) {
                    // Listening starts only when hasAlwaysDeniedPermission returns true for both
                    // permissions; otherwise a toast names the first permission for which it
                    // returned false.
                    if (!PermissionHelper.hasAlwaysDeniedPermission(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})) {
                        ToastUtil.showShort("请打开麦克风录音权限");
                    } else if (!PermissionHelper.hasAlwaysDeniedPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        ToastUtil.showShort("请打开文件存储权限");
                    } else {
                        hasPermisson = true;
                        startListen();
                    }

                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void finishRecognize() {
        if (mSpeechRecognizer != null) {
            // A pause, not a release: the engine stays usable and is expected to deliver a result
            // that resets the flags.
            mSpeechRecognizer.pauseRecognize();
        }
    }

    private void stopRecognize() {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "stopPlay()", "");
        if (mSpeechRecognizer != null) {
            // Releases the engine and nulls the field, so only onError's recreation makes
            // recognition available again on this screen.
            mSpeechRecognizer.stopRecognize();
            mSpeechRecognizer = null;
        }
    }

    @Override
    public void onGetResults(String jsonString) {

    }

    @Override
    public void onGetResults(JSONObject results) {
        // overall stays 0 when the result object or its "overall" field is missing, which always
        // counts as a failed attempt.
        int overall = 0;
        if (results.has("result")) {
            JSONObject jsonObject = results.optJSONObject("result");
            if (jsonObject != null) {
                try {
                    overall = jsonObject.getInt("overall");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "onGetResults()", "overall=" + overall);

        // The flags are cleared before the early return, so a later mic tap can start a new
        // session even when this result is ignored.
        isStopping = false;
        isRecognizing = false;

        if (isViewDestroyed() || isManaulStop) {
            return;
        }

        // Letters "ong" and "o" pass at 30 and everything else at 60. Example: an overall of 45
        // passes for "o" but fails for any other letter or word.
        int score = 60;
        if (wordType == 2 && ("ong".equals(letterBean.getLetter()) || "o".equals(letterBean.getLetter()))) {
            score = 30;
        }
        if (overall >= score) {
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
            }
            // A passing score advances as the next button does, while a failing one only plays a
            // sound and the countdown keeps running.
            onClickNext();
        } else {
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "onError()", "errorCode=" + errorCode);
        // The failed engine is released and, unless the activity is destroyed, replaced with a
        // fresh one so the next tap can record again.
        stopRecognize();
        if (!isDestroyed()) {
            mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), this);
            mSpeechRecognizer.initEngine();
        }

        isRecognizing = false;
        isStopping = false;
    }

    @Override
    public void onBegin() {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "onBegin()", "start");

        // Until this callback arrives, a mic tap starts another request instead of stopping the
        // current one.
        isRecognizing = true;
        isStopping = false;
    }

    @Override
    public void onPartialResults(String jsonString) {

    }

    @Override
    public void onRecordStop() {
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "onRecordStop()", "");

        // Clears only isRecognizing; isStopping stays set until the result or an error arrives.
        isRecognizing = false;
    }

    @Override
    public void onPrepared(boolean isSuccess) {

    }

    @Override
    public void stopSingEngineSuccess() {
        isRecognizing = false;
        LogUtil.infoWithSourceToFile(TAG, LogTags.recognizeTag, "stopSingEngineSuccess()", "");
    }

    private void addMistakeList() {
        if (CollectionUtils.isEmpty(wordList))
            return;

        // Records the card on screen, not the requested one, and contains relies on WordListBean
        // equality to avoid duplicates.
        WordListBean wordListBean = wordList.get(wordIndex);
        if (!detailList.contains(wordListBean)) {
            detailList.add(wordListBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardSettingEvent(CardSettingEvent event) {
        if (event == null)
            return;
        LogUtil.info("CardSettingEvent", "" + event.getCardMode());
        // skipIfUnchanged is true, so picking the same mode again does not restart the timer or
        // reset the layout.
        setCardMode(event.getCardMode(), true);
    }

    private void setCardMode(int newCardMode, boolean skipIfUnchanged) {
        if (newCardMode == this.cardMode && skipIfUnchanged) {
            return;
        }

        this.cardMode = newCardMode;
        // Reads the current card's exercise content, so wordList must already hold a card at
        // wordIndex.
        Content content = wordList.get(wordIndex).getExercise();
        int showMode = newCardMode;
        // Without options the exercise mode falls back to the timed layout
        if (newCardMode == CardConfigConsts.CardMode.CHOOSE && (content == null || content.getOptions() == null || CollectionUtils.isEmpty(content.getOptions().getTexts()))) {
            showMode = CardConfigConsts.CardMode.VOICE;
        }
        switch (showMode) {
            case CardConfigConsts.CardMode.VOICE://timed mode
                manual_layout.setVisibility(View.GONE);
                tv_finish.setVisibility(View.GONE);
                iv_voice.setVisibility(View.VISIBLE);
                skipView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                // Voice mode shows the mic and skip buttons and restarts the 30-second countdown.
                timeView.reset();
                timeView.start();
                excerciseHelper.hide();
                break;
            case CardConfigConsts.CardMode.CHOOSE://exercise mode
                manual_layout.setVisibility(View.GONE);
                tv_finish.setVisibility(View.VISIBLE);
                iv_voice.setVisibility(View.GONE);
                skipView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                timeView.reset();
                timeView.start();
                // Choose mode has no mic, so a running recognition is stopped as manual and its
                // result ignored before the options are shown.
                if (isRecognizing) {
                    stopRecgnize(true);
                }
                excerciseHelper.showContent(content);
                break;
            case CardConfigConsts.CardMode.MANUAL://manual mode
                manual_layout.setVisibility(View.VISIBLE);
                tv_finish.setVisibility(View.GONE);
                iv_voice.setVisibility(View.GONE);
                skipView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                // Manual mode hides the timer and skip button and stops the count, leaving only
                // previous and next to move between cards.
                timeView.stop();
                if (isRecognizing) {
                    stopRecgnize(true);
                }
                excerciseHelper.hide();
                break;
            // Any other mode value leaves the layout and timer as they were.
            default:
                break;
        }
    }
}
