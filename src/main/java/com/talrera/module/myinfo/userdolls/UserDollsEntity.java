/*
 * Holds one page of a user's doll records along with counts, coupons and delivery options. The
 * static helpers map an order status code to a label and to a badge drawable. Dolls is the row
 * type that DollsAdapter binds.
 */
package com.talrera.module.myinfo.userdolls;

import com.ruicong.fkwwc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDollsEntity implements Serializable {

    // 订单状态
    public static final int Expired = -1;
    public static final int UnDeliver = 0;
    public static final int Delivered = 1;
    public static final int Notsigned = 2;
    public static final int Signed = 3;
    public static final int Problem = 4;
    public static final int RETRY = 5;
    public static final int INVALID = 6;
    public static final int DEDUCTION = 7;

    public int couponCount;
    public List<Integer> couponList;
    public int dollAmount;    //娃娃数量
    public int count;     //网络请求到的总共记录
    public int noSubmitCount;     //可提交数量
    public float price;
    public String more;
    // count和noSubmitCount是兑换币参数


    //配送方式
    //    appType:0:unity, 1:苹果, 2:h5
    public List<ExpressEntity> expressConfList;

    //   //道具显示Type
    // EnsurePresent = 30, //保底激光
    // ChargePresent = 31, //充值赠送
    // KefuPresent = 32, //客服赠送
    // ActPresent = 33, //excel
    // SignPresent = 34, //每日签到赠送
    // ChangeGoods = 35, //兑换币赠送
    public static int EnsurePresent = 30, ChargePresent = 31, KefuPresent = 32, ActPresent = 33, SignPresent = 34,
            ChangeGoods = 35, Gashapon = 50;

    /**
     * The rows of this page, passed to the adapter's onLoadSuccess.
     */
    public ArrayList<Dolls> list;

    /**
     * Expired (-1) returns "已过期" early. Problem (4) is remapped to Delivered (1) before the
     * lookup, so it returns "已发货". Any other value below 0 or above 7 falls back to index 1. For
     * example, RETRY (5) gives array[5] "已重发" and 9 gives "已发货".
     */
    public static String getStatusString(int status) {

        if (status == Expired) {
            return "已过期";
        }

        if (status == Problem) {
            status = Delivered;
        }

        String[] array = {"待发货", "已发货", "待收货", "已完成", "问题订单", "已重发", "已作废", "已扣除"};

        if (status < 0 || status > 7) {
            status = 1;
        }

        return array[status];
    }

    /**
     * Only four badges exist, indexed 0 to 3. Expired gets p1, and every other status outside 0 to
     * 3 uses index 1. For example, Problem (4) and RETRY (5) both show R.drawable.p8.
     */
    public static int getStatusDrawable(int status) {

        if (status == Expired) {
            return R.drawable.p1;
        }
        int[] res = {R.drawable.pm, R.drawable.p8, R.drawable.pf, R.drawable.nk};
        if (status < 0 || status >= res.length) {
            status = 1;
        }
        return res[status];

    }

    /**
     * One doll record. boxChecked holds the selection state for checkbox lists through setSelected
     * and isSelected, and boxEnable starts true.
     */
    public static class Dolls implements Serializable {


        //phone  area 地址
        public String catchId, phone, area, dollSuitDescript, exchangeDollDesc, sendCode/* 快递代码  顺丰 用户填写参数  */, dollName, dollImage, dollId, orderId/*订单号*/, sendId, sendName/* 快递名称 顺丰 */, toname/* 收件人 */, addr, submitId; // 快递那里用这里的姓名, 而不用地址列表的数据。
        public int aggregationCount, status, score/*长抓剩余积分*/, group_count, groupCount, exchange_button, exchange_score; //不写 代表不显示兑换
        public long catchTime;  // catch time 捕获时间 秒
        public int post_pay_type;//1: 寄件者支付(默认) 2: 收件者支付
        public String aggregationOrderId; //新增，不一定有
        public String comment; // 作废原因 (status 6)
        public int return_bet, storage_status; // 是否是临时仓库  1、临时仓库
        public long addrTime;
        public int room_id;
        public int overDay;
        public boolean boxEnable = true; //是否可点击
        public float sendMoney;
        public int supplement_type/*  1:这是扭蛋的            2:特殊扭蛋的补货娃娃  3:经典扭蛋的补货娃娃 */; //当该字段存在的情况下扭蛋的状态字段结合起来使用
        public int is_expire;//1: 该娃娃已过期   0: 没有过期
        public int special_category;// 1 这是女神来袭的信封娃娃  0 不是女神来袭的信封娃娃
        public int to_score;//加积分
        public int goods_type;//-1为不可选取
        public int finished;//任务完成状态
        public long send_time; //寄出时间
        public boolean boxChecked;

        public void setSelected(boolean checked) {
            boxChecked = checked;
        }

        public boolean isSelected() {
            return boxChecked;
        }
    }

}
