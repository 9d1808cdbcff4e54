/*
 * Shows a lesson's vocabulary as a flat list in which each group becomes a numbered title row
 * followed by its word rows, and plays a title's audio when it is tapped. The presenter fills
 * mData through loadVocabularySuccess, and the adapter renders it. Playback state is shared
 * through mSelectedIndex, isSpeeking and isManaulStop: readSentence starts audio and highlights
 * the title, stopPlay and onPlayEnd clear it, and autoReadNext finds the next title with audio.
 * When the page becomes visible it posts a ReadEvent, and it stops its own playback when it
 * receives one from another page.
 */
package com.calmetia.wordstudy.read.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.CollectionUtils;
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
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.read.VocabularyActivity;
import com.calmetia.wordstudy.read.adapter.TagVocFlowAdapter;
import com.calmetia.wordstudy.read.adapter.VocabularyAdapter;
import com.calmetia.wordstudy.read.bean.IdiomBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.bean.VocabularyTitleBean;
import com.calmetia.wordstudy.read.contract.VocabularyContract;
import com.calmetia.wordstudy.read.presenter.VocabularyPresenter;
import com.calmetia.wordstudy.read.transform.CenterSmoothScroller;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.FileDownloadManager;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import print.OnTextToSpeechInitListener;

public class VocabularyFragment extends BaseParentFragment<VocabularyPresenter>
        implements View.OnClickListener, IHandlerMessage, BaseRecyclerAdapter.OnItemChildHolderClickListener<BaseBean, BaseViewHolder>,
        BaseRecyclerAdapter.OnItemHolderClickListener<BaseBean, BaseViewHolder>,
        TagVocFlowAdapter.OnTagClickListener,
        VocabularyContract.View, OnTextToSpeechInitListener {
    /**
     * Tag for LogUtil output.
     */
    private String TAG = "VocabularyFragment_TAG";

    private VocabularyAdapter<BaseBean> adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<BaseBean> mData = new ArrayList<>();
    /**
     * WeakHandler drives the once-per-second playback tick handled in handlerCallback.
     */
    private WeakHandler<VocabularyFragment> handler;
    private static final int MSG_UPDATE = 10001;

    /**
     * True from the moment readSentence starts audio until stopPlay, a title tap or onPlayEnd
     * clears it; while it is true, readSentence refuses to start another clip.
     */
    private boolean isSpeeking;


    public static VocabularyFragment newInstance() {
        return new VocabularyFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_vocabulary;
    }

    @Override
    protected VocabularyPresenter initPresenter() {
        return new VocabularyPresenter();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onReadEvent is delivered only
        // while the view exists.
        EventBusUtils.register(this);

        handler = new WeakHandler<>(this);

        recyclerView = rootView.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new VocabularyAdapter<>();
        adapter.setOnTagClickListener(this);
        adapter.setData(mData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildHolderClickListener(this);
        adapter.setOnItemHolderClickListener(this);

        playerHelper = new VoicePlayerHelper();
        // Passes this fragment to the helper, whose playback reaches the fragment through
        // onStartPlay, onPrepared and onPlayEnd.
        playerHelper.init(getContext(), this);

        // Overrides the field's AUTO default, so onPlayEnd advances to the next title only while
        // curReadMode is AUTO.
        curReadMode = ReadMode.HANDLE;

        long lessonId = UserSession.getInstance().getLessonId();
        long textbookId = UserSession.getInstance().getTextbookId();
        CourseDBManager.getInstance(getContext()).queryLessonInfo(textbookId, lessonId);
    }

    @Override
    public void handlerCallback(Message msg) {
        // Reschedules itself every second while the helper is alive; setting playerHelper to null
        // in onDestroyView ends the loop.
        if (msg.what == MSG_UPDATE && playerHelper != null) {

            int currentTime = playerHelper.getCurrentPosition() / 1000;

            handler.sendEmptyMessageDelayed(MSG_UPDATE, 1_000);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(BaseViewHolder holder, BaseBean item, View view, int position) {

    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // The presenter answers through loadVocabularySuccess or loadVocabularyError.
        getPresenter().getVocabulary(UserSession.getInstance().getLessonId());
    }

    @Override
    public void loadVocabularyError(int code, String msg) {
        LogUtil.info(TAG, "loadVocabularyError() " + code + "  " + msg);
        showLoadErrorLayout();
    }

    @Override
    public void loadVocabularySuccess(VocabularyBean data) {
        LogUtil.info(TAG, "loadVocabularySuccess() " + data);
        // A null bean or an empty group list shows the empty layout and leaves mData untouched.
        if (data == null || CollectionUtils.isEmpty(data.getVocabularyInfos())) {
            showEmptyLayout();
            return;
        }
        hideStatusLayout();

        // Rows are appended to mData, which the adapter already holds, so the single
        // notifyDataSetChanged at the end shows them all.
        int size = data.getVocabularyInfos().size();
        for (int i = 0; i < size; i++) {
            VocabularyBean.Vocabulary vocabulary = data.getVocabularyInfos().get(i);
            if (vocabulary != null) {

                VocabularyTitleBean bean = new VocabularyTitleBean();
                bean.setWordType(vocabulary.getType());
                // Numbering uses the raw loop index, so null groups still use up a number: if the
                // second group is null, the third is titled "3、…".
                bean.setTitleName(i + 1 + "、" + getTitleName(vocabulary.getType()));
                bean.setAudio(vocabulary.getAudio());
                mData.add(bean);

                // Groups of type 5 and 6 are added as one row of their own; every other type adds
                // its individual words after the title.
                if (vocabulary.getType() == 6 ||
                        vocabulary.getType() == 5) {

                    mData.add(vocabulary);

                } else {
                    mData.addAll(vocabulary.getWords());
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadIdiomError(int code, String msg) {

    }

    @Override
    public void loadIdiomSuccess(IdiomBean data) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        int currentClass = getParentActivity().getPathId();
        PathManager.getInstance().updatePageInfo(currentClass, "course_word", "", "", "");

        TrackEvents.trackCourseWordPv(1, 0.0F);

        EventBusUtils.post(new ReadEvent(VocabularyFragment.class.getSimpleName(),1));

        // Resumes reading at the current title only if the last playback ended without a manual
        // stop; isManaulStop starts out true, so the first appearance never autoplays.
        if (!isManaulStop) {
            autoReadNext(mSelectedIndex);
        }
    }

    @Override
    protected void onInVisible() {
        TrackEvents.trackCourseWordPv(0, getStayTime());
        super.onInVisible();
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, BaseBean item, View view, int position) {
        LogUtil.debug(TAG, "onItemChildClick() mSelectedIndex=" + mSelectedIndex + " position=" + position + "  isSpeeking=" + isSpeeking);
        // Tapping a title while audio plays stops it; tapping the title that is already playing
        // acts as a toggle and ends here without starting anything.
        if (item.getViewType() == VocabularyBean.ViewType.TITLE) {
            VocabularyTitleBean type = (VocabularyTitleBean) item;
            if (isSpeeking) {
                // Clears the highlight on the title that was playing, which may differ from the
                // one tapped.
                if (mSelectedIndex >= 0 && mSelectedIndex < mData.size()) {
                    BaseBean baseBean = mData.get(mSelectedIndex);
                    if (baseBean instanceof VocabularyTitleBean) {
                        ((VocabularyTitleBean) baseBean).setStatus(0);
                    }
                }

                if (type.getStatus() == 1) {
                    type.setStatus(0);
                }

                if (playerHelper != null) {
                    playerHelper.stopSpeaking();
                }
                isSpeeking = false;

                if (position == mSelectedIndex) {
                    adapter.notifyDataSetChanged();

                    // Marks a manual stop so onVisible does not restart playback.
                    isManaulStop = true;
                    return;
                }
            }
        }

        // Any other tap, or a tap on a different title, starts reading from that position onward.
        autoReadNext(position);
    }

    // 停止当前播放并重置标题状态
    private void stopPlay() {

        LogUtil.debug(TAG, "stopPlay() isSpeeking=" + isSpeeking);
        // Does nothing when idle; when speaking, it clears the playing title's highlight, stops
        // the helper and refreshes the list.
        if (isSpeeking) {

            if (mSelectedIndex > mData.size() - 1) {
                return;
            }
            BaseBean baseBean = mData.get(mSelectedIndex);
            if (baseBean instanceof VocabularyTitleBean) {
                VocabularyTitleBean type = ((VocabularyTitleBean) baseBean);
                if (type.getStatus() == 1) {
                    type.setStatus(0);
                }
            }

            if (playerHelper != null) {
                playerHelper.stopSpeaking();
            }
            isSpeeking = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void readSentence(int index) {
        LogUtil.debug(TAG, "readSentence curReadIndex = " + mSelectedIndex + ", index = " + index + "isSpeek = " + isSpeeking);
        // Plays nothing if audio is already running or the index is past the end of mData.
        if (!isSpeeking && playerHelper != null && mData != null && mData.size() > 0 && mData.size() > index) {
            mSelectedIndex = index;

            BaseBean baseBean = mData.get(mSelectedIndex);
            // Only title rows carry audio; for any other row mSelectedIndex moves but nothing
            // plays.
            if (baseBean.getViewType() != VocabularyBean.ViewType.TITLE) {
                return;
            }
            VocabularyTitleBean type = (VocabularyTitleBean) baseBean;

            Audio audio = type.getAudio();
            String url = audio == null ? "" : audio.getAudioUrl();
            if (!TextUtils.isEmpty(url)) {
                isSpeeking = true;
                String downUrl = QuestionUtils.toFullUrl(url);
                // Prefers a locally downloaded copy of the clip and falls back to the full remote
                // URL when no local path exists.
                String path = FileDownloadManager.getInstance().getLocalPath(downUrl);
                LogUtil.debug(TAG, " speek() downUrl =" + downUrl + ",path=" + path);
                if (!StringUtils.isBlank(path)) {
                    playerHelper.speakText(path);
                } else {
                    playerHelper.speakText(downUrl);
                }

                // Status 1 marks the title as playing; it is reset to 0 by stopPlay,
                // onItemChildClick and onPlayEnd.
                type.setStatus(1);
            }
            // Refreshes even when the title has no audio URL, so the list reflects the new
            // selection.
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Set by autoReadNext and cleared on playback end, manual toggle or tag jump; onVisible reads
     * it to decide whether to resume.
     */
    private boolean isManaulStop = true;
    /**
     * Index into mData of the title last selected for reading; -1 until the first selection.
     */
    private int mSelectedIndex = -1;

    /**
     * Starts playback from the first title at or after index that has a non-empty audio URL, then
     * scrolls it into view. For example, with audio titles at rows 0 and 4, onPlayEnd on row 0
     * calls this with 1, the scan finds row 4, it plays, and the list scrolls to center row 4 if
     * that row is not fully visible.
     */
    private void autoReadNext(int index) {

        isManaulStop = false;
        if (mData == null) {
            return;
        }
        mSelectedIndex = index;

        // 从 index 开始查找下一个带音频的标题
        for (int i = index; i < mData.size(); i++) {


            BaseBean baseBean = mData.get(i);
            if (baseBean instanceof VocabularyTitleBean) {
                Audio audio = ((VocabularyTitleBean) baseBean).getAudio();
                String url = (audio == null ? "" : audio.getAudioUrl());
                if (!TextUtils.isEmpty(url)) {
                    mSelectedIndex = i;
                    break;
                }
            }
        }

        if (mSelectedIndex >= index) {
            readSentence(mSelectedIndex);

            // No scroll is needed when the selected row is already completely on screen.
            if (mSelectedIndex >= layoutManager.findFirstCompletelyVisibleItemPosition()
                    && mSelectedIndex <= layoutManager.findLastCompletelyVisibleItemPosition()) {
            } else {
                layoutManager.startSmoothScroll(new CenterSmoothScroller(getContext(), mSelectedIndex));
            }
        }
    }


    @Override
    public void onDestroyView() {

        // Unregisters and releases the player before super so no event or player callback reaches
        // the torn-down view; the null helper also makes readSentence refuse to play.
        EventBusUtils.unregister(this);

        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }

        super.onDestroyView();
    }

    /** ================== sound start ================== **/

    public interface ReadMode {
        /**
         * AUTO makes onPlayEnd continue to the next title with audio; HANDLE plays only the one
         * tapped.
         */
        int AUTO = 1;
        int HANDLE = 0;
    }

    private int curReadMode  = ReadMode.AUTO;

    private VoicePlayerHelper playerHelper;
    @Override
    public void onStartPlay() {
        Audio audio = null;

        BaseBean baseBean = mData.get(mSelectedIndex);
        if (baseBean instanceof VocabularyTitleBean) {
            VocabularyTitleBean type = (VocabularyTitleBean) baseBean;
            audio = type.getAudio();

            int duration = audio == null ? 0 : audio.getDuration();
            LogUtil.debug(TAG, "onStartPlay() duration=" + duration);
            // Cancels any pending tick; onPrepared schedules a new one a second later.
            handler.removeMessages(MSG_UPDATE);
        }
    }

    @Override
    public void onPrepared(boolean success) {
        LogUtil.debug(TAG, "onPrepared curReadMode");

        playerHelper.getDuration();
        handler.sendEmptyMessageDelayed(MSG_UPDATE, 1_000);
    }

    @Override
    public void onPlayEnd() {
        LogUtil.debug(TAG, "onPlayEnd curReadMode = " + curReadMode);

        if (mData != null && mSelectedIndex < mData.size()) {
            BaseBean baseBean = mData.get(mSelectedIndex);
            if (baseBean instanceof VocabularyTitleBean) {
                VocabularyTitleBean type = (VocabularyTitleBean) baseBean;
                if (type.getStatus() == 1) {
                    type.setStatus(0);
                    // The highlight is cleared even after the view is destroyed, but the adapter
                    // is refreshed only while the view still exists.
                    if (!isViewDestroyed() && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        isSpeeking = false;
        // Marks playback as finished so a later onVisible does not replay it; autoReadNext sets it
        // back to false when AUTO mode continues.
        isManaulStop = true;
        if (curReadMode == ReadMode.AUTO) {
            autoReadNext(mSelectedIndex + 1);
        }
    }

    /**============ sound end  ==============**/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(ReadEvent event) {

        // Events posted by this page's own onVisible are ignored; one from any other reading page
        // stops playback here, so only one page plays at a time.
        if (VocabularyFragment.class.getSimpleName().equals(event.getPage())) {
            return;
        }

        if (isViewDestroyed()) {
            return;
        }

        // 如果正在播放，停止播放
        stopPlay();
    }

    /**
     * Rebinds every row so the adapter redraws with the current read settings.
     */
    public void onReadSetting() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTagClick(int position, VocabularyBean.Words words) {
        // Only tags whose jump info is an idiom jump react; others are ignored.
        if (!ReadTextUtils.isIdiomJump(words.getJumpInfo())) {
            return;
        }
        stopPlay();
        // Stops playback and marks it manual so returning to this page does not resume reading.
        isManaulStop =  true;
        String id = words.getJumpInfo().getData().getContentId();
        long idiomId = 0;
        try {
             // An empty content id becomes 0; an id that does not parse throws inside the try, so
             // the activity is not started.
             idiomId = TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
            VocabularyActivity.start(getContext(), idiomId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps group types 1 to 6 to their section labels (polyphonic characters, synonyms, antonyms,
     * reduplicated words, words, idioms); any other type gives an empty label, leaving a title
     * such as "3、".
     */
    private String getTitleName(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = "多音字";
                break;
            case 2:
                name = "近义词";
                break;
            case 3:
                name = "反义词";
                break;
            case 4:
                name = "叠词";
                break;
            case 5:
                name = "词语";
                break;
            case 6:
                name = "成语";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }
}
