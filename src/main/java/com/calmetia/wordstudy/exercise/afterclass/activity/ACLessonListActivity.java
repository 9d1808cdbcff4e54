/*
 * Shows one textbook's lessons in an expandable, grouped list and sends a tapped lesson to the
 * study screen that suits the textbook. The caller hands the textbook over through a shared cache
 * keyed by TAG, not through intent extras. initView reads it back to set the title, id and type.
 * initLazyData shows a loading layout and asks the presenter for the grouped lessons of that id.
 * The success callback fills the list and collects every child lesson into mlessonInfoBeans, while
 * failure shows an error layout whose retry reloads. The screen stays on the event bus from
 * initData to onDestroy, so a VIP update redraws the list.
 */
package com.calmetia.wordstudy.exercise.afterclass.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.afterclass.ACStatistics;
import com.calmetia.wordstudy.exercise.afterclass.LessonAccessChecker;
import com.calmetia.wordstudy.exercise.view.PracticeVipHintLayout;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.read.LessonReaderActivity;
import com.calmetia.wordstudy.specialexercise.selectword.presenter.SelectLessonPresenter;
import com.calmetia.wordstudy.specialexercise.selectword.contract.SelectLessonContract;
import com.calmetia.wordstudy.specialexercise.studyworddetail.activity.WordSpecialDetailActivity;
import com.calmetia.wordstudy.specialexercise.view.ExpandLessonLayout;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.event.UpdateVipEvent;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 课后练习课程列表界面
 */
