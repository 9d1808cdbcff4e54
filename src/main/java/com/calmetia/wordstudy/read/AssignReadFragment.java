/*
 * Shows a lesson as paged images in a ViewPager and plays the audio of the text areas tapped on
 * each page. setContentBean parses the lesson JSON. initLazyData then builds the adapter and loads
 * the filtered pages into mLessonList, the list the adapter was given. Page changes go through
 * updateIndicateView, which resets the old page and stops audio; taps arrive from the adapter
 * through onPlayAudio, and player callbacks set the playing flag. Hiding the fragment, a
 * configuration change or a ReadEvent from another page stops playback.
 */
package com.calmetia.wordstudy.read;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.event.ReadEvent;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.read.adapter.FollowReadLessonAdapter;
import com.calmetia.wordstudy.read.bean.ImageContentBean;
import com.calmetia.wordstudy.read.bean.LessonContentBean;
import com.calmetia.wordstudy.read.bean.TextContentBean;
import com.calmetia.wordstudy.read.presenter.LessonContentPresenter;
import com.calmetia.wordstudy.read.view.BookReadAreaDrawView;
import com.calmetia.wordstudy.read.view.EBookViewPager;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import print.OnTextToSpeechInitListener;

public class AssignReadFragment extends BaseParentFragment<LessonContentPresenter> implements View.OnClickListener, BookReadAreaDrawView.OnBookReadListener, OnTextToSpeechInitListener {
    private final String TAG = "AssignReadFragment";

    /**
     * Play modes: in AUTO, page selection and clip endings are forwarded to the adapter; in MANUAL
     * they are not.
     */
    public static final int AUTO = 0;
    public static final int MANUAL = 1;

    private int mBookSize = 0;
    private int mode = AUTO;

    private LessonContentBean contentBean;
    private TextView tv_last, tv_next, tv_indicate, tv_mode;
    private EBookViewPager viewPager;
    private FollowReadLessonAdapter mPageAdapter;
    private int selectPage = 0;
    /**
     * Index of the last tapped area; it is -1 until the first tap, and onPlayAudio compares
     * against it to tell a repeat tap from a new one.
     */
    private int playPosition = -1;//控制连点播放
    private boolean playing = false;//播放状态
    /**
     * Kept so that onVisible can replay the current clip after the fragment was hidden; cleared on
     * a page change and when a clip ends.
     */
    private String audioUrl;//记录当期页音频播放地址

    private VoicePlayerHelper playerHelper;

    @Override
    protected LessonContentPresenter initPresenter() {
        return new LessonContentPresenter();
    }

    public static AssignReadFragment newInstance() {
        return new AssignReadFragment();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Paired with unregister in onDestroyView; onReadEvent only fires while this fragment is
        // registered.
        EventBusUtils.register(this);
        initPlayer();
        tv_last = view.findViewById(R.id.tv_last);
        tv_last.setOnClickListener(this);
        tv_next = view.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_indicate = view.findViewById(R.id.tv_indicate);
        tv_mode = view.findViewById(R.id.tv_mode);
        tv_mode.setOnClickListener(this);
        viewPager = view.findViewById(R.id.book_page);
    }

    private void initPlayer() {
        playerHelper = new VoicePlayerHelper();
        playerHelper.init(getContext(), this);
    }

    /**
     * 初始化数据，懒加载实现
     */
    @Override
    public void initLazyData() {
        super.initLazyData();
        // Nothing is shown unless setContentBean ran before lazy loading. The adapter must exist
        // first because loadLessonDetailSuccess calls notifyDataSetChanged on it.
        if (contentBean != null) {
            initViewPager();
            loadLessonDetailSuccess(contentBean.getImageContents());
        }
    }

    /**
     * Page list passed to the adapter in initViewPager, filled later by loadLessonDetailSuccess,
     * and used as the page bound in onClick and onNextPage.
     */
    private List<ImageContentBean> mLessonList = new ArrayList<>();

