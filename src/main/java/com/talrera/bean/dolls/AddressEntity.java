/*
 * Models the shipping address list answer: code and message wrap a DataBean whose addrs list holds
 * AddrsBean rows. Each row is Serializable, so it can go through Java serialization as one object,
 * and it can build a single display string from its region parts with getFullAddress. All other
 * members are plain getters and setters with no checks.
 */
package com.talrera.bean.dolls;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表 (whole answer: code, msg, data.addrs)
 */
public class AddressEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<AddrsBean> addrs;

        public List<AddrsBean> getAddrs() {
            return addrs;
        }

        public void setAddrs(List<AddrsBean> addrs) {
            this.addrs = addrs;
        }

        public static class AddrsBean implements Serializable {
            private int id;
            private String toname;
            private String phone;
            private String province;
            private String city;
            private String area;
            private String area_id;
            /**
             * town is not used by getFullAddress, so it never appears in the combined string.
             */
            private String town;
            private String addr;
            /**
             * Primitive int, so 0 when never set.
             */
            private int is_default;

            /**
             * province + city + area + addr, unless addr already starts with province + city.
             */
            public String getFullAddress() {
                // Null parts become empty strings, so the result never contains the text "null".
                String p = province == null ? "" : province, c = city == null ? "" : city;
                String a = area == null ? "" : area, d = addr == null ? "" : addr;
                // If addr already begins with province+city it is returned alone, which avoids a
                // doubled prefix and also drops area; e.g. province "A", city "B", addr "AB Road
                // 1" gives "AB Road 1". With every part null, an empty addr starts with the empty
                // prefix, so the result is "".
                if (d.startsWith(p + c)) return d;
                // Otherwise the four parts are joined with no separators, e.g. "A", "B", "C",
                // "Road 1" gives "ABCRoad 1".
                return p + c + a + d;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getToname() {
                return toname;
            }

            public void setToname(String toname) {
                this.toname = toname;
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

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public String getTown() {
                return town;
            }

            public void setTown(String town) {
                this.town = town;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public int getIs_default() {
                return is_default;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }
        }
    }
}
