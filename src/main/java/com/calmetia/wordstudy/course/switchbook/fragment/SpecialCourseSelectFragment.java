/*
 * Shows themed textbooks as a flat 3-column grid, marks the user's current one and passes a newly
 * tapped book to a CourseSelectListener. createFragment feeds the list through
 * onGetCourseListSuccess, which flags the book whose id matches the textbook id in UserSession.
 * initView then binds allDatas to the adapter. A tap on the whole item or on rl_special_layout
 * ends in selectedTextBook. That method moves the select flag, redraws, sends a tracking event by
 * book type and notifies the listener.
 */
package com.calmetia.wordstudy.course.switchbook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.switchbook.adapter.SwitchSpecialAdapter;
import com.calmetia.wordstudy.course.switchbook.contract.CourseSelectListener;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

public class SpecialCourseSelectFragment extends BaseParentFragment implements BaseRecyclerAdapter.OnItemChildHolderClickListener<TextbookBean, BaseViewHolder>, BaseRecyclerAdapter.OnItemHolderClickListener<TextbookBean, BaseViewHolder> {

    RecyclerView recyclerView;
    private SwitchSpecialAdapter adapter;

    /**
     * Books shown in the grid; onGetCourseListSuccess clears and refills this list in place and
     * never reassigns it.
     */
    private List<TextbookBean> allDatas = new ArrayList<>();
    private long courseId;
    /**
     * Book holding the select flag; selectedTextBook clears its flag before marking another, so
     * the earlier book loses its highlight.
     */
    private TextbookBean mCurTextbookBean;

    private CourseSelectListener selectListener;

    private String TAG = SpecialCourseSelectFragment.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_special_course_switch;
    }

    public static SpecialCourseSelectFragment createFragment(List<TextbookBean> allDatas, CourseSelectListener selectListener){
        SpecialCourseSelectFragment fragment = new SpecialCourseSelectFragment();
        fragment.setAllDatas(allDatas);
        fragment.setSelectListener(selectListener);
        return fragment;
    }
    public void setAllDatas(List<TextbookBean> allDatas) {
        onGetCourseListSuccess(allDatas);
    }

    public void setSelectListener(CourseSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Reads courseId before building the adapter because it chooses the adapter mode: 1 when the
     * id is 0, otherwise 0.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        courseId = UserSession.getInstance().getCourseId();
        initView(view);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        adapter = new SwitchSpecialAdapter<>(getContext());
        adapter.setMode(courseId == 0 ? 1 : 0);
        adapter.setData(allDatas);
        // Unlike the grade grid, this grid keeps default scrolling and uses 3 columns on every
        // device.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildHolderClickListener(this);
        adapter.setOnItemHolderClickListener(this);
    }


    private void notifyAllDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Null input leaves the list empty. The break means only the first book whose id equals the
     * stored textbook id is flagged; with no match, nothing is flagged here.
     */
    public void onGetCourseListSuccess(List<TextbookBean> body) {
        allDatas.clear();
        if (body == null)
            return;
        allDatas.addAll(body);
        long bookId = UserSession.getInstance().getTextbookId();
        LogUtil.debug(TAG, "onGetCourseListSuccess db bookId = " + bookId);
        for (TextbookBean visitBook : allDatas) {
            if (visitBook.getId() == bookId) {
                visitBook.setSelect(true);
                mCurTextbookBean = visitBook;
                break;
            }
        }
        LogUtil.debug(TAG, "onGetCourseListSuccess mCurTextbookBean = " + mCurTextbookBean);
    }

    /**
     * A tap anywhere on the item selects it, the same as a tap on rl_special_layout below.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, TextbookBean item, View view, int position) {
        selectedTextBook(item);
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, TextbookBean item, View view, int position) {
        if (item == null)
            return;

        // Taps on any other child view fall through and do nothing.
        switch (view.getId()) {
            case R.id.rl_special_layout:
                selectedTextBook(item);
                break;
        }
    }


    /**
     * The selection is redrawn before the listener runs. Types 2 to 5 each send their own tracking
     * event, and any other type sends none, but the listener is still told.
     */
    private void selectedTextBook(TextbookBean textbookBean) {
        if (mCurTextbookBean != null) {
            mCurTextbookBean.setSelect(false);
        }
        textbookBean.setSelect(true);
        mCurTextbookBean = textbookBean;
        adapter.notifyDataSetChanged();

        //点击聚焦时，对当前课本进行埋点上传
        if (textbookBean.getType() == 2) {//点击拼音
            TrackEvents.trackTopicPinyinClick();
        } else if (textbookBean.getType() == 3) {//点击多音字
            TrackEvents.trackTopicPolyphoneClick();
        } else if (textbookBean.getType() == 4) {//点击名著赏词
            TrackEvents.trackTopicPoetry16Click();
        } else if (textbookBean.getType() == 5) {//点击100首
            TrackEvents.trackTopicPoetry100Click();
        }

        if (selectListener != null){
            selectListener.onSelectBoook(textbookBean);
        }
    }
}
