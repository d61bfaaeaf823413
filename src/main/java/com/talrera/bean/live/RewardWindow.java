package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 邀请奖励弹窗 pushed over IM; BaseActivity copies it into an ExpireCoupon.
 * coupon_condition and coupon_extra are in fen, coupon_end in seconds.
 */
@NameSpace(desc = "jabber:iq:doll:rewardWindow")
@Root(name = "query", strict = false)
public class RewardWindow {
    @Element(required = false)
    public String wondow_id;
    @Element(required = false)
    public int coupon_condition;
    @Element(required = false)
    public String coupon_id;
    @Element(required = false)
    public long coupon_end;
    @Element(required = false)
    public String coupon_name;
    @Element(required = false)
    public String coupon_type;
    @Element(required = false)
    public String invite_coin;
    @Element(required = false)
    public int coupon_extra;
}