    private void initViewPager() {
        mPageAdapter = new FollowReadLessonAdapter(getActivity());
        mPageAdapter.setBookList(mLessonList);
        mPageAdapter.setOnBookReadListener(this);
        mPageAdapter.setPlayMode(mode);
        mPageAdapter.setShowPageCount(1);
        // Uses the pager's current size; onConfigurationChanged refreshes both values after a
        // layout change.
        mPageAdapter.setViewPageHeight(viewPager.getHeight());
        mPageAdapter.setViewPageWidth(viewPager.getWidth());
        viewPager.setAdapter(mPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.info(TAG, "onPageSelected() position=" + position);
                updateIndicateView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.info(TAG, "onPageScrollStateChanged() state=" + state);
            }
        });
        // Runs before any pages are loaded, so total is 0 and the indicator reads "1/0" until
        // loadLessonDetailSuccess rewrites it.
        updateIndicateView(0);
    }

    public void setContentBean(String contentBeanString) {
        // Only parses and stores the lesson; its pages appear when initLazyData runs afterwards.
        contentBean = DataParserUtil.parseObject(contentBeanString, LessonContentBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_last:
                // Both buttons move one page and stay inside the list; with 5 pages, next does
                // nothing on index 4 and last does nothing on index 0.
                if (selectPage > 0) {
                    viewPager.setCurrentItem(selectPage - 1);
                }
                break;
            case R.id.tv_next:
                if (selectPage < mLessonList.size() - 1) {
                    viewPager.setCurrentItem(selectPage + 1);
                }
                break;
            case R.id.tv_mode:
                // The new mode also decides what updateIndicateView and onPlayEnd forward to the
                // adapter.
                if (mode == AUTO) {
                    mode = MANUAL;
                } else {
                    mode = AUTO;
                }
                if (mPageAdapter != null) {
                    mPageAdapter.setPlayMode(mode);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The player is released and set to null; onPlayAudio creates a new one if a tap arrives
        // later.
        EventBusUtils.unregister(this);
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        super.onDestroyView();
        LogUtil.info(TAG, "onDestroyView()");
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.info(TAG, "onVisible() playing=" + playing + " playPosition=" + playPosition + " selectPage=" + selectPage);
        //数据采集
        UmengStatistics.onEvent(getActivity(), "pv_image_click_read");
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), "course_read", "", "", "");
        TrackEvents.trackCourseReadPv(1, 0.0f, 2);
        // Resumes a clip after the fragment was hidden. onInVisible stopped the player but left
        // playing and audioUrl set, so onPlayAudio sees the same position with an idle player and
        // plays audioUrl again.
        if (playing && !TextUtils.isEmpty(audioUrl)) {
            onPlayAudio(audioUrl, selectPage, playPosition);
        }
    }

    @Override
    protected void onInVisible() {
        // 埋点
        TrackEvents.trackCourseReadPv(0, getStayTime(), 2);
        super.onInVisible();
        LogUtil.info(TAG, "onInVisible()");
        stopSpeaking();
    }

    /**
     * 返回布局资源ID
     *
     * @return 资源ID
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_follow_read;
    }

    @SuppressLint("SetTextI18n")
    private void updateIndicateView(int currentPage) {
        // Resets the previous page while selectPage still holds its index, so this call must come
        // before selectPage is reassigned.
        mPageAdapter.resetPage(selectPage);//重置上页布局
        selectPage = currentPage;
        stopSpeaking();//停止语音播报
        playing = false;
        audioUrl = null;
        int total = mLessonList.size();
        // With 5 pages, index 0 hides last, index 4 hides next and shows "5/5", and any other
        // index shows both buttons.
        if (selectPage == 0) {
            tv_last.setVisibility(View.GONE);
            tv_next.setVisibility(View.VISIBLE);
        } else if (selectPage == total - 1) {
            tv_last.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.GONE);
        } else {
            tv_last.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.VISIBLE);
        }
        tv_indicate.setText((selectPage + 1) + "/" + total);
        // In AUTO mode, the adapter is told about the newly selected page.
        if (mode == AUTO) {
            mPageAdapter.onPageSelected(selectPage);/*自动翻页模式，滚动到指定位置进行播放*/
        }
    }

    private void stopSpeaking() {
        try {
            if (playerHelper != null && playerHelper.isPlaying()) {
                playerHelper.stopSpeaking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public void loadLessonDetailSuccess(List<ImageContentBean> list) {
        // Empty or null input shows the empty layout and leaves mLessonList unchanged.
        if (CollectionUtils.isEmpty(list)) {
            showEmptyLayout();
            return;
        }

        //过滤异常数据
        for (int i = list.size() - 1; i >= 0; i--) {
            ImageContentBean imageContentBean = list.get(i);
            if (imageContentBean != null) {
                if (imageContentBean.getImage() == null || TextUtils.isEmpty(imageContentBean.getImage().getImageUrl())) {/*图片数据缺失*/
                    list.remove(i);
                    continue;
                }
                /*音频数据存在*/
                if (imageContentBean.getTextContents() != null) {
                    for (int j = imageContentBean.getTextContents().size() - 1; j >= 0; j--) {
                        TextContentBean textContentBean = imageContentBean.getTextContents().get(j);
                        if (textContentBean.getAudio() == null || TextUtils.isEmpty(textContentBean.getAudio().getAudioUrl())) {
                            imageContentBean.getTextContents().remove(j);
                        }
                    }
                }
            }
        }

        // Filtering can empty the list, so it is checked again.
        if (CollectionUtils.isEmpty(list)) {
            showEmptyLayout();
            return;
        }

        // A single page needs neither button.
        if (list.size() == 1) {
            tv_last.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
        }
        if (selectPage == 0) {
            tv_last.setVisibility(View.GONE);
        }
        tv_indicate.setText((selectPage + 1) + "/" + list.size());
        // Pages are appended to the list the adapter holds rather than replacing it, and the
        // adapter is then notified.
        mLessonList.addAll(list);
        mPageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPrepared(boolean success) {
        LogUtil.info(TAG, "onPrepared() success=" + success);
        // playing follows whether the player prepared the clip; onVisible reads this flag, and
        // updateIndicateView and onPlayEnd clear it.
        playing = success;
    }

    @Override
    public void onPlayEnd() {
        LogUtil.info(TAG, "onPlayEnd() mode=" + mode);
        playing = false;
        audioUrl = null;
        // In AUTO mode, the adapter is told which page's clip ended.
        if (mode == AUTO && mPageAdapter != null) {
            mPageAdapter.audioPlayEnd(selectPage);
        }
    }

    @Override
    public void onPlayAudio(String audioUrl, int pageIndex, int pos) {
        LogUtil.info(TAG, "playAudio() audioUrl=" + audioUrl + " pageIndex=" + pageIndex + " selectPage=" + selectPage + " playPosition=" + pos);
        try {
            // Taps from any page other than the selected one are ignored.
            if (selectPage == pageIndex) {
                if (playerHelper == null) {
                    initPlayer();
                }
                // A repeat tap on the same area toggles playback. Tapping area 2 starts it, a
                // second tap on 2 stops it and resets the page, and a tap on 3 then stops any clip
                // and starts 3.
                if (playPosition == pos) {//说明点到的位置一样
                    if (playerHelper.isPlaying()) {//正在播放
                        playing = false;
                        playerHelper.stopSpeaking();
                        mPageAdapter.resetPage(pageIndex);//重置当前页布局
                    } else {
                        if (!TextUtils.isEmpty(audioUrl)) {
                            this.audioUrl = audioUrl;
                            playerHelper.speakText(QuestionUtils.toFullUrl(audioUrl));
                        }
                    }
                } else {
                    // A different area stops the current clip first; if the new url is empty,
                    // playback stops and the new position is not recorded.
                    playerHelper.stopSpeaking();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        playPosition = pos;
                        this.audioUrl = audioUrl;
                        playerHelper.speakText(QuestionUtils.toFullUrl(audioUrl));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNextPage() {
        // Does nothing on the last page.
        if (selectPage >= mLessonList.size() - 1) {
            return;
        }
        viewPager.setCurrentItem(selectPage + 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.info(TAG, "onConfigurationChanged()");
        int orientation = newConfig.orientation;
        stopSpeaking();
        // Waits 50 ms so that the pager reports its size after the change, then reselects the page
        // index that was read before the adapter is set again.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPageAdapter == null) {
                    return;
                }
                mPageAdapter.setViewPageWidth(viewPager.getWidth());
                mPageAdapter.setViewPageHeight(viewPager.getHeight());
                int currentIndex = viewPager.getCurrentItem();/*修改页宽、页高，重新设置适配器，实现重新加载绘制*/
                mPageAdapter.setShowPageCount(1);
                viewPager.setAdapter(mPageAdapter);
                viewPager.setCurrentItem(currentIndex);
            }
        }, 50);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(ReadEvent event) {
        // Events posted for this page are ignored; an event from any other page stops audio here,
        // unless the view has been destroyed.
        if (AssignReadFragment.class.getSimpleName().equals(event.getPage())) {
            return;
        }
        if (isViewDestroyed()) {
            return;
        }
        stopSpeaking();
    }
}
