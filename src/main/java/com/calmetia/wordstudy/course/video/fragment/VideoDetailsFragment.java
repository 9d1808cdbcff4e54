/*
 * Shows the detail entries of an album in a vertical RecyclerView. initAlbumDetails chooses
 * between the error layout for null info, the empty layout for no entries, and refilling the list.
 * The adapter stays bound to the single mDatas instance, so a refill is a clear, an addAll and a
 * notify. A configuration change redraws the rows.
 */
package com.calmetia.wordstudy.course.video.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.video.adapter.AlbumDetailsAdapter;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailsFragment extends BaseParentFragment {
    private static final String TAG = "VideoDetailsFragment";

    private RecyclerView rv_details;
    private AlbumDetailsAdapter<AlbumInfoBean.Detail> mAdapter;

    /**
     * Created with the fragment so the adapter in initView binds to the same list that
     * initAlbumDetails refills later.
     */
    private List<AlbumInfoBean.Detail> mDatas = new ArrayList<>();
    private AlbumInfoBean mAlbumInfo;

    public static VideoDetailsFragment newInstance() {
        return new VideoDetailsFragment();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        rv_details = (RecyclerView) rootView.findViewById(R.id.rv_details);
        rv_details.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new AlbumDetailsAdapter<AlbumInfoBean.Detail>();
        mAdapter.setData(mDatas);
        rv_details.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 显示专辑详情
     */
    public void initAlbumDetails(AlbumInfoBean albumInfo) {
        // The info is stored even when null. A null value leads to the error layout below.
        mAlbumInfo = albumInfo;
        if (albumInfo == null) {
            showLoadErrorLayout();
        } else if (CollectionUtils.isEmpty(albumInfo.getDetail())) {
            // 无数据
            showEmptyLayout();
        } else {
            // mAdapter is created in initView, so this branch needs the view to exist. Items are
            // refilled in the bound list.
            mDatas.clear();
            mDatas.addAll(mAlbumInfo.getDetail());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        LogUtil.info(TAG, "onConfigurationChanged() " + configuration.orientation);

        // Null before initView has run, in which case there is nothing to redraw.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_details;
    }
}
