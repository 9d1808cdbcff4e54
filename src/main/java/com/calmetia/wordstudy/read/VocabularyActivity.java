/*
 * Shows details for one word, chosen by the "idiomId" extra, as rows: a title, an optional image
 * and the display items. It can read the items' audio aloud one after another. initLazyData asks
 * the presenter for the data, and loadIdiomSuccess rebuilds mData from the result. Tapping a
 * sentence row stops any current playback and reads from that row, and onPlayEnd continues with
 * the next row that has audio. mSelectedIndex, isSpeeking and each item's status (1 while playing,
 * 0 otherwise) are the playback state shared by these methods.
 */
package com.calmetia.wordstudy.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.read.adapter.IdiomAdapter;
import com.calmetia.wordstudy.read.bean.IdiomBean;
import com.calmetia.wordstudy.read.bean.IdiomImageBean;
import com.calmetia.wordstudy.read.bean.IdiomTitleBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.contract.VocabularyContract;
import com.calmetia.wordstudy.read.presenter.VocabularyPresenter;
import com.calmetia.wordstudy.utils.FileDownloadManager;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;

import java.util.ArrayList;
import java.util.List;

import print.OnTextToSpeechInitListener;

/**
 * 词语详情页面
 *
 */
public class VocabularyActivity extends BaseTidoActivity<VocabularyPresenter> implements BaseRecyclerAdapter.OnItemChildHolderClickListener<BaseBean, BaseViewHolder>, VocabularyContract.View, OnTextToSpeechInitListener {

    private final static String TAG = "idiom_tag";
    private RecyclerView recyclerView;

    /**
     * Stays 0 when the extra or the whole bundle is missing, and is sent unchanged to the
     * presenter.
     */
    private long idiomId;
    private VoicePlayerHelper playerHelper;
    private LinearLayoutManager layoutManager;
    private IdiomAdapter<BaseBean> adapter;
    private List<BaseBean> mData = new ArrayList<>();
    /**
     * Row of mData being played or last played. It is -1 until the first playback; isSpeeking is
     * true from the moment readSentence hands a source to the player until playback is stopped or
     * ends.
     */
    private int mSelectedIndex = -1;//当前选中播放项的索引
    private boolean isSpeeking;

    /**
     * @param ctx     上下文
     * @param idiomId 词语id
     */
    public static void start(Context ctx, long idiomId) {
        Intent intent = new Intent(ctx, VocabularyActivity.class);
        intent.putExtra("idiomId", idiomId);
        ctx.startActivity(intent);
    }

