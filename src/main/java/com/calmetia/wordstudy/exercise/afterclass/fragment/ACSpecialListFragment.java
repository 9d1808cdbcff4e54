/*
 * Shows the special textbook categories as a vertical list inside a lazily loaded fragment. On
 * lazy load it shows a loading layout and calls SwitchCoursePresenter.getCourseList with 2. The
 * result arrives in getCourseInfoSuccess or getCourseInfoFail, which fill the adapter or switch to
 * the empty or error layout; retrying from an error layout reloads. Tapping a type 2 row requests
 * storage permission, then opens its jump URL in the bridge web activity. Other rows open the
 * lesson list. It registers on the event bus in initView, unregisters in onDestroyView, and
 * redraws rows when a VIP update event arrives.
 */
package com.calmetia.wordstudy.exercise.afterclass.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.permisson.PermissionCallback;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.switchbook.contract.SwitchCourseContract;
import com.calmetia.wordstudy.course.switchbook.presenter.SwitchCoursePresenter;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.afterclass.ACStatistics;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACLessonListActivity;
import com.calmetia.wordstudy.exercise.afterclass.adapter.ACSpecialListAdapter;
import com.calmetia.wordstudy.exercise.view.PracticeVipHintLayout;
import com.calmetia.wordstudy.permission.PermissionDialogs;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialBean;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.event.UpdateVipEvent;
import com.calmetia.wordstudy.web.sdkinit.X5Initializer;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts both as the adapter's row-click listener and as the SwitchCourse view. Presenter results
 * therefore arrive in the getCourseInfo callbacks of this same instance.
 */
