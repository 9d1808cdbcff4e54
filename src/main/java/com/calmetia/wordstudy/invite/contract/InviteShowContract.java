/*
 * Groups the MVP interfaces for the invite screen. The model fetches VIP give info and an invite
 * code asynchronously through DataCallBack. The presenter exposes no-argument triggers for the
 * same two requests. The view receives one success and one failure callback per request, and each
 * failure carries an int error code and a message.
 */
package com.calmetia.wordstudy.invite.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.invite.bean.InviteCodeBean;
import com.calmetia.wordstudy.invite.bean.InviteShowBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public class InviteShowContract {
    public interface IModel extends IBaseParentModel {
        void getVipGiveInfo(DataCallBack<InviteShowBean> callBack);
        void getInviteCode(DataCallBack<InviteCodeBean> callBack);
    }

    public interface IView extends IBaseParentView {
        void getVipGiveInfoSucc(InviteShowBean inviteShowBean);
        void getVipGiveInfoFail(int errorCode, String msg);
        void getInviteCodeSucc(InviteCodeBean inviteCodeBean);
        void getInviteCodeFail(int errorCode, String msg);
    }

    public interface IPresenter extends IBaseParentPresenter {
        void getVipGiveInfo();
        void getInviteCode();
    }
}
