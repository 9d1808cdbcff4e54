/*
 * Shows one pager page per ACSListItemBean and plays the audio of the current page's entries one
 * after another through VoicePlayerHelper. autoReadNext finds the next entry with an audio URL.
 * readSentence plays it from the locally cached file if there is one, otherwise from the full URL,
 * marks the entry with status 1 and queues downloads of upcoming audio. onPlayEnd clears the mark
 * and continues with the next index. selectItem, onItemClick and stopPlay interrupt playback
 * through the shared isSpeeking flag and mSelectedIndex, then refresh the current page's cached
 * PracticeDataView. Callers are expected to call setItemList before initContentLayout.
 */
package com.calmetia.wordstudy.exercise.view.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSItemBean;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSListItemBean;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.view.PracticeDataView;
import com.calmetia.wordstudy.utils.FileDirHelper;
import com.calmetia.wordstudy.utils.FileDownloadManager;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;

import java.util.List;

import print.OnTextToSpeechInitListener;

/**
 * 描述: 练习内容的分页布局，按顺序播放每页条目的音频
 */

public class PracticeContentLayout extends AbsViewPagerLayout<PracticeContentLayout.PracticeAdapter>
        implements PracticeDataView.OnItemClickListener, OnTextToSpeechInitListener {

    /**
     * Index, within the current page's entries, of the entry being played or last tried; -1 before
     * any playback.
     */
    private int mSelectedIndex= -1;
    private List<ACSListItemBean> mItemList;

    /**
     * Page views cached by position. Entries are never removed, so each page's view is built and
     * bound once; destroyItem only detaches it from the pager.
     */
    private SparseArray<PracticeDataView> layoutSparseArray = new SparseArray<>();
    private VoicePlayerHelper playerHelper = new VoicePlayerHelper();

    public PracticeContentLayout(@NonNull Context context) {
        this(context, null);
    }

    public PracticeContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This layout is passed to the player as its listener, and its onPlayEnd is what chains
        // one entry's audio to the next.
        playerHelper.init(getContext(),this);
    }

    @NonNull
    @Override
    protected PracticeAdapter createPagerAdapter() {
        return new PracticeAdapter();
    }


    /**
     * Only stores the list; the adapter is not notified until initContentLayout.
     */
    public void setItemList(List<ACSListItemBean> mItemList) {
        this.mItemList = mItemList;
    }

    public void initContentLayout() {

        mViewPager.setEnabledScroll(false);
        // mPageSelect is set directly because setCurrentItem(0) fires no selection when page 0 is
        // already current. It also must not wait for onPageSelected.
        // The adapter is told of the new pages first: the pager refuses a jump over contents it
        // was not told of.
        mPageSelect = 0;
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        // Starts automatic reading at the first entry of page 0.
        autoReadNext(0);
    }

    public void onDestroy(){
        if (null != playerHelper){
            // Stops playback before releasing. Setting the player to null afterwards makes the
            // null checks in the other methods skip it.
            playerHelper.stopSpeaking();
            playerHelper.release();
            playerHelper = null;
        }
    }

    public void selectItem(int position) {

        // Status 1 marks the playing entry. The mark is cleared only when something is playing and
        // mSelectedIndex is inside the list.
        if (isSpeeking) {
            List<ACSItemBean> sentenceList = getCurItemList();
            if (!CollectionUtils.isEmpty(sentenceList)) {
                if (mSelectedIndex >= 0 && mSelectedIndex < CollectionUtils.size(sentenceList)) {
                    final ACSItemBean itemBean = sentenceList.get(mSelectedIndex);
                    if (itemBean != null) {
                        if (itemBean.getStatus() == 1) {
                            itemBean.setStatus(0);
                        }
                    }
                    notifyPracticeDataView();
                }
            }
        }
        if (playerHelper != null) {
            playerHelper.stopSpeaking();
        }
        isSpeeking = false;
        // Must be set before autoReadNext, because getCurItemList reads the entries of the page at
        // getPageSelect().
        mPageSelect = position;

        mViewPager.setCurrentItem(mPageSelect, true);
        autoReadNext(0);
    }

    public int getItemCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public void onItemClick(ACSItemBean bean, int position) {
        LogUtil.info(TAG, "onItemClick() bean = " + bean + " position = " + position);
        if (null == bean) {
            return;
        }
        // Three cases. Nothing playing: play the clicked entry. The clicked entry is the one
        // playing: stop only. Another entry is playing: switch to the clicked one. Example: with
        // entry 2 playing, a click on 2 stops playback, while a click on 4 runs autoReadNext(4).
        if (isSpeeking) {
            if (playerHelper != null) {
                playerHelper.stopSpeaking();
            }
            isSpeeking = false;

            List<ACSItemBean> sentenceList = getCurItemList();
            if (!CollectionUtils.isEmpty(sentenceList)) {
                // mSelectedIndex can be -1 or past the end here, so an out-of-range get is caught
                // rather than checked.
                try {
                    ACSItemBean lastACSItemBean = sentenceList.get(mSelectedIndex);
                    if (lastACSItemBean != null) {
                        if (lastACSItemBean.getStatus() == 1) {
                            lastACSItemBean.setStatus(0);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            if (position == mSelectedIndex) {
                notifyPracticeDataView();
                isManaulStop = true;
            } else {
                autoReadNext(position);
            }
        } else {
            autoReadNext(position);
        }
    }

    @Override
    public void onPrepared(boolean prepared) {

    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPlayEnd() {
        LogUtil.debug(TAG, "onPlayEnd()   curReadIndex=" + mSelectedIndex);
        isSpeeking = false;
        List<ACSItemBean> itemBeans = getCurItemList();
        if (!CollectionUtils.isEmpty(itemBeans)) {
            try {
                final ACSItemBean itemBean = itemBeans.get(mSelectedIndex);
                if (itemBean != null) {
                    if (itemBean.getStatus() == 1) {
                        itemBean.setStatus(0);
                    }
                }
                notifyPracticeDataView();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Continues with the next index; autoReadNext skips entries that have no audio. Example
        // with three entries where only 0 and 2 have audio: the end of 0 calls autoReadNext(1),
        // which plays 2. The end of 2 calls autoReadNext(3), and readSentence(3) returns on the
        // size check, so playback stops there.
        autoReadNext(mSelectedIndex + 1);
    }

    public void stopPlay() {
        LogUtil.debug(TAG, "stopPlay() isSpeeking=" + isSpeeking);
        if (!isSpeeking) {
            return;
        }
        List<ACSItemBean> itemBeans = getCurItemList();
        if (CollectionUtils.isEmpty(itemBeans)) {
            return;
        }
        // Covers an index left past the end after a page has finished, such as 3 on a page of
        // three entries.
        if (mSelectedIndex > CollectionUtils.size(itemBeans) - 1) {
            return;
        }
        final ACSItemBean itemBean = itemBeans.get(mSelectedIndex);
        if (itemBean != null) {
            if (itemBean.getStatus() == 1) {
                itemBean.setStatus(0);
            }
        }
        if (playerHelper != null) {
            playerHelper.stopSpeaking();
        }
        isSpeeking = false;
        notifyPracticeDataView();
    }

    private boolean isSpeeking;
    private boolean isManaulStop = true;

    private void autoReadNext(int start) {
        LogUtil.info(TAG, "autoReadNext() start = " + start);
        List<ACSItemBean> itemBeans = getCurItemList();
        if (CollectionUtils.isEmpty(itemBeans)) {
            return;
        }
        // If no entry from start onward has audio, the index stays at start, and readSentence runs
        // for it but starts nothing.
        mSelectedIndex = start;
        // 从 start 开始找到第一个有音频的条目
        for (int j = start; j <= itemBeans.size() - 1; j++) {
            ACSItemBean itemBean = itemBeans.get(j);
            Audio audio = getAudio(itemBean);
            String mp3Url = audio == null ? "" : audio.getAudioUrl();
            if (TextUtils.isEmpty(mp3Url)) {
                continue;
            }
            mSelectedIndex = j;
            break;
        }
        if (mSelectedIndex >= start) {
            readSentence(mSelectedIndex);
        }
    }

    /**
     * Uses only the first entry of the list item.
     */
    @Nullable
    private Audio getAudio(ACSListItemBean listItemBean) {

        if (null == listItemBean || CollectionUtils.isEmpty(listItemBean.getItems())) {
            return null;
        }

        ACSItemBean itemBean = listItemBean.getItems().get(0);

        return getAudio(itemBean);
    }

    @Nullable
    private Audio getAudio(ACSItemBean itemBean) {

        if (null == itemBean) {
            return null;
        }

        // The first audio of the entry's text is used; an entry with no text or an empty audio
        // list yields null.
        if (itemBean.getText() != null && !CollectionUtils.isEmpty(itemBean.getText().getAudios())) {

            return itemBean.getText().getAudios().get(0);
        }
        return null;
    }


    /**
     * 播放当前页第 index 个条目的音频，并更新 mSelectedIndex
     */
    private void readSentence(int index) {
        LogUtil.debug(TAG, "readSentence mSelectedIndex = " + mSelectedIndex + ", index = " + index + "isSpeek = " + isSpeeking);
        // Never starts a second clip over one in progress; callers clear isSpeeking before calling
        // this.
        if (isSpeeking || playerHelper == null) {
            return;
        }
        List<ACSItemBean> sentenceList = getCurItemList();
        LogUtil.error(TAG, " sentenceList = " + sentenceList);

        // Also rejects an index equal to the size, which is how automatic reading ends after the
        // last entry.
        if (sentenceList == null || sentenceList.size() <= 0 || sentenceList.size() <= index) {
            LogUtil.error(TAG, " sentenceList.size() <= 0 || sentenceList.size() <= index");
            return;
        }

        mSelectedIndex = index;
        ACSItemBean item = sentenceList.get(index);
        Audio audio = getAudio(item);
        String mp3Url = audio == null ? "" : audio.getAudioUrl();
        LogUtil.info(TAG, "readSentence() audio = " + audio);
        LogUtil.info(TAG, "readSentence() audioUrl = " + mp3Url);

        if (!TextUtils.isEmpty(mp3Url)) {
            isSpeeking = true;
            String downUrl = QuestionUtils.toFullUrl(mp3Url);

            // A blank local path means the file is not cached yet, so the full URL is passed to
            // the player instead.
            String path = FileDownloadManager.getInstance().getLocalPath(downUrl);
            LogUtil.debug(TAG, " speek() downUrl =" + downUrl + ",path=" + path);
            if (!StringUtils.isBlank(path)) {
                playerHelper.speakText(path);
            } else {
                playerHelper.speakText(downUrl);
            }
            // Marks the entry as playing; onPlayEnd, stopPlay, selectItem and onItemClick reset it
            // to 0.
            item.setStatus(1);
        }

        // Runs even when the current entry had no audio, so downloads are still queued.
        checkOtherAudio(sentenceList);
        notifyPracticeDataView();
    }

    private void checkOtherAudio(List<ACSItemBean> itemBeans) {
        if (CollectionUtils.isEmpty(itemBeans)) {
            return;
        }
        // 预下载从当前条目开始的最多 3 个音频
        int count = 3;
        // Walks at most three entries starting at the current one. Entries without audio still use
        // up a slot. Example: with mSelectedIndex 4 and six entries, only entries 4 and 5 are
        // queued.
        for (int i = mSelectedIndex; i < itemBeans.size() && count > 0; i++, count--) {
            Audio audio = getAudio(itemBeans.get(i));
            if (null != audio){
                String path = audio.getAudioUrl();
                addDownTask(path);
            }
        }
    }

    private void addDownTask(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String downUrl = QuestionUtils.toFullUrl(path);
        // The download goes into the directory returned by FileDirHelper.getLogDir().
        FileDownloadManager.getInstance().addTask(downUrl, FileDirHelper.getLogDir());
    }

    /**
     * 获取本地缓存的 PracticeDataView
     */
    @Nullable
    public PracticeDataView getPracticeDataView(int index) {
        if (null == layoutSparseArray) {
            return null;
        }
        return layoutSparseArray.get(index, null);
    }

    @Nullable
    public List<ACSItemBean> getCurItemList() {
        if (CollectionUtils.isEmpty(mItemList)) {
            return null;
        }
        // Requires the selected page index to be within mItemList; the entries of page n come from
        // mItemList.get(n).getItems().
        ACSListItemBean listItemBean = mItemList.get(getPageSelect());
        if (null == listItemBean) {
            return null;
        }
        return listItemBean.getItems();
    }

    public void notifyPracticeDataView() {
        // Only the current page's view is refreshed; other cached pages keep their last state
        // until they are refreshed.
        PracticeDataView practiceDataView = getPracticeDataView(getPageSelect());
        if (null != practiceDataView) {
            practiceDataView.notifyAllList();
        }
    }

    /**
     * The page count follows mItemList, and the page views come from layoutSparseArray.
     */
    public class PracticeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return CollectionUtils.size(mItemList);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtil.info(TAG, "notifyDataSetChanged");
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogUtil.infoBanner("instantiateItem");
            PracticeDataView practiceDataView = layoutSparseArray.get(position, null);

            if (null == practiceDataView) {
                practiceDataView = new PracticeDataView(container.getContext());
                practiceDataView.setOnItemClickListener(PracticeContentLayout.this);
                // A view whose position has no data is still cached, but it stays unbound.
                if (null != mItemList && mItemList.size() > position) {
                    practiceDataView.bindData(mItemList.get(position));
                }
                layoutSparseArray.append(position, practiceDataView);
            }

            // The cached view is attached each time it is instantiated; destroyItem detaches it so
            // it can be added again later.
            container.addView(practiceDataView);

            return practiceDataView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop all pages and instantiate them
            // again, which here re-adds the cached views instead of building new ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onRecycler() throws Exception {
        // Releases and clears the player. After this, playback calls do nothing because of their
        // null checks.
        super.onRecycler();
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
    }
}
