/*
 * Shows an album's detail rows in a vertical list. initView builds the RecyclerView and hands the
 * adapter the fragment's own mDataList, and initAlbumDetails later clears and refills that same
 * list and notifies the adapter. initAlbumDetails shows the load-error layout for a null album and
 * the empty layout for an album with no details. The notify call uses mAdapter, so initView has to
 * run before initAlbumDetails.
 */
package com.calmetia.wordstudy.course.audio.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.audio.contract.AudioDetailsContract;
import com.calmetia.wordstudy.course.audio.presenter.AudioDetailsPresenter;
import com.calmetia.wordstudy.course.video.adapter.AlbumDetailsAdapter;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

public class AudioDetailsFragment extends BaseParentFragment<AudioDetailsPresenter> implements AudioDetailsContract.View {

    private static final String TAG = "AudioDetailsFragment";

    private RecyclerView rvDetails;

    private AlbumInfoBean mAlbumInfo;
    /**
     * Allocated with the fragment and only cleared and refilled, never reassigned, so the
     * reference given to the adapter in initView stays the one initAlbumDetails updates.
     */
    private List<AlbumInfoBean.Detail> mDataList = new ArrayList<>();
    private AlbumDetailsAdapter<AlbumInfoBean.Detail> mAdapter;

    public static AudioDetailsFragment newInstance() {
        return new AudioDetailsFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_audio_details;
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        rvDetails = root.findViewById(R.id.rv_details);
        rvDetails.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AlbumDetailsAdapter<>();
        mAdapter.setData(mDataList);
        rvDetails.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void initAlbumDetails(AlbumInfoBean info) {
        mAlbumInfo = info;

        // A null album or an empty detail list switches the status layout and returns early,
        // leaving any rows from an earlier load in the list.
        if (mAlbumInfo == null) {
            showLoadErrorLayout();
            return;
        }
        if (CollectionUtils.isEmpty(info.getDetail())) {
            showEmptyLayout();
            return;
        }

        // Refills the list, so a repeated load does not show the rows twice.
        mDataList.clear();
        mDataList.addAll(mAlbumInfo.getDetail());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.info(TAG, "onConfigurationChanged() " + newConfig.orientation);

        // The null check covers configuration changes that arrive before initView has created the
        // adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


}
