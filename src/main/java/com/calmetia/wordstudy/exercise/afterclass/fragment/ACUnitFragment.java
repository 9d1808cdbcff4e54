/*
 * Shows the after-class unit list in a vertical RecyclerView and sends each tap either to the unit
 * exercise screen or to a VIP purchase dialog. The list is fetched through UnitPresenter only when
 * initLazyData runs, or when the user retries from a load or network error layout. The presenter
 * reports back through loadUnitContentSuccess or loadUnitContentFail, which switch between the
 * list, an empty layout and the error layout. The fragment is on the event bus from initView until
 * onDestroyView, and an UpdateVipEvent in that window redraws the list. Page views are tracked on
 * each switch between visible and invisible.
 */
package com.calmetia.wordstudy.exercise.afterclass.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.afterclass.ACStatistics;
import com.calmetia.wordstudy.exercise.afterclass.activity.UnitExerciseActivity;
import com.calmetia.wordstudy.exercise.afterclass.adapter.ACUnitMainListAdapter;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACUnitListBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACUnitContract;
import com.calmetia.wordstudy.exercise.afterclass.presenter.UnitPresenter;
import com.calmetia.wordstudy.exercise.view.PracticeVipHintLayout;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.event.UpdateVipEvent;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as both the adapter's row click listener and the presenter's view callback, so one instance
 * owns the list, the dialog and the load state.
 */
