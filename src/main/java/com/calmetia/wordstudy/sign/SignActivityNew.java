/*
 * Study-calendar screen: a SignHeadView calendar is the RecyclerView header, and the chosen day's
 * study records are listed below it. initData requests the current month's sign-in list and the
 * continuous-sign info. When the month list arrives, the stored year and month are updated, the
 * calendar is redrawn, and the records for the stored day are requested. Those records then
 * replace the list contents. The header view calls back into loadData, loadDayData and
 * signInSaveDate through SignInLoadDataCallBack. A scroll listener fades the header and switches
 * the toolbar colors from the accumulated scroll offset.
 */
package com.calmetia.wordstudy.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;
import com.calmetia.wordstudy.sign.adapter.SignAdapter;
import com.calmetia.wordstudy.sign.bean.ContinuSignBean;
import com.calmetia.wordstudy.sign.bean.SignInListBean;
import com.calmetia.wordstudy.sign.bean.StudyRecordItem;
import com.calmetia.wordstudy.sign.presenter.SignInPresenter;
import com.calmetia.wordstudy.sign.contract.SignInContract;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.view.NormalImageView;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;

import java.util.ArrayList;
import java.util.List;

public class SignActivityNew extends BaseParentActivity<SignInPresenter> implements View.OnClickListener, SignHeadView.SignInLoadDataCallBack, SignInContract.IView {

    private TextView topbar_title;
    private NormalImageView iv_back;
    private RelativeLayout toolbar_layout;

    //header里面的日历
    private SignHeadView headView;
    //日历下面跟着的数据列表
    private RecyclerView mRecyclerView;
    private SignAdapter adapter;
    private List<StudyRecordItem> list;

    /**
     * Start from the header's current date. mDay is updated on every day request and reused
     * whenever a month finishes loading.
     */
    private int mYear, mMonth, mDay;
    /**
     * True while a day request is outstanding; either day callback clears it.
     */
    private boolean isBusy;

    private String TAG = "SignActivityNew";
    //头部图片高度
    private int viewHeight;
    /**
     * Running sum of vertical scroll deltas, in pixels.
     */
    private int listY;
    private int toolbarHeight;

