package com.calmetia.statistics.constant;

/**
 * Zero is a real code: PV.exit and StartUp.exit. A bean whose int status was never set therefore
 * reports the same value as an exit. In VV, the status, end_type and play_type codes each reuse 1
 * to 3 in separate fields. Pay mixes String and int codes.
 */
public class ParamContant {

    /**
     * PV定义
     */
    public interface PV {
        //请求成功
        int succ = 2;
        //页面进入
        int enter = 1;
        //页面退出
        int exit = 0;
    }

    /**
     * VV定义
     */
    public interface VV {
        //发起播放
        int play_try = 1;
        //开始播放
        int play_succ = 2;
        //播放结束
        int play_end = 3;
        //自动播放完毕结束
        int end_complete = 1;
        //手动退出结束
        int end_manual = 2;
        //错误导致结束
        int end_error = 3;
        //播放直播
        int play_type_live = 1;
        //播放视频
        int play_type_video = 2;
        //播放音频
        int play_type_audio = 3;
    }

    /**
     * 启动定义
     */
    public interface StartUp {
        //启动
        int start = 1;
        //退后台
        int exit = 0;
        //点击icon
        int active_from_icon = 1;
        //点击push
        int active_from_push = 2;
        //点击app
        int active_from_app = 3;
        //点击h5
        int active_from_h5 = 4;
    }

    /**
     * PUSH定义
     */
    public interface Push {
        //推送展示
        int show = 1;
        //推送点击
        int click = 2;
    }

    /**
     * 发起方式
     */
    public interface Pay {
        //语音
        String initiator_self = "1";
        //机器
        String initiator_other = "2";
        //语音发起下单
        String create_order_try = "1";
        //语音下单成功
        String create_order_succ = "2";
        //语音下单失败
        String create_order_fail = "3";
        //语音提起支付成功
        String status_pay_succ = "4";
        //语音支付失败
        String status_pay_fail = "5";
        //微信支付
        int method_wechat = 1;
        //支付宝支付
        int method_alipay = 2;
        //讯币
        int method_coins = 4;
        //一次购买
        String order_content = "1";
    }
}
