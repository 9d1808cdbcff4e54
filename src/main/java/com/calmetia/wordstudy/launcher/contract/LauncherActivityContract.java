/*
 * Groups the launcher's three MVP roles. The Presenter drives startup, the version check, app
 * data, the city code, global params, the protocol fetch and user loading. The LaunchModel returns
 * update data through a DataCallBack and protocol data as a PreLoginBean through a
 * BaseCallBackAdapter. The View starts, shows and finishes the registration protocol. The
 * presenter exposes a dealt-with-protocol flag through isHasDealProtocol and setHasDealProtocol.
 * dealProtocol takes a loginTime and updateTime of the same types that showRegistProDialog
 * receives.
 */
package com.calmetia.wordstudy.launcher.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.launcher.bean.PreLoginBean;
import com.calmetia.wordstudy.wordstudybase.inter.BaseCallBackAdapter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * 启动页的接口
 */

public interface LauncherActivityContract {

    interface View extends IBaseParentView {
        void startProtocol();
        void finishProtocol();

        /*
         * 注册协议
         * */
        void showRegistProDialog(boolean offical, long loginTime, String updateTime);

        /**
         * 初始化注册协议
         */
        void initProtocol();
    }

    interface Presenter extends IBaseParentPresenter {
        /**
         * 启动后，处理相关业务逻辑
         */
        void startUp(int type);

        /**
         * 检测升级
         */
        void updateAppVersion();

        /**
         * 初始化App数据
         */
        void initAppData();

        /**
         * 检测城市编码
         */
        void checkCityCode();

        /**
         * 初始化公共参数
         */
        void initGlobalParams();

        /**
         * 获取配置
         */
        void updateProtocol();

        /*
        * 是否已经处理协议
        * */
        boolean isHasDealProtocol();

        /*
        * 设置已经处理协议过
        * */
        void setHasDealProtocol(boolean hasRegisProtocol);
        /*
         * 用户同意注册协议
         * */
        void dealProtocol(long loginTime, String updateTime);

        /**
         * 获取用户信息
         */
        void loadUserData();
    }

    /**
     * startUp here mirrors the presenter's startUp(int type) signature, while both fetch methods
     * hand back results only through their callbacks.
     */
    interface LaunchModel extends IBaseParentModel {
        /**
         * 启动后业务处理
         */
        void startUp(int type);

        /**
         * 升级数据获取
         */
        void updateAppVersion(DataCallBack dataCallBack);

        /**
         * 获取协议相关数据
         */
        void updateProtocol(BaseCallBackAdapter<PreLoginBean> adapter);

    }
}
