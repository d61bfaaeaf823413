/*
 * Groups event message types as nested static classes. Most carry no fields, so their class alone
 * tells a receiver what happened; the rest hold a small payload such as a room, a flag or a
 * number.
 */
package com.talrera.bean;

import com.talrera.bean.live.LiveRoomBean;

public class EventTypes {


    //关闭直播间
    public static class AudienceClose{
        public LiveRoomBean liveRoomBean;
    }

    //关闭相机页面监听
    public static class TopCamera{}

    //支付成功
    public static class ALPaySuccess {}
    public static class WeiXinPaySuccess {}
    public static class AllPaySuccess {}

    //取娃娃打开指定房间前,清除已打开的playerFragment
    public static class ClearOtherLive{}

    //请求我的余额更新信息
    public static class RequestMyGoldEvent{}

    //发送分享到服务器 微信回调
    public static class SendShareToServer{
        public int shareType;  //1:微信分享成功,2:微信取消分享 3:分享失败
    }
    /**
     * Carries a single int whose codes are not defined here; it is 0 when not set.
     */
    public static class GiveUpKeep{

        public int giveUpType;


    }

    //已关注,客服消息界面订阅/取消订阅,按钮是否显示
    public static class UpdateSubscriStatuEvent{
        public boolean isSubscrition;
    }

    //背景音乐开关
    public static class MusicBackground{
        public boolean open;  //ture是点击打开,false是点击关闭
    }

    //取消关闭的倒计时弹框
    public static class UpdateCountDown{
        public long time;
    }

    //取娃娃页面第一个订单倒计时结束,取消对应的倒计时弹框
    public static class DissmissProgressDialog{}

    /**
     * Carries an avatar and a room id, both strings that are null until assigned.
     */
    public static class ShrinkData{
        public String avatar;
        public String roomId;
    }

    //显示分享邀请好友 领取奖励对话框
    public static class ShowInviteDialog{}

    //绑定手机号
    public static class BindPhone{}

    //蜂巢抽娃娃跳转到抽礼物娃娃界面
    public static class JumpCatchDoll{}

    //霸机行为已记入MyContext.bajiRecord,发送霸机日志
    public static class SendBajiLog{}
}