public class ACUnitFragment extends BaseParentFragment<UnitPresenter>
        implements BaseRecyclerAdapter.OnItemHolderClickListener<ACUnitListBean.UnitTestBean, ACUnitMainListAdapter.ACUnitTestViewHolder>,
        ACUnitContract.View {
    private static final String TAG = "ACUnitFragment";
    private RecyclerView recyclerView;
    private ACUnitMainListAdapter acUnitMainListAdapter;

    /**
     * A null bundle leaves the fragment with no arguments rather than an empty Bundle.
     */
    public static ACUnitFragment of(Bundle bundle) {
        ACUnitFragment fragment = new ACUnitFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected UnitPresenter initPresenter() {
        return new UnitPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onConfigEvent only runs while the
        // view exists.
        EventBusUtils.register(this);
        LogUtil.info(TAG, "initView: ");
        recyclerView = rootView.findViewById(R.id.recycler_view_list);
        // Adds top padding only; the sides and bottom stay at zero.
        recyclerView.setPadding(0, WidgetUtils.dimen20, 0, 0);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        acUnitMainListAdapter = new ACUnitMainListAdapter();
        // The adapter is bound before any data arrives, and rows appear only after
        // loadUnitContentSuccess calls setData.
        acUnitMainListAdapter.bindToRecyclerView(recyclerView);
        acUnitMainListAdapter.setOnItemHolderClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        LogUtil.debug(TAG, "initData: ");
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports the page to PathManager under the parent activity's path id each time it becomes
        // visible, with the three trailing fields empty.
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), "pafterclass_unit", "", "", "");
        // A first argument of 1 with zero time marks the page as shown; onInVisible sends 0 with
        // the measured stay time, so the two calls pair up in each visibility cycle.
        ACStatistics.trackUnitPv(1, 0.0f);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        ACStatistics.trackUnitPv(0, getStayTime());
    }

    @Override
    public void statusLayoutRetry(View view, StatusLayoutType layoutType) {
        super.statusLayoutRetry(view, layoutType);
        // Only the load error and network error layouts trigger a refetch; a retry on any other
        // status type runs just the base behaviour.
        if (layoutType == StatusLayoutType.STATUS_LOAD_ERROR || layoutType == StatusLayoutType.STATUS_NET_ERROR) {
            loadData();
        }
    }

    private void loadData() {
        // The loading layout stays until the presenter calls back into one of the two load methods
        // below.
        showLoadingLayout();
        getPresenter().loadACUnitContent();
    }

    @Override
    public void loadUnitContentSuccess(ACUnitListBean unitListBean) {
        LogUtil.info(TAG, "loadUnitContentSuccess()");
        // A null bean and an empty unit list both lead to the empty layout, and the adapter keeps
        // whatever data it held before.
        if (unitListBean == null || CollectionUtils.isEmpty(unitListBean.getUnitTests())) {
            showCustomLayout(R.layout.layout_ac_unit_list_empty, null);
        } else {
            acUnitMainListAdapter.setData(unitListBean.getUnitTests());
            hideStatusLayout();
        }
    }

    @Override
    public void loadUnitContentFail(int errorCode, String errorMsg) {
        LogUtil.info(TAG, "loadUnitContentFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
        // This error layout is what statusLayoutRetry reacts to, which closes the retry loop.
        showLoadErrorLayout();
        ToastUtil.showShort(errorMsg);
    }

    /**
     * Kept so showBuyVipDialog can refuse to open a second dialog while one is showing, and so the
     * layout's callbacks can dismiss it.
     */
    private ConfigurableDialog mDialog;

    @Override
    public void onItemClick(ACUnitMainListAdapter.ACUnitTestViewHolder viewHolder, ACUnitListBean.UnitTestBean unitBean, View view, int position) {
        LogUtil.info(TAG, "onItemClick() bean = " + unitBean + " position = " + position);
        if (unitBean == null) {
            return;
        }
        ACStatistics.trackUnitClassClick(unitBean.getId() + "");
        // A paid unit (getIsPay() equal to 1) is blocked only for non-VIP sessions; free units,
        // and any unit for a VIP user, go straight to the exercise.
        if (unitBean.getIsPay() == 1 && !UserSession.getInstance().isVip()) {
            showBuyVipDialog(unitBean);
        } else {
            // Capacity 4 matches the four entries put below; the course and textbook ids come from
            // the session at tap time.
            Bundle bundle = new Bundle(4);
            bundle.putString("ac_unit_page_id", unitBean.getId());
            bundle.putSerializable("ac_unit_bean", unitBean);
            bundle.putLong("ac_course_page_id", UserSession.getInstance().getCourseId());
            bundle.putLong("ac_textbook_page_id", UserSession.getInstance().getTextbookId());
            UnitExerciseActivity.openUnitExercisePager(getActivity(), bundle);
        }
    }

    private void showBuyVipDialog(final ACUnitListBean.UnitTestBean unitBean) {
        // Repeated taps while the dialog is up do nothing, so dialogs never stack.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        PracticeVipHintLayout layout = new PracticeVipHintLayout(getActivity());
        layout.setOnResultLayoutListener(new PracticeVipHintLayout.OnResultLayoutListener() {
            @Override
            public void onGotoVip() {
                if (unitBean != null) {
                    ACStatistics.trackUnitOpenVipClick(unitBean.getId() + "");
                }
                // Opens the configured VIP center URL in the bridge web activity, then closes the
                // dialog.
                DSParamBean dsParamBean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
                DSBridgeWebActivity.startDSBridge(getActivity(), dsParamBean);
                mDialog.dismiss();
            }

            @Override
            public void close() {
                mDialog.dismiss();
            }
        });
        // Neither outside touches nor back dismiss the dialog, so only onGotoVip and close in the
        // layout listener end it; its width spans the full screen.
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
    public void initLazyData() {
        super.initLazyData();
        LogUtil.debug(TAG, "initLazyData: ");
        loadData();
    }

    @Subscribe
    public void onConfigEvent(UpdateVipEvent event) {
        if (event == null) {
            return;
        }
        if (acUnitMainListAdapter != null) {
            // Re-binds every row from the adapter's current data without refetching.
            acUnitMainListAdapter.notifyDataSetChanged();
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
    public void onDestroyView() {
        // Unregistered before the base teardown so no event reaches a fragment whose view is gone.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy: ");
    }
}
