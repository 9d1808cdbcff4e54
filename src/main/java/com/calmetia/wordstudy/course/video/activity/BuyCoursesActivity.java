/*
 * Shows an order preview for one course item, lets the user pick a payment method, creates an
 * order through the presenter and starts WeChat payment from it. Data flows from the intent extras
 * (content id and type) into the preview request; the preview result fills the header, preselects
 * pay id 1001 and drives the price on the buy button. A buy click creates an order, and its
 * success stores the order and launches payment. Completion is detected either by the pay callback
 * or by an order query on the next resume, and both routes post a purchase event and close the
 * page.
 */
package com.calmetia.wordstudy.course.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.dialog.BaseCommonDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.utils.BuyCount;
import com.calmetia.wordstudy.course.video.adapter.BuyWaysAdapter;
import com.calmetia.wordstudy.course.video.adapter.holder.BuyWaysHolder;
import com.calmetia.wordstudy.course.video.presenter.BuyCoursesPresenter;
import com.calmetia.wordstudy.course.video.bean.BuyCoursesBean;
import com.calmetia.wordstudy.course.video.bean.OrderBean;
import com.calmetia.wordstudy.course.video.bean.OrderQueryBean;
import com.calmetia.wordstudy.course.video.contract.BuyCoursesContract;
import com.calmetia.wordstudy.event.RechargeOrBuyEvent;
import com.calmetia.wordstudy.pay.PayCallBack;
import com.calmetia.wordstudy.pay.PayManager;
import com.calmetia.wordstudy.pay.WeChatBean;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.PayUtils;
import com.calmetia.wordstudy.view.RecyclerViewItemDecoration;

