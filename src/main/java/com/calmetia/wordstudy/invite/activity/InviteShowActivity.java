/*
 * Shows the invite-a-friend screen: the user's invite code with copy and share buttons, plus
 * invite statistics (number invited, membership days given, membership expiry date). On start,
 * initData opens a progress dialog and asks the presenter for both the statistics and the invite
 * code. The presenter answers through four IView callbacks, and each one hides the dialog and then
 * either fills its views or toasts the error message. The statistics views stay hidden when the
 * response or its invite part is missing. Sharing builds an invite page URL that carries the code
 * and sends it to WeChat.
 */
package com.calmetia.wordstudy.invite.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.invite.bean.InviteCodeBean;
import com.calmetia.wordstudy.invite.bean.InviteShowBean;
import com.calmetia.wordstudy.invite.presenter.InviteShowPresenter;
import com.calmetia.wordstudy.invite.contract.InviteShowContract;
import com.calmetia.wordstudy.utils.ShareDlgHelper;
import com.calmetia.wordstudy.utils.TimeFormatUtils;

/**
 * 邀请好友页面
 */

public class InviteShowActivity extends BaseTidoActivity<InviteShowPresenter> implements View.OnClickListener, InviteShowContract.IView {

    private String TAG = "InviteShowActivity";

    private TextView tvInviteNumber;
    private TextView tvCopy;
    private TextView tvSendFriends;
    private TextView tvInvitePeopleNumber;
    private TextView tvMemberTermTime;
    private TextView tvMemberTermValidity;

    /**
     * A null context is ignored instead of failing on startActivity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, InviteShowActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invite;
    }

    @Override
    protected InviteShowPresenter initPresenter() {
        return new InviteShowPresenter();
    }

    /**
     * Runs the base setup first, then the private overload binds this screen's views.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        setToolBarTitle(R.string.app_invite_name);
        // 邀请码
        tvInviteNumber = view.findViewById(R.id.tv_invite_number);
        tvCopy = view.findViewById(R.id.tv_copy);
        tvSendFriends = view.findViewById(R.id.tv_send_friends);
        // 邀请好友统计数据
        tvInvitePeopleNumber = view.findViewById(R.id.tv_invite_people_number);
        tvMemberTermTime = view.findViewById(R.id.tv_member_term_time);
        tvMemberTermValidity = view.findViewById(R.id.tv_member_term_validity);

        // Both buttons route to onClick, which tells them apart by view id.
        tvSendFriends.setOnClickListener(this);
        tvCopy.setOnClickListener(this);

    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }


    private void setPageData(InviteShowBean entity) {
        if (entity == null) {
            setPageDataDefault();
            return;
        }
        // Without the invite part there is no count or day total to show, so the statistics views
        // are hidden as well.
        InviteShowBean.InviteBean invite = entity.getInvite();
        if (invite == null) {
            setPageDataDefault();
            return;
        }
        // Making the views visible undoes any earlier setPageDataDefault. The expiry date comes
        // from the outer bean, not from invite.
        tvInvitePeopleNumber.setVisibility(View.VISIBLE);
        tvMemberTermTime.setVisibility(View.VISIBLE);
        tvMemberTermValidity.setVisibility(View.VISIBLE);
        // 邀请人数
        tvInvitePeopleNumber.setText(String.valueOf(invite.getCount()));
        // 会员期限
        tvMemberTermTime.setText(String.valueOf(invite.getGiveDays()));
        // 会员有效期至
        tvMemberTermValidity.setText(TimeFormatUtils.formatDate(entity.getExpires()));
    }

    private void setPageDataDefault() {
        tvInvitePeopleNumber.setVisibility(View.GONE);
        tvMemberTermTime.setVisibility(View.GONE);
        tvMemberTermValidity.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // The two requests share one dialog. Whichever callback arrives first hides it, so the
        // other request may still be pending after the dialog disappears.
        showProgressDialog();
        LogUtil.debug(TAG, " -> : initData(): ");
        // 获取邀请统计
        getPresenter().getVipGiveInfo();
        // 获取邀请码
        getPresenter().getInviteCode();
    }

    /**
     * 获取邀请信息成功
     */
    @Override
    public void getVipGiveInfoSucc(InviteShowBean entity) {
        hideProgressDialog();
        // 设置邀请统计数据
        setPageData(entity);
    }

    /**
     * 获取邀请信息失败
     */
    @Override
    public void getVipGiveInfoFail(int code, String msg) {
        hideProgressDialog();
        ToastUtil.showShort(msg);
    }

    /**
     * 获取邀请码成功
     */
    @Override
    public void getInviteCodeSucc(InviteCodeBean code) {
        hideProgressDialog();
        // A null code blanks the text and hides the copy button, so there is nothing to copy.
        if (code == null) {
            tvInviteNumber.setText("");
            tvCopy.setVisibility(View.GONE);
        } else {
            tvInviteNumber.setText(code.getInviteCode());
            tvCopy.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取邀请码失败
     */
    @Override
    public void getInviteCodeFail(int code, String msg) {
        hideProgressDialog();
        ToastUtil.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Copy takes whatever text the code view shows. Share uses the invite code stored in
        // UserSession, not the one fetched on this screen.
        switch (view.getId()) {
            case R.id.tv_copy:
                // 复制邀请码
                MiscUtils.copyToClipboard(this, tvInviteNumber.getText());
                break;
            case R.id.tv_send_friends:
                // 把带邀请码的邀请页分享给微信好友
                Uri.Builder builder = Uri.parse(ConfigManager.getInstance().getUserInvite()).buildUpon();
                builder.appendQueryParameter("code", "" + UserSession.getInstance().getUserInfo().getInviteCode());
                ShareDlgHelper shareDlgHelper = new ShareDlgHelper();
                shareDlgHelper.getShareParam().setSharePageUrl(builder.toString());
                shareDlgHelper.shareToWeChat(this);
                break;
        }
    }
}
