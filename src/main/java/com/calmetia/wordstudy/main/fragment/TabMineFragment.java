/*
 * Builds and drives the "mine" tab: a profile header, a version row, a VIP card and a menu of rows
 * that each open another screen. initView binds every view, registers on the event bus and reads
 * the cached new-version flag. initData fills name, grade and avatar from UserSession, and
 * onVisible re-syncs them on every show. initLazyData and each UpdateVipEvent run updateVipInfo,
 * which shows the member's expiry date or else the first purchasable product, fetching products
 * when the session holds none. The event bus registration made in initView is undone in
 * onDestroyView.
 */
package com.calmetia.wordstudy.main.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.common.utils.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.calmetia.statistics.utils.CLogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.feedback.activity.FeedBackActivity;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.setting.activity.AppSettingsActivity;
import com.calmetia.wordstudy.sign.util.GradeFormatter;
import com.calmetia.wordstudy.task.activity.TaskActivity;
import com.calmetia.wordstudy.update.manager.AppUpdateManager;
import com.calmetia.wordstudy.user.userprofile.ui.UserInfoActivity;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.vip.VipProductBean;
import com.calmetia.wordstudy.vip.VipProductItem;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.event.UpdateVipEvent;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的界面
 */
public class TabMineFragment extends BaseParentFragment implements View.OnClickListener {


    private static final String TAG = "TabMineFragment";

    private View ll_mine_root_layout;
    private View rrl_version;
    private View rtvCheckNew;
    private TextView tvVersionNum, tvUserName, tvUserClass;
    private LinearLayout llAppSettings;
    private ImageView imgUserHead;
    /**
     * Counts taps on the version row and is never reset, so the debug switches in onClick fire on
     * the third tap and on every tap after it.
     */
    private int checkVersioCount = 0;
    /**
     * VIP card views: product title and both prices are shown to non-members by
     * showVipProductView, while vip_title and vip_desc are shown only to members.
     */
    private TextView vip_new_price;
    private TextView vip_old_price;
    private TextView vip_product_title;
    private TextView vip_title;
    private TextView vip_desc;
    private View vip_layout;

    private TextView tv_vip_buy;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Paired with the unregister in onDestroyView; without it onConfigEvent never receives
        // UpdateVipEvent.
        EventBusUtils.register(this);
        // Calls the private one-argument overload below, not this method again.
        initView(rootView);
        UmengStatistics.onEvent(getContext(), "pv_setting");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化视图
     *
     * @param rootView
     */
    private void initView(View rootView) {
        setToolBarTitle(R.string.app_stting_title);
        ll_mine_root_layout = rootView.findViewById(R.id.ll_mine_root_layout);
        rrl_version = rootView.findViewById(R.id.rrl_version);
        rtvCheckNew = rootView.findViewById(R.id.rtv_check_new);
        tvVersionNum = rootView.findViewById(R.id.tv_version_num);
        imgUserHead = rootView.findViewById(R.id.img_user_head);
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        tvUserClass = rootView.findViewById(R.id.tv_user_class);
        llAppSettings = rootView.findViewById(R.id.ll_app_settings);
        vip_layout=rootView.findViewById(R.id.vip_layout);
        vip_product_title=rootView.findViewById(R.id.vip_product_title);
        vip_new_price=rootView.findViewById(R.id.vip_new_price);
        vip_old_price=rootView.findViewById(R.id.vip_old_price);
        vip_title=rootView.findViewById(R.id.vip_title);
        vip_desc=rootView.findViewById(R.id.vip_desc);

        tv_vip_buy=rootView.findViewById(R.id.tv_vip_buy);
        // On tablets, side padding scales with the shorter screen side; multiplying before the
        // integer division keeps precision, e.g. 1200 * 120 / 1536 = 93 px on each side.
        if(DeviceUtil.isTablet(getContext())){
            int mScreenSide = DeviceUtil.getMinScreenSide(getContext()) * 120 / 1536;
            ll_mine_root_layout.setPadding(mScreenSide, 0, mScreenSide, 0);

        }


        rootView.findViewById(R.id.ll_about_us).setOnClickListener(this);
        rootView.findViewById(R.id.ll_feed_back).setOnClickListener(this);
        rootView.findViewById(R.id.ll_invite).setOnClickListener(this);
        rootView.findViewById(R.id.img_edit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_vip_buy).setOnClickListener(this);
        rootView.findViewById(R.id.ll_daily_task).setOnClickListener(this);

        rrl_version.setOnClickListener(this);
        llAppSettings.setOnClickListener(this);
        tvVersionNum.setText("V" + ClickUtils.getVersionName(getContext()));
        // The red dot shows only when the cached "new_version" flag is true; it defaults to false
        // when nothing is cached.
        Boolean newFiles = AppParamsManager.getInstance().getCacheManager().getValue("new_version", Boolean.class, false);
        if (newFiles) {
            rtvCheckNew.setVisibility(View.VISIBLE);
        } else {
            rtvCheckNew.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        super.initData();

        tvUserName.setText(UserSession.getInstance().getDisplayName());

        tvUserClass.setText(GradeFormatter.format(UserSession.getInstance().getUserInfo().getGrade()));

        // A blank picture URL sets the default avatar resource directly; otherwise the URL is
        // loaded with that default as its placeholder.
        if (!StringUtils.isBlank(UserSession.getInstance().getUserInfo().getUserPic()))
            ImageLoader2.loadUrlWithPlaceholder(getParentActivity(), imgUserHead,
                    UserSession.getInstance().getUserInfo().getUserPic(), UserSession.getInstance().getDefaultAvatar());
        else {
            int defaultRes = UserSession.getInstance().getDefaultAvatar();
            imgUserHead.setImageResource(defaultRes);
        }
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // The VIP card is filled here, not in initData, so the product request runs only on lazy
        // load.
        updateVipInfo();

    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no event reaches this fragment while its views are torn
        // down; the page view is reported with 0 and the stay time, while onVisible reports 1 and
        // 0.
        EventBusUtils.unregister(this);
        TrackEvents.trackMyPv(0, getStayTime());
        super.onDestroyView();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), "my",
                "", "", "");
        TrackEvents.trackMyPv(1, 0);
        // The views are null until initView has run, so each refresh below is guarded.
        if (tvUserClass != null)
        {
            String userClassDisplayNew = GradeFormatter.format(UserSession.getInstance().getUserInfo().getGrade());
            // contentEquals compares the String with the CharSequence from getText, and the text
            // is set only when it differs; the avatar below is reloaded on every show.
            if (!userClassDisplayNew.contentEquals(tvUserClass.getText()))
                tvUserClass.setText(userClassDisplayNew);

        }