public class ACSpecialListFragment extends BaseParentFragment<SwitchCoursePresenter>
        implements BaseRecyclerAdapter.OnItemHolderClickListener<TextbookBean, ACSpecialListAdapter.ACSpecialListViewHolder>, SwitchCourseContract.IView {
    private static final String TAG = "ACSpecialListFragment";
    private RecyclerView recyclerView;
    private ACSpecialListAdapter acSpecialListAdapter;

    /**
     * Arguments are attached only for a non-null bundle; passing null leaves the fragment with no
     * arguments.
     */
    public static ACSpecialListFragment of(Bundle bundle) {
        ACSpecialListFragment articlesTreeFragment = new ACSpecialListFragment();
        if (bundle != null) {
            articlesTreeFragment.setArguments(bundle);
        }
        return articlesTreeFragment;
    }

    @Override
    protected SwitchCoursePresenter initPresenter() {
        return new SwitchCoursePresenter();
    }

    @Override
    protected int getLayoutResId() {
        // initView looks up recycler_view_list in this layout, so the layout must contain that id.
        return R.layout.layout_recycler_view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Pairs with the unregister in onDestroyView, so onConfigEvent is delivered only while the
        // view exists.
        EventBusUtils.register(this);
        LogUtil.info(TAG, "initView: ");
        recyclerView = view.findViewById(R.id.recycler_view_list);
        // Only top padding is applied, which spaces the first row from the top edge; the left,
        // right and bottom padding stay zero.
        recyclerView.setPadding(0, WidgetUtils.dimen20, 0, 0);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        acSpecialListAdapter = new ACSpecialListAdapter();
        // The adapter starts empty and is filled later by getCourseInfoSuccess.
        acSpecialListAdapter.bindToRecyclerView(recyclerView);
        //点击事件
        acSpecialListAdapter.setOnItemHolderClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        LogUtil.debug(TAG, "initData: ");
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        //上报路径统计
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(),
                "pafterclass_topic", "", "",
                "");
        // Reports here with 1 and a zero stay time, and in onInVisible with 0 and getStayTime().
        // Each visible period therefore produces a pair of page-view reports.
        ACStatistics.trackTopicPv(1, 0F);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        ACStatistics.trackTopicPv(0, getStayTime());
    }

    private void loadData() {
        // The loading layout covers the list until one of the getCourseInfo callbacks replaces it
        // with the content, the empty layout or the error layout.
        showLoadingLayout();
        getPresenter().getCourseList(2);
    }

    @Override
    public void getCourseInfoSuccess(TeachingMaterialBean bean) {
        // Shows the empty layout when bean is null or the special textbook list is empty.
        if (bean == null
                || CollectionUtils.isEmpty(bean.getSpecialTextbookList())) {
            //无数据显示空提示
            showEmptyLayout();
            // Returning here leaves whatever the adapter already held untouched; only the status
            // layout changes.
            return;
        }
        List<TextbookBean> textbookBeans = bean.getSpecialTextbookList();
        acSpecialListAdapter.setData(textbookBeans);
        // Hidden only after setData, so the filled list is what becomes visible.
        hideStatusLayout();
    }

    private void sortTextbookBeanList(List<TextbookBean> textbookBeans) {
        Collections.sort(textbookBeans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareBySort((TextbookBean) o1, (TextbookBean) o2);
            }

            int compareBySort(TextbookBean o1, TextbookBean o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getSort() - o2.getSort();
            }
        });
    }

    @Override
    public void getCourseInfoFail(int code, String msg) {
        // Every failure code leads to the load-error layout. Its retry reaches loadData through
        // statusLayoutRetry.
        LogUtil.error(TAG, "loadSpecialContentFail() errorCode = " + code + " errorMsg = " + msg);
        showLoadErrorLayout();
    }

    @Override
    public void onItemClick(ACSpecialListAdapter.ACSpecialListViewHolder holder, TextbookBean data, View view, int position) {
        LogUtil.info(TAG, "onItemClick() bean = " + data + " position = " + position);
        // A null row item is ignored, so no click statistics are sent for it.
        if (data == null) {
            return;
        }
        ACStatistics.trackTopicClassClick("" + data.getId());
        // Type 2 rows go through the permission check to a web page. All other types open
        // ACLessonListActivity and hand it the whole TextbookBean.
        if (data.getType() == 2) {
            //拼音
            jumpPinYin(data);
        } else {
            Bundle bundle = new Bundle(2);
            bundle.putLong("ac_textbook_page_id", data.getId());
            bundle.putString("ac_lesson_page_title", data.getName());
            ACLessonListActivity.openACLessonListPager(getActivity(), data);
        }
    }

    private void jumpPinYin(final TextbookBean bean) {
        LogUtil.info(TAG, "jumpPinYin() bean = " + bean);
        //检查权限后跳转到拼音页面
        checkPermission(bean.getJumpUrl());
    }

    /**
     * Set to true only in handleGranted. Once true, later taps skip the permission request for the
     * life of this fragment instance.
     */
    boolean hasPermisson = false;

    private void checkPermission(final String jumpUrl) {
        // A grant already recorded goes straight to the web page without asking again.
        if (hasPermisson) {
            jumpToSpecial(jumpUrl);
            return;
        }
        // The result comes back through this callback rather than as a return value, so both
        // handlers first check whether the view still exists.
        PermissionHelper.requestPermissions(new ValueHolder(getActivity()), new PermissionCallback() {
            @Override
            public void onDenied(Object data) {
                // The callback delivers an Object, which is cast to the list of permission names.
                handleDenied((List<String>) data);
            }

            @Override
            public void onGranted(Object data) {
                handleGranted((List<String>) data);
            }

            private void handleDenied(List<String> permissions) {
                // Skips all work once the view is destroyed, since the dialog below needs the
                // activity.
                if (isViewDestroyed()) {
                    return;
                }
                // A grant recorded earlier takes precedence over this denial, so no dialog is
                // shown.
                if (hasPermisson) {
                    return;
                }
                // The dialog is shown only when hasAlwaysDeniedPermission reports true, and it
                // names just the first permission in the list. Otherwise nothing is shown, and the
                // next tap asks again because hasPermisson stays false.
                final boolean resultAlwaysDenied = PermissionHelper.hasAlwaysDeniedPermission(getActivity(),
                        permissions.toArray(new String[0]));
                hasPermisson = false;
                if (resultAlwaysDenied) {
                    PermissionDialogs.showPermissionDeniedDialog(getActivity(), permissions.get(0), false);
                }
            }

            private void handleGranted(List<String> permissions) {
                if (isViewDestroyed()) {
                    return;
                }
                final String[] aNames = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                final boolean alwaysDenied = PermissionHelper.hasAlwaysDeniedPermission(getActivity(), aNames);
                if (!alwaysDenied) {
                    ToastUtil.showShort("请打开文件存储权限");
                    return;
                }
                // Recording the grant before jumping lets the next tap take the fast path in
                // checkPermission.
                hasPermisson = true;
                X5Initializer.initX5();
                jumpToSpecial(jumpUrl);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void jumpToSpecial(String jumpUrl) {
        // TextUtils.isEmpty covers both null and empty, so a row with no jump URL does nothing
        // when tapped.
        if (!TextUtils.isEmpty(jumpUrl)) {
            DSParamBean paramBean = new DSParamBean(jumpUrl, "");
            paramBean.setType(1);
            // This is a plain substring test, so full=1 anywhere in the URL turns on full screen.
            // When it is absent, setFullScreen is not called.
            if (jumpUrl.contains("full=1")) {
                paramBean.setFullScreen(true);
            }
            DSBridgeWebActivity.startDSBridge(getParentActivity(), paramBean);
        }
    }

    private ConfigurableDialog mDialog;

    /**
     * @param bean bean
     * @Description: 弹出开通vip界面
     */
    private void showBuyVipDialog(final TextbookBean bean) {
        if (mDialog != null && mDialog.isShowing()) return;
        PracticeVipHintLayout layout = new PracticeVipHintLayout(getActivity());
        layout.setOnResultLayoutListener(new PracticeVipHintLayout.OnResultLayoutListener() {
            @Override
            public void onGotoVip() {
                if (bean != null) {
                    ACStatistics.trackTopicOpenVipClick("" + bean.getId());
                }
                DSParamBean paramBean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
                DSBridgeWebActivity.startDSBridge(getActivity(), paramBean);
                mDialog.dismiss();
            }

            @Override
            public void close() {
                mDialog.dismiss();
            }
        });
        mDialog = new ConfigurableDialog.DialogBuilder(getActivity())
                .setContentView(layout)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()))
                .setGravity(Gravity.CENTER)
                .build();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.errorWithSource(TAG, "Exercise_record", "showResultDialog()", " 关闭弹框");
            }
        });
        mDialog.show();
    }

    @Override
    public void statusLayoutRetry(View v, StatusLayoutType type) {
        super.statusLayoutRetry(v, type);
        // Only the load-error and network-error layouts reload. Retries from any other status type
        // just run the base handling.
        switch (type) {
            case STATUS_LOAD_ERROR:
            case STATUS_NET_ERROR:
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        LogUtil.debug(TAG, "initLazyData: ");
        // The first request starts here rather than in initData, which only logs.
        loadData();
    }

    @Subscribe
    public void onConfigEvent(UpdateVipEvent event) {
        // Any non-null UpdateVipEvent triggers a redraw; the event's contents are not read.
        if (event == null) {
            return;
        }
        // Registration in initView happens before the adapter is created, hence this null check.
        // notifyDataSetChanged rebinds rows from the data already held and fetches nothing.
        if (acSpecialListAdapter != null) {
            acSpecialListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onResume, onPause, onStop and onDestroy only log after delegating to the base class.
     */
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
    public void onDestroyView() {
        // Unregistering before super tears down the view stops UpdateVipEvent delivery once the
        // RecyclerView is going away.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy: ");
    }
}
