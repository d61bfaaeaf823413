/*
 * Holds one order and a list of orders, both built from OrderlistBean, and each order lists its
 * dolls as OrderDollsBean entries. OrderlistBean adds two derived values: isVirtualGood, read from
 * goods_type, and getFullAddress, which joins the address parts unless addr already begins with
 * them. Both nested beans are Serializable, and OrderDollsBean can be copied with clone.
 */
package com.talrera.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo {

    /**
     * A single order kept alongside the list; nothing here links it to any entry of orderlist.
     */
    private OrderlistBean order;
    private List<OrderlistBean> orderlist;

    public List<OrderlistBean> getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(List<OrderlistBean> orderlist) {
        this.orderlist = orderlist;
    }

    public OrderlistBean getOrder() {
        return order;
    }

    public void setOrder(OrderlistBean order) {
        this.order = order;
    }

    /**
     * One order. Every field except post_pay_type, return_bet and goods_type also has a getter and
     * setter, and both routes reach the same value.
     */
    public static class OrderlistBean implements Serializable{
        public String addr;
        /**
         * addr_time and send_time are longs that stay 0 when not sent.
         */
        public long addr_time;
        public String area;
        public String city;
        public String comment;
        public int goods_score;
        public int dollnum;
        public String re_submitid;//订单重新提交的id
        /**
         * Stored as a float, so a value such as 0.1 is held only approximately.
         */
        public float sendMoney;
        public String send_code;
        public String send_id;
        public String send_name;
        /**
         * An int status that is 0 when not sent; its codes are not defined in this class.
         */
        public int status;
        public String phone;
        public String submitId;
        public String toname;
        public List<OrderDollsBean> orderDolls;
        public String province;
        public int original;
        public int post_pay_type;//快递费支付方式 1发货前邮费,2发货后检查是否存在邮费,不存在免邮费,无需等待,3自己支付,弹框提示有邮费,抵扣改为免邮费
        public int return_bet;//0 不可取消，1 取消发货后不可退币，2 取消发货后可退币
        public int goods_type;//0 实物，1虚拟，2扭蛋
        public long send_time;
        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public long getAddr_time() {
            return addr_time;
        }

        public void setAddr_time(long addr_time) {
            this.addr_time = addr_time;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getDollnum() {
            return dollnum;
        }

        public void setDollnum(int dollnum) {
            this.dollnum = dollnum;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public float getSendMoney() {
            return sendMoney;
        }

        public void setSendMoney(float sendMoney) {
            this.sendMoney = sendMoney;
        }

        public String getSend_code() {
            return send_code;
        }

        public void setSend_code(String send_code) {
            this.send_code = send_code;
        }

        public String getSend_id() {
            return send_id;
        }

        public void setSend_id(String send_id) {
            this.send_id = send_id;
        }

        public String getSend_name() {
            return send_name;
        }

        public void setSend_name(String send_name) {
            this.send_name = send_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSubmitId() {
            return submitId;
        }

        public void setSubmitId(String submitId) {
            this.submitId = submitId;
        }

        public String getToname() {
            return toname;
        }

        public void setToname(String toname) {
            this.toname = toname;
        }

        public List<OrderDollsBean> getOrderDolls() {
            return orderDolls;
        }

        public void setOrderDolls(List<OrderDollsBean> orderDolls) {
            this.orderDolls = orderDolls;
        }

        public int getOriginal() {
            return original;
        }

        public void setOriginal(int original) {
            this.original = original;
        }

        public int getGoods_score() {
            return goods_score;
        }

        public void setGoods_score(int goods_score) {
            this.goods_score = goods_score;
        }

        public String getRe_submitid() {
            return re_submitid;
        }

        public void setRe_submitid(String re_submitid) {
            this.re_submitid = re_submitid;
        }

        public long getSend_time() {
            return send_time;
        }

        public void setSend_time(long send_time) {
            this.send_time = send_time;
        }

        public boolean isVirtualGood() {
            // True only for goods_type 2 or above: 0 and 1 give false, and 2 or any larger code
            // gives true.
            return goods_type >= 2;
        }

        /**
         * With area set and addr already starting with province plus city, addr is returned alone;
         * otherwise all four parts are joined. Example: province Zhejiang, city Hangzhou, area
         * Xihu and addr ZhejiangHangzhouXihu No.1 return addr unchanged, while addr No.1 gives
         * ZhejiangHangzhouXihuNo.1. A null area skips the check, and Java concatenation then
         * renders it as the text null.
         */
        public String getFullAddress() {
            if (area != null) {
                // addr must be non-null here, since startsWith is called on it once area is
                // non-null.
                if (addr.startsWith(province + city)) return addr;
            }
            return province + city + area + addr;
        }

        /**
         * One doll line inside an order. The private id, name, count and image have accessors, and
         * the rest are public fields.
         */
        public static class OrderDollsBean implements Serializable,Cloneable {
            public String exchangeTips;
            public List<String> order_ids;
            public String orderId;

            public int exchange_button;
            public int exchange_score;
            public int frozen_num;
            public int goods_score;
            public int goods_type;
            public int stock_num;
            public int storage_status;
            /**
             * This send_time belongs to the doll line and is separate from the order's own
             * send_time.
             */
            public long send_time ;

            private int doll_id;
            private String dollname;
            private int dollnum;
            private String image1;

            public int getDoll_id() {
                return doll_id;
            }

            public void setDoll_id(int doll_id) {
                this.doll_id = doll_id;
            }

            public String getDollname() {
                return dollname;
            }

            public void setDollname(String dollname) {
                this.dollname = dollname;
            }

            public int getDollnum() {
                return dollnum;
            }

            public void setDollnum(int dollnum) {
                this.dollnum = dollnum;
            }

            public String getImage1() {
                return image1;
            }

            public void setImage1(String image1) {
                this.image1 = image1;
            }

            @Override
            public Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        }
    }
}