        if (tvUserName != null)
        {
            String userNameNew = UserSession.getInstance().getDisplayName();
            if (!userNameNew.contentEquals(tvUserName.getText()))
                tvUserName.setText(userNameNew);
        }

        if (imgUserHead != null) {
            if (!StringUtils.isBlank(UserSession.getInstance().getUserInfo().getUserPic()))
                ImageLoader2.loadUrlWithPlaceholder(getParentActivity(), imgUserHead,
                        UserSession.getInstance().getUserInfo().getUserPic(), UserSession.getInstance().getDefaultAvatar());
            else {
                int defaultRes = UserSession.getInstance().getDefaultAvatar();
                imgUserHead.setImageResource(defaultRes);
            }
        }
    }

    private void updateVipInfo() {
        // Members see the title and expiry date; non-members see a price card or no card at all.
        if (UserSession.getInstance().isVip())
        {
            vip_layout.setVisibility(View.VISIBLE);
            vip_product_title.setVisibility(View.GONE);
            vip_new_price.setVisibility(View.GONE);
            vip_old_price.setVisibility(View.GONE);
            vip_title.setVisibility(View.VISIBLE);
            vip_desc.setVisibility(View.VISIBLE);
            tv_vip_buy.setText(R.string.rebuy_vip);
            // End time is in seconds; it is cast to long before multiplying by 1000, because a
            // value such as 1700000000 * 1000 would overflow int.
            vip_desc.setText("会员到期日：" + DateUtils.format("yyyy-MM-dd", ((long) UserSession.getInstance().getVipInfo().getEndTime()) * 1000L));
        } else
        {
            tv_vip_buy.setText(R.string.buy_vip);
            // Products are requested only when the session has no product object or an empty list;
            // otherwise the session's first product is shown at once.
            if (UserSession.getInstance().getVipProduct() == null
                    || CollectionUtils.isEmpty(UserSession.getInstance().getVipProduct().getProductList()))
            {
                // On success the first returned product is shown; an empty list or an error hides
                // the whole card.
                LoadDataModel.getVipProductInfo2(new DataCallBack<VipProductBean>()
                {
                    @Override
                    public void onSuccess(VipProductBean vipProductBean)
                    {
                        if (!CollectionUtils.isEmpty(vipProductBean.getProductList()))
                        {
                            showVipProductView(vipProductBean.getProductList().get(0));
                        } else
                        {
                            vip_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                        vip_layout.setVisibility(View.GONE);
                    }
                });

            } else
            {
                showVipProductView(UserSession.getInstance().getVipProduct().getProductList().get(0));
            }
        }

    }

    private void showVipProductView(VipProductItem vipProductItem)
    {
        vip_layout.setVisibility(View.VISIBLE);
        vip_product_title.setVisibility(View.VISIBLE);
        vip_new_price.setVisibility(View.VISIBLE);
        vip_old_price.setVisibility(View.VISIBLE);
        vip_title.setVisibility(View.GONE);
        vip_desc.setVisibility(View.GONE);
        // setFlags replaces every paint flag, so anti-alias is set again alongside strike-through
        // for the original price.
        vip_old_price.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        vip_product_title.setText(vipProductItem.getProductName());
        // Prices are in hundredths and only the tenths digit is kept: 1990 gives "¥ 19.9元", 1905
        // gives "¥ 19.0元", and 2000 takes the else branch and gives "¥ 20元".
        if(vipProductItem.getTruePrice()%100>0) {
            vip_new_price.setText("¥ " + vipProductItem.getTruePrice() / 100 + "." + ((vipProductItem.getTruePrice() % 100) / 10) + "元");
        }else {
            vip_new_price.setText("¥ " + vipProductItem.getTruePrice() / 100 +"元");
        }
        // Same formatting as the true price above.
        if(vipProductItem.getOriginalPrice()%100>0) {
            vip_old_price.setText("¥ " + vipProductItem.getOriginalPrice() / 100 + "." + ((vipProductItem.getOriginalPrice() % 100) / 10) + "元");
        }else {
            vip_old_price.setText("¥ " + vipProductItem.getOriginalPrice() / 100 +"元");
        }
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            //编辑个人资料
            case R.id.img_edit: {
                UserInfoActivity.start(getActivity());
                break;
            }

            //关于我们
            case R.id.ll_about_us: {
                DSParamBean dsParamBean = new DSParamBean(ConfigManager.getInstance().getAboutUs(), "关于我们");
                DSBridgeWebActivity.startDSBridge(getParentActivity(), dsParamBean);
                break;
            }

            //每日任务
            case R.id.ll_daily_task:
                TrackEvents.trackMyTaskClick();
                TaskActivity.start(getActivity(), 0);
                break;

            //反馈中心
            case R.id.ll_feed_back:
                TrackEvents.trackMyFeedbackClick();
                FeedBackActivity.start(getParentActivity());
                break;

            //邀请好友H5
            case R.id.ll_invite: {
                TrackEvents.trackMyInviteClick();
                String url = ConfigManager.getInstance().getUserInvite();
                // The invite page gets the user's invite code as a "code" query parameter appended
                // to the configured URL.
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("code", "" + UserSession.getInstance().getUserInfo().getInviteCode());
                DSParamBean dsParamBean_new = new DSParamBean(builder.toString(), "邀请好友");
                DSBridgeWebActivity.startDSBridge(getParentActivity(), dsParamBean_new);
                break;
            }

            //app设置
            case R.id.ll_app_settings: {
                TrackEvents.trackMySetClick();
                AppSettingsActivity.openAppSettingsActivity(getActivity());
                break;
            }

            //检查更新
            case R.id.rrl_version:
                TrackEvents.trackMyEditionClick();
                checkVersioCount++;
                UmengStatistics.onEvent(getContext(), "ev_check_update");
                // Runs on every tap, independent of the tap counter.
                AppUpdateManager.getInstance().checkUpdate(getActivity(), true, true,
                        true, false);
                // Enables the app log, the statistics debug mode and WebView content debugging
                // from the third tap on.
                if (checkVersioCount >= 3) {
                    LogUtil.setEnabled(true);
                    CLogUtil.setDebug(true);
                    WebView.setWebContentsDebuggingEnabled(true);
                }

                break;

                // Last case of the switch, so no break is needed after it.
                case R.id.tv_vip_buy : {
                    TrackEvents.trackMyVipClick();
                    DSParamBean dsParamBean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
                    DSBridgeWebActivity.startDSBridge(getParentActivity(), dsParamBean);
                }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Runs updateVipInfo again when membership changes elsewhere, so the card switches between the
     * price and expiry layouts.
     */
    @Subscribe
    public void onConfigEvent(UpdateVipEvent updateVipEvent) {
        if (updateVipEvent == null) {
            return;
        }
        updateVipInfo();
    }
}
