/*
 * Shows the detail page for one dictionary word and auto-plays its first pronunciation half a
 * second after display. The word comes either as a WordBean in the intent or by id, in which case
 * DictionaryPresenter fetches it. getBundleExtras reads the extras, initView builds the views and
 * the player, and initLazyData picks the source. Both paths end in setPageData, which queues
 * message 10001 on the handler; its callback starts the speaker animation and calls playVoice.
 * release clears the handler and the player from both finish and onDestroy. For mode 18, a delete
 * button removes the word's mistake record and posts a MistakeEvent.
 */
package com.calmetia.wordstudy.diction.activity;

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
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.diction.contract.DictionaryContract;
import com.calmetia.wordstudy.diction.presenter.DictionaryPresenter;
import com.calmetia.wordstudy.specialexercise.learningtools.cache.LessonMistakeCache;
import com.calmetia.wordstudy.specialexercise.learningtools.event.MistakeEvent;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.helper.WordViewHelper;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordAudioListener;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import print.OnTextToSpeechInitListener;

public class DictionaryWordDetailActivity extends BaseTidoActivity<DictionaryPresenter> implements View.OnClickListener, IHandlerMessage,
        DictionaryContract.View
        , WordAudioListener, OnTextToSpeechInitListener {

    private String TAG = "StudyWordDetailActivity";
    private WeakHandler<DictionaryWordDetailActivity> handler;
    private TextView tv_study_progress_desc;
    private TextView tv_study_progress_title;
    private Button btn_study_next;
    private Button tv_study_previous;
    private ProgressBar study_progress_view;

    private VoicePlayerHelper playerHelper;

    private View word_detail_header_layout;
    private View delete_mistake;
    private WordViewHelper wordViewHelper;

    /**
     * Records whether the current playback came from the delayed auto-play (true) or a user tap
     * (false); onPlayEnd only moves on through playNext2 while it is true.
     */
    private boolean isAutoPlay = true;

    /**
     * 当前正在显示的单词索引
     */
    private int wordIndex;

    /**
     * 用来保存临时单词索引
     */
    private int updateWordIndex;

    private WordBean wordBean;

    private HashMap<Long, BaseBean> wordsMap;
    /**
     * Shortest screen side minus 106dp, in pixels, computed in getBundleExtras and passed to
     * WordViewHelper.setPosition in initView.
     */
    private int maxWidth;

    /**
     * Exercise mode from the intent, default 0; only the value 18 makes the delete-mistake button
     * visible.
     */
    private int mode;

    /**
     * Id used both to fetch the word and to look up the mistake id to delete; it is replaced by
     * the bean's id when a bean was passed, and stays 0 when neither extra is present.
     */
    private long wordId;

    @Override
    protected DictionaryPresenter initPresenter() {
        return new DictionaryPresenter();
    }

    /**
     * Passes a ready word under "wordList", so no fetch is needed; it is read back with
     * getSerializableExtra, so the bean must be Serializable.
     */
    public static void start(Context context, WordBean bean) {
        Intent intent = new Intent(context, DictionaryWordDetailActivity.class);
            intent.putExtra("wordList", bean);
        context.startActivity(intent);
    }

    /**
     * Passes only an id, so the word is fetched later through the presenter; mode decides whether
     * the delete-mistake button shows.
     */
    public static void start(Context context, long wordId, int mode) {
        Intent intent = new Intent(context, DictionaryWordDetailActivity.class);
            intent.putExtra("wordId", wordId);
            intent.putExtra("exerciseMode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        Intent intent = getIntent();
        // With no intent the fields keep their defaults (null bean, id 0), so initLazyData neither
        // shows nor fetches a word.
        if(intent == null){
            showEmptyLayout();
            return;
        }
        wordBean = (WordBean) intent.getSerializableExtra("wordList");
        // A default of 0 means the id is absent, because initLazyData only fetches when wordId is
        // above 0.
        wordId = intent.getLongExtra("wordId", 0);
        mode = intent.getIntExtra("exerciseMode", 0);
        maxWidth = DeviceUtil.getMinScreenSide(this) - DeviceUtil.dpToPx(this, 106);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Created here so that setPageData and playVoice have a handler to post to and to cancel;
        // release sets it back to null.
        handler = new WeakHandler<>(this);
        initView(view);
        playerHelper = new VoicePlayerHelper();
        playerHelper.init(this, this);
        UmengStatistics.onEvent(this, "pv_dictionary");
    }

    @Override
    public void initData() {
        super.initData();
        wordsMap = new HashMap<>();
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // A passed bean takes precedence over a passed id; copying its id into wordId keeps
        // deleteMistake working on the same word.
        if(wordBean != null){
            wordId = wordBean.getId();
            onReadyToloadData();
        }else if(wordId > 0){
            // The result arrives later through loadWordDetailSuccess or loadWordDetailError.
            getPresenter().getWordDetail(wordId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void onReadyToloadData() {
        // Type 1 is not 3, so this path always schedules the auto-play.
        setPageData(1);
    }

    private void initView(View view) {
        setToolBarTitle(getString(R.string.dictionary_word_detail));
        setToolBarBottomLineVisible(false);
        btn_study_next = (Button) view.findViewById(R.id.btn_study_next);
        tv_study_previous = (Button) view.findViewById(R.id.tv_study_previous);
        tv_study_progress_title = (TextView) view.findViewById(R.id.tv_study_progress_title);
        tv_study_progress_desc = (TextView) view.findViewById(R.id.tv_study_progress_desc);
        study_progress_view = (ProgressBar) view.findViewById(R.id.study_progress_view);

        btn_study_next.setOnClickListener(this);
        tv_study_previous.setOnClickListener(this);
        view.findViewById(R.id.tv_word_write).setOnClickListener(this);

        word_detail_header_layout = view.findViewById(R.id.word_detail_header_layout);
        wordViewHelper = new WordViewHelper(this, word_detail_header_layout, this);
        wordViewHelper.setPosition(maxWidth);

        tv_study_progress_title.setText(R.string.study_progress);
        delete_mistake = view.findViewById(R.id.delete_mistake);
        delete_mistake.setOnClickListener(this);
        if (18 == mode)
            delete_mistake.setVisibility(View.VISIBLE);
    }

    private void loadData(int wordIndex) {

    }

    /**
     * Wraps the single word in a one-element list for WordViewHelper.showWords. Type 3 shows the
     * word without auto-play; any other type queues message 10001 for 500 ms later, and that
     * message reaches handlerCallback.
     */
    private void setPageData(int type) {
        word_detail_header_layout.setVisibility(View.VISIBLE);

        List<WordBean> list = new ArrayList<>();
        list.add(wordBean);

        wordViewHelper.showWords(list);
        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> : setPageData(): wordIndex =" + wordIndex);
        if (type != 3) {
            // After release the handler is null, so nothing is queued for a closing page.
            if (handler != null)
                handler.sendEmptyMessageDelayed(10001, 500);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_study_next://next
                if (ClickUtils.isFastClick()) {
                    return;
                }
                stopPlay();

                // getWordsCount returns 1 and wordIndex stays 0, so 0 < 0 is false and Next
                // finishes the page.
                if (wordIndex < getWordsCount() - 1) {
                    updateWordIndex = wordIndex + 1;
                    updateBtnState();
                    loadData(updateWordIndex);
                } else {
                    // Skips finish when the page is already closing, so release and finish do not
                    // run twice.
                    if(isFinishing() || isDestroyed()){
                        return;
                    }
                    finish();
                }

                break;

            case R.id.tv_study_previous://pre
                if (ClickUtils.isFastClick()) {
                    return;
                }
                stopPlay();
                // With wordIndex at 0 this shows the "already the first one" toast.
                if (wordIndex > 0) {
                    updateWordIndex = wordIndex - 1;
                    updateBtnState();
                    loadData(updateWordIndex);
                } else {
                    ToastUtil.showShort("已经是第一个了");
                }
                break;

            case R.id.delete_mistake:
                deleteMistake();
                break;

            default:
                //写一写
                if (R.id.tv_word_write != view.getId()) break;

                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The bean is null while the fetch is pending or after it failed, so writing is
                // ignored until a word is shown.
                if(wordBean == null){
                    return;
                }
                // Adds the current word as the "word" query parameter to the write-order URL from
                // ConfigManager and opens it in DSBridgeWebActivity.
                Uri.Builder builder = Uri.parse(ConfigManager.getInstance().getWriteOrder()).buildUpon();
                builder.appendQueryParameter("word", wordBean.getWord());
                DSParamBean bean = new DSParamBean(builder.toString(), "写一写");
                DSBridgeWebActivity.startDSBridge(getActivity(), bean);
                break;
        }
    }


    @Override
    public void stopPlay() {
        if (playerHelper != null) {
            playerHelper.stopSpeaking();
        }
        // Also stops the speaker animation, so the icon does not keep moving after the audio is
        // cut.
        wordViewHelper.stopAnimation3();

    }


    private void updateBtnState() {
        // With a count of 1 the second test always holds, so the button always reads as finish.
        if ((updateWordIndex == getWordsCount() - 1) || getWordsCount() == 1) {
            btn_study_next.setText(R.string.finish_wordstudy);
        } else {
            btn_study_next.setText(R.string.next);
        }
    }

    private int getWordsCount() {
        return 1;
    }

    @Override
    public void playVoice(String url, boolean userTriggered, boolean toggle) {
        // Once the page is finishing or stopped, nothing plays; only the animation that
        // handlerCallback started is stopped.
        if (isFinishing() || isStop()) {
            if (wordViewHelper != null)
                wordViewHelper.stopAnimation3();
            return;
        }
        if (handler == null) {
            return;
        }
        if (userTriggered) {
            isAutoPlay = false;
        } else {
            isAutoPlay = true;
        }
        // Drops a pending auto-play, so a tap inside the first 500 ms does not get a second
        // playback when the message fires.
        handler.removeMessages(10001);
        try {
            // With toggle true while audio plays, a tap only stops it. Otherwise any current
            // speech is stopped first and the full URL from QuestionUtils.toFullUrl is spoken from
            // the start.
            if (playerHelper.isPlaying() && toggle) {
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
    public void onStartPlay() {


    }

    @Override
    public void onPrepared(boolean isWordPlay) {

    }

    @Override
    public void onAllPlayFinish() {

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
        // Pending auto-play messages are dropped and the player released before finishing, so
        // none fire on a closing page.
        release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message. Nulling both fields makes a
     * second call from onDestroy after finish do nothing, and makes playVoice and setPageData
     * return early.
     */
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
    public void handlerCallback(Message message) {
        // Only the first address entry's audio is auto-played. The animation starts before
        // playback and is stopped by onPlayEnd or stopPlay.
        if (wordBean != null && !CollectionUtils.isEmpty(wordBean.getAddress())) {
            wordViewHelper.startAnimation3();
            if(wordBean.getAddress().get(0) != null) {
                playVoice(wordBean.getAddress().get(0).getAudioUrl(), false, false);
            }
        }
    }

    @Override
    public void onPlayEnd() {
        wordViewHelper.stopAnimation3();
        if (isAutoPlay) {
            wordViewHelper.playNext2();
        }
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_word_dictionary;
    }

    @Override
    public void loadWordDetailSuccess(WordBean wordBean) {
        // A fetched word replaces the field and then takes the same display path as a bean passed
        // in the intent.
        this.wordBean = wordBean;
        onReadyToloadData();
    }

    @Override
    public void loadWordDetailError(int errorCode, String message) {
        showLoadErrorLayout();
    }

    private void deleteMistake() {
        showProgressDialog();
        // Looks up the mistake id in LessonMistakeCache by wordId. The progress dialog shown here
        // is hidden in both delMistakeSuccess and delMistakeError.
        getPresenter().delMistake(LessonMistakeCache.getInstance().getMistakeIdForContent(wordId));
    }

    @Override
    public void delMistakeSuccess(long id) {
        if (delete_mistake != null) {
            delete_mistake.setVisibility(View.GONE);
        }
        // Posts the deleted id on the event bus after hiding the button, so listeners elsewhere
        // can drop that mistake.
        EventBusUtils.post(new MistakeEvent(0, id));
        hideProgressDialog();
    }

    @Override
    public void delMistakeError() {
        hideProgressDialog();
    }
}
