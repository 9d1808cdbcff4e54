/*
 * Presenter for the invite screen that forwards each request to InviteShowModel and relays the
 * outcome to the attached view. Each public method casts getModel() to the contract model, starts
 * the async call, and routes success or error to the matching view method. Every callback first
 * checks isDestroyed(), so a response that arrives after teardown is dropped instead of reaching a
 * view that is gone.
 */
package com.calmetia.wordstudy.invite.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.invite.model.InviteShowModel;
import com.calmetia.wordstudy.invite.bean.InviteCodeBean;
import com.calmetia.wordstudy.invite.bean.InviteShowBean;
import com.calmetia.wordstudy.invite.contract.InviteShowContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class InviteShowPresenter extends BaseParentPresenter implements InviteShowContract.IPresenter {
    @Override
    protected IBaseModel createModel() {
        return createInviteShowModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createInviteShowModel();
    }
    /**
     * createModel and createParentModel both call this factory, and each call returns a new
     * InviteShowModel instance. Overriding it changes the model for both.
     */
    protected InviteShowContract.IModel createInviteShowModel() {
        return new InviteShowModel();
    }

    /**
     * The cast of getModel() to IModel holds because the factory methods above supply an
     * InviteShowModel.
     */
    @Override
    public void getVipGiveInfo() {
        ((InviteShowContract.IModel)getModel()).getVipGiveInfo(new DataCallBack<InviteShowBean>() {
            @Override
            public void onSuccess(InviteShowBean inviteShowBean) {
                onVipGiveInfoSuccess(inviteShowBean);
            }
            public void onVipGiveInfoSuccess(InviteShowBean inviteShowBean){
                // Drops the result once the presenter is destroyed, so getAttachedView() is not
                // used after teardown.
                if (isDestroyed()){
                    return;
                }
                ((InviteShowContract.IView)getAttachedView()).getVipGiveInfoSucc(inviteShowBean );
            }

            @Override
            public void onError(int code, String msg) {
                // Failures get the same destroyed check before the code and message are passed
                // through unchanged.
                if (isDestroyed()){
                    return;
                }
                ((InviteShowContract.IView)getAttachedView()).getVipGiveInfoFail(code, msg);
            }
        });
    }

    /**
     * Follows the same request, destroyed check and view dispatch pattern as getVipGiveInfo, only
     * with InviteCodeBean and the invite-code view callbacks.
     */
    @Override
    public void getInviteCode() {
        ((InviteShowContract.IModel)getModel()).getInviteCode(new DataCallBack<InviteCodeBean>() {
            @Override
            public void onSuccess(InviteCodeBean inviteCodeBean) {
                onInviteCodeSuccess(inviteCodeBean);
            }
            public void onInviteCodeSuccess(InviteCodeBean inviteCodeBean){
                if (isDestroyed()){
                    return;
                }
                ((InviteShowContract.IView)getAttachedView()).getInviteCodeSucc(inviteCodeBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()){
                    return;
                }
                ((InviteShowContract.IView)getAttachedView()).getInviteCodeFail(code, msg);
            }
        });
    }
}