public class BuyCoursesActivity
        extends BaseTidoActivity<BuyCoursesPresenter>
        implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemHolderClickListener<BuyCoursesBean.PayWaysBean, BuyWaysHolder>,
        BuyCoursesContract.IBuyCoursesView,
        PayCallBack
{

    private static final String      TAG                = "BuyCoursesActivity";
    /**
     * Intent extra keys written by start and read back in initView; both must use the same
     * constants.
     */
    public static final String       KEY_CONTENT_ID     = "key_content_id";
    public static final String       KEY_CONTENT_TYPE   = "key_content_type";
    /*服务请求后获取到的服务器订单号*/
    private              String      orderId            = "";
    //创建订单失败弹窗
    private              BaseCommonDialog orderFailDialog;
    /**
     * Header widgets are found in headView, which is inflated as the adapter header, while the buy
     * button lives in the activity layout itself.
     */
    ImageView             imgAuthorHead;
    TextView              tvCoursesName;
    TextView              tvSectionNumber;
    TextView              tvCoursesPrice;
    TextView              tvCoursesPriceNumber;
    TextView              tvGotoBuy;
    private PayManager        payManager;
    private BuyWaysAdapter    buyWaysAdapter;
    RecyclerView              recyclerView;
    private View              headView;
    //微信支付发起成功标识
    private boolean           isWxPayAction;
    private String     contentId;
    private int        contentType;
    /**
     * Stored only when order creation returns app pay params; it supplies the trade number that
     * onResume needs for the order query.
     */
    private OrderBean  orderBean;
    /**
     * The selected payment method: it is null until the preview matches pay id 1001 or the user
     * taps a row, and clickBuyBtn refuses to buy while it is null.
     */
    private BuyCoursesBean.PayWaysBean curPayWaysBean;
    /*服务器返回的订单预览数据*/
    private BuyCoursesBean buyCoursesBean;

    /**
     * Does nothing, apart from a debug log, when context is null, contentId is blank, or
     * contentType is anything other than 12 or 13.
     */
    public static void start(Context context, String contentId, int contentType) {
        if (context == null || StringUtils.isBlank(contentId)) {
            LogUtil.debug(TAG, "start : context is null 或者 contentId is null ...");
            return;
        }
        if (contentType == 12 || contentType == 13) {
            Intent intent = new Intent(context, BuyCoursesActivity.class);
            intent.putExtra(KEY_CONTENT_ID, contentId);
            intent.putExtra(KEY_CONTENT_TYPE, contentType);
            context.startActivity(intent);
        }
        else {
            LogUtil.debug(TAG, "start : 不是定义的类型不启动课程购买页 ...");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app triggers this query with both the server order id and the
        // trade number; it is skipped when orderBean is null, but the button is still restored.
        if (isWxPayAction) {
            logI("onResume", "开始查询订单，orderId：" + orderId);
            if (orderBean != null) {
                getPresenter().queryOrder(orderId, orderBean.getTradeNo());
            }
            setBottomInfo();
        }
    }

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.WHITE;
    }

    @Override
    protected BuyCoursesPresenter initPresenter() {
        return new BuyCoursesPresenter();
    }

    public void pvCount(int run) {
    }

    /**
     * initRecycleView must run before findById, because findById reads views out of headView,
     * which is only inflated there.
     */
    @Override
    public void initView(View mRootView, @Nullable Bundle savedInstanceState) {
        setToolBarTitle(R.string.buy_course);
        //埋点
        UmengStatistics.onEvent(getContext(), "pv_content_pay");
        payManager = new PayManager();
        payManager.init(this);
        contentId = getIntent().getStringExtra(KEY_CONTENT_ID);
        contentType = getIntent().getIntExtra(KEY_CONTENT_TYPE, 0);
        initRecycleView();
        findById();
        pvCount(1);
    }

    private void findById() {
        imgAuthorHead = headView.findViewById(R.id.img_author_head);
        tvCoursesName = headView.findViewById(R.id.tv_courses_name);
        tvSectionNumber = headView.findViewById(R.id.tv_section_number);
        tvCoursesPrice = headView.findViewById(R.id.tv_courses_price);
        tvCoursesPriceNumber = headView.findViewById(R.id.tv_courses_price_number);
        tvGotoBuy = findViewById(R.id.tv_goto_buy);
        tvGotoBuy.setEnabled(true);
        tvGotoBuy.setOnClickListener(this);
    }

    public void initRecycleView() {
        recyclerView = findViewById(R.id.recycler_view);
        buyWaysAdapter = new BuyWaysAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(buyWaysAdapter);
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(this));
        buyWaysAdapter.setOnItemHolderClickListener(this);
        // Inflated with no parent and added as the adapter header, so the course summary scrolls
        // together with the payment rows.
        headView = LayoutInflater.from(this).inflate(R.layout.view_buy_courses_head, null, false);
        buyWaysAdapter.addHeaderView(headView);
        setProgressDialogCancel(false, false);
    }

    @Override
    public void initData() {
        // The progress dialog is hidden again by onGetData or onGetError, whichever the presenter
        // calls back.
        showProgressDialog();
        getData();
    }

    public void getData() {
        logI("getData", "开始获取订单预览数据,contentId:" + contentId + ";contentType:" + contentType);
        getPresenter().orderPreview(contentId, contentType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_buy:
                // If WeChat is not available the click is ignored here, with no message from this
                // method.
                if (PayManager.isWeChatAvailable(this)) {
                    clickBuyBtn();
                }
                break;
        }
    }

    /**
     * Requires non-null curPayWaysBean and buyCoursesBean, because getPayId and getPrice
     * dereference them. The button is disabled and relabelled so repeated taps cannot start a
     * second order; setBottomInfo later re-enables it.
     */
    public void createOrder() {
        logI("createOrder", "用户购买，开始创建订单!");
        tvGotoBuy.setEnabled(false);
        tvGotoBuy.setText(getResources().getString(R.string.buy_progress));
        int payWay = curPayWaysBean.getPayId();
        // The first countPay argument marks the stage: "1" here, "2" when creation succeeds, "3"
        // when it fails, "4" on pay success and "5" on pay failure.
        BuyCount.countPay("1", 1, getPrice(), "", "", "1");
        //创建订单：
        getPresenter().createOrder(contentId, contentType, payWay, getPrice());
        // Cleared right after the request so that a resume before the new result arrives does not
        // query an older order.
        orderId = "";
        isWxPayAction = false;
    }

    @Override
    public void onCreateOrderSuccess(int payWay, OrderBean orderBean) {
        logI("onCreateOrderSuccess", "购买创建订单成功,payWay:" + payWay + ";orderBean:" + orderBean);
        hideProgressDialog();
        LogUtil.error(TAG, "buy courses create order after pay begin ....");
        // Without app pay params nothing is stored, no payment starts, and the button stays
        // disabled with its progress text.
        if (orderBean.getAppPayParams() == null) {
            return;
        }
        BuyCount.countPay("2", 1, getPrice(), orderBean.getOrderId(), "", "1");
        // 保存订单信息，用于支付后查询订单
        this.orderBean = orderBean;
        orderId = orderBean.getOrderId();
        // 微信支付
        if (payWay == 1001) {
            logI("onCreateOrderSuccess", "创建订单成功，开始调用微信支付：payManager:" + payManager);
            if (payManager != null) {
                WeChatBean bean = orderBean.getAppPayParams();
                payManager.payWithWeChat(
                        bean.getAppId(),
                        bean.getTimestamp(),
                        bean.getMerchantId(),
                        bean.getPrepayId(),
                        bean.getNonceStr(),
                        bean.getPk(),
                        bean.getSign(),
                        "app data"
                );
                // Set after the pay call, so the resume that follows the return from WeChat
                // queries this order.
                isWxPayAction = true;
            }
        }
    }

    @Override
    public void onCreateOrderFail(int reason, String msg) {
        logE("onCreateOrderFail", "购买创建订单失败！errorCode：" + reason + "；msg:" + msg);
        BuyCount.countPay("3", 1, getPrice(), "", String.valueOf(reason), "1");
        hideProgressDialog();
        // Re-enables the button and shows the price again, so the user can retry.
        setBottomInfo();
    }

    @Override
    public void onGetData(BuyCoursesBean coursesBean) {
        logI("onGetData", "购买课程，获取订单预览数据成功，coursesBean：" + coursesBean);
        hideProgressDialog();
        if (coursesBean == null) {
            return;
        }
        this.buyCoursesBean = coursesBean;
        // The header image, title and lecture count come straight from the preview; getImage is
        // dereferenced with no null check.
        loadImg(imgAuthorHead, coursesBean.getImage().getImageUrl(), 105, 59);
        tvCoursesName.setText(coursesBean.getTitle());
        tvSectionNumber.setText("共" + coursesBean.getMediaTotal() + "讲");
        // If no method has pay id 1001, curPayWaysBean stays null and a buy click shows the
        // choose-a-method toast.
        setPayWaysData(coursesBean, 1001);
        updataPayView();
    }

    /**
     * Every entry whose id matches is marked selected, and the last match becomes the current one;
     * the adapter is given data only when the method list is non-null.
     */
    public void setPayWaysData(BuyCoursesBean coursesBean, int defaultPayWay) {
        if (coursesBean.getPayMethods() == null) {
            return;
        }
        for (BuyCoursesBean.PayWaysBean buyWaysBean : coursesBean.getPayMethods()) {
            if (defaultPayWay == buyWaysBean.getPayId()) {
                buyWaysBean.setSelect(true);
                this.curPayWaysBean = buyWaysBean;
            }
        }
        buyWaysAdapter.setData(coursesBean.getPayMethods());
    }

    /**
     * The VIP price applies only when vipFree is 0, the user is a VIP and vipPrice is above 0.
     * Example: price 1990, vipPrice 990, vipFree 0 for a VIP gives 990; with vipFree 1 it gives
     * 1990. Throws if called before the preview has arrived.
     */
    private long getPrice() {
        return buyCoursesBean.getVipFree() == 0 && UserSession.getInstance().isVip() && buyCoursesBean.getVipPrice() > 0
                ? buyCoursesBean.getVipPrice() : buyCoursesBean.getPrice();
    }

    /**
     * Called after failure, cancel, resume and selection to put the button back into its
     * clickable, priced state; before the preview arrives it only logs.
     */
    public void setBottomInfo() {
        if (buyCoursesBean != null && tvGotoBuy != null) {
            tvGotoBuy.setEnabled(true);
            // The price is held in fen and formatted as yuan for the button label, so 1990 is
            // shown as the yuan value of 1990 fen.
            tvGotoBuy.setText(getString(R.string.buy_price_btn, PayUtils.formatFenToYuan(getPrice())));
        } else {
            logE("setBottomInfo", "设置底部信息错误,buyCoursesBean:" + buyCoursesBean + ";tvGotoBuy:" + tvGotoBuy);
        }
    }

    protected void loadImg(ImageView imgAuthorHead, String imageUrl, int width, int height) {
        ImageLoader2.loadImage(this, imgAuthorHead, imageUrl);
    }

    @Override
    public void onGetError(int errorCode, String msg) {
        logI("onGetError", "购买课程，获取订单预览数据失败，errorCode：" + errorCode + ";msg:" + msg);
        hideProgressDialog();
    }

    @Override
    public void onOrderQuerySuc(OrderQueryBean bean) {
        logI("onOrderQuerySuc", "购买课程，订单查询成功！orderQueryBean：" + bean);
        if (bean == null) {
            return;
        }
        //支付成功后发送消息
        if (bean.getTradeStatus() == 1) {
            sendPaySuccessMsg();
        }
    }

    @Override
    public void onItemClick(BuyWaysHolder holder, BuyCoursesBean.PayWaysBean payWaysBean, View view, int position) {
        logI("onItemClick", "用户点击Item，选择支付：payWaysBean：" + payWaysBean);
        if (!payWaysBean.isSelect()) {
            payWaysBean.setSelect(true);
        }
        if (curPayWaysBean != null && payWaysBean != curPayWaysBean) {
            curPayWaysBean.setSelect(false);
        }
        curPayWaysBean = payWaysBean;
        setBottomInfo();
        buyWaysAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, while the pay manager is released only after it.
        pvCount(0);
        super.onDestroy();
        if (payManager != null) {
            payManager.release();
        }
    }

    /**
     * Reached from onPaySuccess and from a successful order query; it posts the content type and
     * id so other screens can react, then closes this page.
     */
    public void sendPaySuccessMsg() {
        logI("sendPaySuccessMsg", "支付成功发送消息！");
        ToastUtil.showShort(getResources().getString(R.string.buy_success));
        EventBusUtils.post(new RechargeOrBuyEvent(contentType, this.contentId));
        finish();
    }

    @Override
    public void onPaySuccess(int type) {
        logI("onPaySuccess", "购买课程，支付成功！payType：" + type);
        BuyCount.countPay("4", 1, getPrice(), orderId, "", "1");
        sendPaySuccessMsg();
    }

    @Override
    public void onPayFail(int type, String transactionId, String errMsg) {
        logE("onPayFail", "购买课程，支付失败！payType:" + type + " ;errorCode:" + transactionId + " ;msg:" + errMsg);
        // The transactionId argument is recorded as the failure code. isWxPayAction stays true, so
        // the next resume still queries the order.
        BuyCount.countPay("5", 1, getPrice(), orderId, transactionId, "1");
        ToastUtil.showShort(errMsg);
        setBottomInfo();
    }

    @Override
    public void onPayCancel(int type) {
        logE("onPayCancel", "购买课程，支付取消！payType：" + type);
        // Only restores the button; the stored order and the flag are left unchanged.
        setBottomInfo();
    }

    private void showOrderFailDialog(final int type) {
        final String newPrice = String.valueOf(getPrice());
        logI("showOrderFailDialog", "初始化价格不符创建订单失败弹窗,type:" + type + ";newPrice:" + newPrice);
        if (orderFailDialog == null) {
            orderFailDialog = new BaseCommonDialog(this);
        }
        if (orderFailDialog.isShowing()) {
            return;
        }
        orderFailDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void onLeft() {
                //取消
                BuyCoursesActivity.this.finish();
            }

            @Override
            public void onRight() {
                //继续支付
                if (type != 1) {
                    BuyCoursesActivity.this.showProgressDialog();
                    BuyCoursesActivity.this.createOrder();
                }
            }
        });
        String message = "由于价格调整,应付金额变为" + PayUtils.formatFenToYuan(Double.parseDouble(newPrice));
        message += "元";
        orderFailDialog.setTexts(getResources().getString(R.string.warm_prompt),
                message,
                getResources().getString(R.string.cancel_to_pay),
                getResources().getString(R.string.continue_to_pay));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_courses;
    }

    /**
     * Info logs carry TAG plus the "Pay_course" category, and the method name is passed separately
     * for filtering.
     */
    private void logI(String method, String msg) {
        LogUtils.logInfo(TAG, "Pay_course", method, msg);
    }

    private void logE(String method, String msg) {
        LogUtils.logDebug(TAG, "Pay_course", method, msg);
    }

    /**
     * Just delegates to setBottomInfo, which refreshes the price shown on the button after a
     * preview is loaded.
     */
    private void updataPayView() {
        setBottomInfo();
    }

    /**
     * Checks that a preview has been loaded and a method is selected before creating an order, so
     * createOrder and getPrice never see null there.
     */
    private void clickBuyBtn() {
        if (buyCoursesBean == null) {
            logE("onClick", "用户点击，buyCoursesBean is null !");
            return;
        }
        if (curPayWaysBean == null) {
            ToastUtil.showShort("请您选择支付方式！");
            return;
        }
        showProgressDialog();
        createOrder();
    }
}