public class ACLessonListActivity extends BaseTidoActivity<SelectLessonPresenter> implements SelectLessonContract.View, ExpandLessonLayout
        .OnExpandChildItemClickListener {

    /**
     * Serves both as the log tag and as the cache key that openACLessonListPager writes and
     * initView reads, so the two must stay equal.
     */
    private static final String TAG = "ACLessonListActivity";
    /**
     * 可展开列表视图布局
     */
    private ExpandLessonLayout expandLessonLayout;
    /**
     * Kept in a field so showBuyVipDialog can tell whether a dialog is already up and the listener
     * callbacks can dismiss it.
     */
    private ConfigurableDialog mDialog;
    /**
     * 教材 id
     */
    private long mTextBookID;
    /**
     * 教材类型
     */
    private int mTextBookType;
    /**
     * 带回的教材数据
     */
    private TextbookBean mTextbookBean;
    /**
     * lesson 信息
     */
    private List<LessonInfoBean> mlessonInfoBeans = new ArrayList<>();

    /**
     * 打开课后练习列表界面
     *
     * @param context 上下文
     */
    public static void openACLessonListPager(Context context, TextbookBean bean) {
        // A null context cannot start an activity, so the call does nothing.
        if (context == null) {
            return;
        }
        // The intent carries no extras; the textbook travels only through the cache entry written
        // below.
        Intent intent = new Intent();
        intent.setClass(context, ACLessonListActivity.class);
        if (bean != null) {
            // A null bean writes nothing to the cache, so initView then gets whatever the cache
            // holds under TAG, or its null default.
            AppParamsManager.getInstance().getCacheManager().put(TAG, bean);
        }
        context.startActivity(intent);
    }

    @Override
    protected SelectLessonPresenter initPresenter() {
        return new SelectLessonPresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // With no cached textbook, the id and type keep their default 0, the lessons are requested
        // for id 0, and clicks fall through to openACPContentPager.
        mTextbookBean = (TextbookBean) AppParamsManager.getInstance().getCacheManager().get(TAG, null);
        if (mTextbookBean != null) {
            // A blank textbook name falls back to the generic list title string.
            if (StringUtils.isBlank(mTextbookBean.getName())) {
                setToolBarTitle(getString(R.string.ac_lesson_list_title));
            } else {
                setToolBarTitle(mTextbookBean.getName());
            }
            mTextBookID = mTextbookBean.getId();
            mTextBookType = mTextbookBean.getType();
        }
        this.expandLessonLayout = (ExpandLessonLayout) rootView.findViewById(R.id.expand_lesson_layout);
        this.expandLessonLayout.setOnExpandChildItemClickListener(this);
        this.expandLessonLayout.setUseStyle(5);
    }

    @Override
    public void initData() {
        super.initData();
        // Paired with the unregister in onDestroy, which lets onConfigEvent receive UpdateVipEvent
        // while the screen exists.
        EventBusUtils.register(this);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        LogUtil.debug(TAG, "initLazyData: ");
        // The fetch is started from the lazy-load hook rather than initData, behind the loading
        // layout that loadData shows.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        showLoadingLayout();
        // The result comes back through getExpandLessonInfoListSuccess or getLessonWordFail, and
        // each replaces the loading layout.
        getPresenter().getExpandLessonInfoList(mTextBookID);
    }

    @Override
    public void statusLayoutRetry(View view, StatusLayoutType layoutType) {
        super.statusLayoutRetry(view, layoutType);
        // Only load and network errors reload; other status layouts, such as the empty one, get
        // just the base behaviour.
        if (layoutType == StatusLayoutType.STATUS_LOAD_ERROR || layoutType == StatusLayoutType.STATUS_NET_ERROR) {
            loadData();
        }
    }

    @Override
    public void getExpandLessonInfoListSuccess(List<ExpandGroupBean> list) {
        LogUtil.info(TAG, "getExpandLessonInfoListSuccess() list = " + list);
        // A null or empty result shows the empty layout and leaves the list and mlessonInfoBeans
        // unchanged.
        if (CollectionUtils.isEmpty(list)) {
            showEmptyLayout();
            return;
        }
        hideStatusLayout();
        // Flattens every group's children in order, skipping empty groups; groups of 3 and 2
        // lessons add 5 entries. The list is appended to, not cleared first.
        for (ExpandGroupBean group : list) {
            if (!CollectionUtils.isEmpty(group.getSubList())) {
                mlessonInfoBeans.addAll(group.getSubList());
            }
        }
        expandLessonLayout.setData(list);
        // Groups are set first and then all opened, so every lesson is visible without tapping a
        // header.
        expandLessonLayout.expandAllGroup();
    }

    @Override
    public void getLessonWordFail(int errorCode, String errorMsg) {
        LogUtil.error(TAG, "getLessonWordFail() errorCode = " + errorCode + " msg = " + errorMsg);
        // The error layout is what later triggers statusLayoutRetry, which reloads for this
        // status.
        showLoadErrorLayout();
        ToastUtil.showShort(errorMsg);
    }


    @Override
    public void onChildItemClick(int groupPosition, int childPosition, LessonInfoBean lessonInfo) {
        LogUtil.info(TAG, "onItemClick() bean = " + lessonInfo);
        LogUtil.info(TAG, "onItemClick() mTextBookType = " + mTextBookType);
        if (lessonInfo == null) {
            return;
        }
        // The lock check comes before the type dispatch, so a locked lesson opens the VIP dialog
        // whatever the textbook type.
        if (LessonAccessChecker.isLocked(lessonInfo)) {
            //显示购买dialog
            showBuyVipDialog(lessonInfo);
        } else {
            // Type 3 goes to the word detail screen with the textbook id. Types 4 and 5 open the
            // reader with the full flattened lesson list. Any other type opens the practice
            // content screen.
            if (mTextBookType == 3) {
                WordSpecialDetailActivity.start(getActivity(), mTextBookID, lessonInfo, 1);
            } else if (mTextBookType == 4 || mTextBookType == 5) {
                LessonReaderActivity.openLessonReaderPager(getActivity(), mTextbookBean, lessonInfo, mlessonInfoBeans);
            } else {
                openACPContentPager(lessonInfo);
            }
        }
    }

    /**
     * 打开课后练习知识点界面
     *
     * @param lessonInfo 练习课程信息
     */
    private void openACPContentPager(LessonInfoBean lessonInfo) {
        // The keys must match those read in ACPContentActivity.getBundleExtras, or that screen
        // falls back to id 0 and its default title.
        Bundle bundle = new Bundle(2);
        bundle.putLong("ac_lesson_page_id", lessonInfo.getId());
        bundle.putString("ac_lesson_page_title", lessonInfo.getName());
        ACPContentActivity.openACPContentPager(getActivity(), bundle);
    }

    /**
     * 显示vip 购买弹窗
     */
    private void showBuyVipDialog(final LessonInfoBean lessonInfo) {
        // Returns while a dialog is already showing, so repeated taps on locked lessons never
        // stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        PracticeVipHintLayout resultLayout = new PracticeVipHintLayout(this);
        resultLayout.setOnResultLayoutListener(new PracticeVipHintLayout.OnResultLayoutListener() {
            @Override
            public void onGotoVip() {
                //跳转到vip 购买界面
                if (lessonInfo != null) {
                    //统计
                    ACStatistics.trackTopicOpenVipClick("" + lessonInfo.getId());
                }
                // Opens the VIP centre address from ConfigManager in the bridge web page and then
                // dismisses the dialog. mDialog is already assigned by then because show() comes
                // after the build below.
                DSParamBean dsParamBean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
                DSBridgeWebActivity.startDSBridge(getActivity(), dsParamBean);
                mDialog.dismiss();
            }

            @Override
            public void close() {
                mDialog.dismiss();
            }
        });
        // Because the dialog cannot be cancelled by back or an outside touch, only the layout's
        // go-to-VIP and close callbacks dismiss it. Its width is the full screen width.
        mDialog = new ConfigurableDialog.DialogBuilder(getActivity()).setContentView(resultLayout)
                .setCanceledOnTouchOutside(false).setCancelable(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()))
                .setGravity(Gravity.CENTER).build();
        // The dismiss listener only logs; the dialog object stays in mDialog and is replaced on
        // the next call.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.errorWithSource("ACLessonListActivity", "Exercise_record", "showResultDialog()", " 关闭弹框");
            }
        });
        mDialog.show();
    }

    @Subscribe
    public void onConfigEvent(UpdateVipEvent event) {
        // A null event is ignored; otherwise the whole list is redrawn so its items are bound
        // again after a VIP change.
        if (null == event) return;
        if (expandLessonLayout != null) {
            expandLessonLayout.notifyAllDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(TAG, "onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the event bus subscription started in initData.
        EventBusUtils.unregister(this);
        LogUtil.debug(TAG, "onDestroy: ");
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain expand_lesson_layout, which initView casts to
        // ExpandLessonLayout.
        return R.layout.activity_textbook_details;
    }
}