    @Override
    protected VocabularyPresenter initPresenter() {
        return new VocabularyPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras == null) {
            return;
        }
        idiomId = extras.getLong("idiomId", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vocabulary;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle("词语详情");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new IdiomAdapter<>();
        adapter.setData(mData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildHolderClickListener(this);

        playerHelper = new VoicePlayerHelper();
        playerHelper.init(getContext(), this);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        LogUtil.info(TAG, "initLazyData() idiomId=" + idiomId);
        getPresenter().getIdiomInfo(idiomId);
    }

    @Override
    public void finish() {
        super.finish();

        //释放播放器
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Both finish and onDestroy release the player and null the field, so whichever runs
        // second skips the release; readSentence also returns early once the field is null.
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void loadVocabularyError(int code, String msg) {

    }

    @Override
    public void loadVocabularySuccess(VocabularyBean bean) {

    }

    @Override
    public void loadIdiomError(int code, String msg) {
        // Retry from this layout reaches statusLayoutRetry, which calls initLazyData to request
        // the same idiomId again.
        showLoadErrorLayout();
    }

    @Override
    public void loadIdiomSuccess(IdiomBean bean) {
        // Hidden even when bean is null, in which case the earlier rows stay on screen.
        hideStatusLayout();

        if (bean == null)
            return;
        // Rows are rebuilt in a fixed order: title, then the image only if it has a non-empty URL,
        // then each non-null display item. For example, an image without a URL and items [a, null,
        // b] give [title, a, b].
        mData.clear();
        IdiomTitleBean titleBean = new IdiomTitleBean(bean.getIdiom());
        mData.add(titleBean);

        if (bean.getImage() != null && !TextUtils.isEmpty(bean.getImage().getImageUrl())) {
            IdiomImageBean imgBean = new IdiomImageBean(bean.getImage());
            mData.add(imgBean);
        }

        List<IdiomBean.DisplayItems> items = bean.getDisplayItems();
        if (!CollectionUtils.isEmpty(items)) {
            for (IdiomBean.DisplayItems it : items) {
                if (it == null)
                    continue;
                mData.add(it);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, BaseBean item, View view, int position) {
        // 3: 句子类型
        if (item.getViewType() != VocabularyBean.ViewType.IDIOM_TEXT)
            return;
        IdiomBean.DisplayItems items = (IdiomBean.DisplayItems) item;
        //切换播放
        if (isSpeeking){
            if (mSelectedIndex >= 0&&mSelectedIndex<mData.size()) {
                BaseBean lastItem = mData.get(mSelectedIndex);
                if (lastItem instanceof IdiomBean.DisplayItems) {
                    IdiomBean.DisplayItems lastItems = (IdiomBean.DisplayItems) lastItem;
                    lastItems.setStatus(0);
                }
            }

            if (items.getStatus() == 1) {
                items.setStatus(0);
            }

            if (playerHelper != null) {
                playerHelper.stopSpeaking();
            }
            isSpeeking = false;

            if(position==mSelectedIndex){
                adapter.notifyDataSetChanged();
                return;
            }
        }
        autoReadNext( position);
    }

    @Override
    public void statusLayoutRetry(View v) {
        super.statusLayoutRetry(v);
        initLazyData();
    }

    @Override
    public void onStartPlay() {
    }

    @Override
    public void onPrepared(boolean isSuccess) {
    }

    @Override
    public void onPlayEnd() {
        //更新之前播放的item
        if (mData!=null&&mSelectedIndex<mData.size()) {
            // Resets the finished row and refreshes the list only if the view still exists.
            // isSpeeking is cleared before moving on, because readSentence refuses to start while
            // it is set.
            BaseBean lastItem = mData.get(mSelectedIndex);
            if (lastItem instanceof IdiomBean.DisplayItems) {
                IdiomBean.DisplayItems lastItems = (IdiomBean.DisplayItems) lastItem;
                if (lastItems.getStatus() == 1) {
                    lastItems.setStatus(0);
                    if (!isViewDestroyed()&&adapter!=null)
                    adapter.notifyDataSetChanged();
                }
            }
        }
        isSpeeking = false;
        //自动播放下一句
        autoReadNext(mSelectedIndex + 1);
    }

    /**
     * @param start 开始播放的索引
     */
    private void autoReadNext( int start){
        // Reads the first DisplayItems row at or after start whose first audio has a non-empty
        // URL. Example: for rows [title, image, A without audio, B with audio], autoReadNext(2)
        // skips A and reads index 3. If no row qualifies, mSelectedIndex stays at start and
        // readSentence plays nothing. A start past the end, as after the last row finishes, stops
        // the chain.
        if (mData==null)
            return;
        if (start>=mData.size())
            return;
        LogUtil.info(TAG, "autoReadNext() start=" + start);

        mSelectedIndex = start;
        BaseBean firstItem = null;
        for (int i = start; i < mData.size(); i++) {
            firstItem = mData.get(i);
            if (firstItem instanceof IdiomBean.DisplayItems) {
                Audio audio=  getAudio((IdiomBean.DisplayItems) firstItem);
                if(!TextUtils.isEmpty(audio == null ? "" : audio.getAudioUrl())){
                    mSelectedIndex = i;
                    break;
                }
            }
        }

        if(mSelectedIndex>=start){
            readSentence(mSelectedIndex);//播放第一个出现的音频
        }
    }

    /**
     * @param index 索引
     */
    private void readSentence(int index) {
        // Declines while another sentence plays, after the player is released, or for an
        // out-of-range index. Past those guards, index is recorded as mSelectedIndex even if the
        // row turns out not to be a sentence.
        LogUtil.info(TAG, "readSentence() index=" + index+" isSpeeking="+isSpeeking);
        if (isSpeeking)
            return;
        if (playerHelper == null)
            return;

        //超出界限
        if (mData == null || mData.size() <= 0 || mData.size() <= index) {
            return;
        }

        mSelectedIndex = index;
        BaseBean item = mData.get(index);
        if (item.getViewType() != VocabularyBean.ViewType.IDIOM_TEXT)
            return;

        IdiomBean.DisplayItems items = (IdiomBean.DisplayItems) item;
        Audio audio = getAudio(items);
        String audioUrl = audio == null ? "" : audio.getAudioUrl();
        if (!TextUtils.isEmpty(audioUrl)) {
            isSpeeking = true;
            // The converted URL is also the key for the local-file lookup. A non-blank local path
            // is played in preference to the URL, and isSpeeking is already set so a second call
            // cannot overlap.
            audioUrl = QuestionUtils.toFullUrl(audioUrl);
            //需要检测下载文件
            String localPath = FileDownloadManager.getInstance().getLocalPath(audioUrl);

            if (!StringUtils.isBlank(localPath)) {
                playerHelper.speakText(localPath);
            } else {
                playerHelper.speakText(audioUrl);
            }
            // onPlayEnd and onItemChildClick set this back to 0.
            items.setStatus(1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the first entry of the item's audio list is used; returns null when the item is null or
     * the list is empty.
     */
    private Audio getAudio(IdiomBean.DisplayItems items) {
        if(items == null)
            return null;
        if (CollectionUtils.isEmpty(items.getAudios()))
            return null;
        return items.getAudios().get(0);
    }
}