    public static void start(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, SignActivityNew.class);
        context.startActivity(intent);
    }

    @Override
    protected SignInPresenter initPresenter() {
        return new SignInPresenter();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sign_in_new;
    }

    @Override
    public void initView(View mainView, @Nullable Bundle savedInstanceState) {
        topbar_title = (TextView) findViewById(R.id.topbar_title);
        iv_back = (NormalImageView) findViewById(R.id.iv_back);
        toolbar_layout = (RelativeLayout) findViewById(R.id.toolbar_layout);

        // The toolbar starts in the blue style because the list starts unscrolled.
        topbar_title.setText("学习日历");
        iv_back.setOnClickListener(this);
        setToolbarBackGroundColor(false);
        initview(mainView);
    }

    /**
     * Toolbar的背景色 字体颜色等根据滑动的距离而变化
     */
    private void setToolbarBackGroundColor(boolean isBgWhite) {
        // true gives a white background, dark title and black back icon; false gives a blue
        // background, white title and white back icon.
        if (isBgWhite) {
            topbar_title.setTextColor(getResources().getColor(R.color.color_333333));
            toolbar_layout.setBackgroundColor(getResources().getColor(R.color.white));
            iv_back.setImageResource(R.drawable.icon_back_black);
        }else{
            topbar_title.setTextColor(getResources().getColor(R.color.white));
            toolbar_layout.setBackgroundColor(getResources().getColor(R.color.bg_4ebdf7));
            iv_back.setImageResource(R.drawable.icon_back_white);
        }
    }

    private void initview(View view) {
        headView = new SignHeadView(this);
        headView.setSignInLoadDataCallBack(this);
        //第一个View的高度
        viewHeight = DisplayUtils.dpToPx(138);
        toolbarHeight = DisplayUtils.dpToPx(42);
        mYear = headView.getCurYear();
        mMonth = headView.getCurMonth();
        mDay = headView.getCurDay();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SignAdapter();
        list = new ArrayList<>();
        adapter.setData(list);
        // The calendar is added as a header, so it sits above the study records.
        adapter.addHeaderView(headView);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动总高度
                listY += dy;
                // Fades linearly with the scroll offset: if viewHeight is 414 px, listY = 207
                // gives (414 - 207) / 414 = 0.5, and listY = 0 gives 1.
                float alpha = ((float) viewHeight - Math.abs(listY)) / viewHeight;
                logI("dy=" + dy, "listY=" + listY);
                //底部背景色随滑动距离发生改变
                headView.setBackgreadColor(alpha, R.color.bg_4ebdf7);

                // The switch happens at the toolbar height, not the header height: with
                // toolbarHeight = 126 px, listY = 100 stays blue and listY = 130 turns white.
                if (listY > toolbarHeight) {
                    setToolbarBackGroundColor(true);
                }else{
                    setToolbarBackGroundColor(false);
                }

            }
        });
    }

    @Override
    public void initData() {
        LogUtils.log(TAG, "initData(): start");
        // The month request and the continuous-sign request are independent; the day records
        // follow from the month's success callback.
        loadData(mYear, mMonth);
        getPresenter().getContinuSign();
    }

    /**
     * 加载每月的日历
     */
    @Override
    public void loadData(int year, int month) {
        // The progress dialog is hidden in both month callbacks.
        showProgressDialog();
        getPresenter().getSignInList(year, month);
    }

    /**
     * 日历签到
     */
    @Override
    public void signInSaveDate() {
        getPresenter().signInSaveDate();
    }

    /**
     * 加载每日的
     *
     * @param year
     * @param month
     * @param day
     */
    @Override
    public void loadDayData(int year, int month, int day) {
        // mDay is stored before the busy check. A day tapped while a request is pending is not
        // fetched, but it is still the day used on the next month load.
        mDay = day;
        if (isBusy) {
            return;
        }
        isBusy = true;
        getPresenter().getStudyDataInDayDate(year, month, day);
    }

    /**
     * 获取日历失败
     *
     * @param errorCode
     * @param errorMessage
     */
    @Override
    public void getSignInListFail(int errorCode, String errorMessage) {
        hideProgressDialog();
    }

    /**
     * 获取日历成功
     *
     * @param year
     * @param month
     * @param data
     */
    @Override
    public void getSignInListSuccess(int year, int month, SignInListBean data) {
        hideProgressDialog();
        // Stores the year and month first and triggers the day request. The calendar is then
        // filled and scrolled to the stored day.
        updateYearMonth(year, month, mDay);
        headView.setSignInListBean(data);
        headView.updateDate(year, month, data);
        headView.scrollToCalendar(year, month, mDay);
    }

    /**
     * 获取每天学习信息成功
     *
     * @param studyRecordItem
     */
    @Override
    public void getStudyDataInDayDateSuccess(List<StudyRecordItem> studyRecordItem) {
        isBusy = false;
        // Replaces the contents of the same list object handed to the adapter in initview rather
        // than assigning a new list, then notifies the adapter.
        list.clear();
        list.addAll(studyRecordItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取每天学习信息失败
     *
     * @param errorCode
     * @param errorMessage
     */
    @Override
    public void getStudyDataInDayDateFail(int errorCode, String errorMessage) {
        // Clears the busy flag so the next day tap can request again.
        isBusy = false;
        list.clear();
        list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getContinuSignSuccess(ContinuSignBean data) {
        headView.updateSignInfo(data);
    }

    @Override
    public void signInSaveDateSuccess() {
        headView.setSigned(true);
        // Marks the header as signed, then adds score through ScoreHelper.
        ScoreHelper.getInstance().addScore(101);
    }

    /**
     * 切换 年月
     *
     * @param year
     * @param month
     * @param day
     */
    private void updateYearMonth(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        headView.setTextMonthDay(year, month, day);
        // Goes through loadDayData, so it is skipped while an earlier day request is still
        // pending.
        loadDayData(mYear, mMonth, mDay);
    }

    private void logI(String method, String msg) {
        LogUtils.info(TAG, LogTags.signInTag, method + "()" + msg, "线程 =" + Thread.currentThread().getName());
    }

    private void logE(String method, String msg) {
        LogUtils.error(TAG, LogTags.signInTag, method + "(): " + msg, "线程 =" + Thread.currentThread().getName());
    }

    @Override
    public void onClick(View view) {
        // Only the custom back icon is handled; it closes the screen.
        if (view.getId() == R.id.iv_back){
            finish();
        }
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.toolbar_sign_in_layout;
    }
}
