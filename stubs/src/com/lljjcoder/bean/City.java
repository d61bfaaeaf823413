// Stand-in for the (unserved) city picker library's region bean, in the app's own form: the answer of
// sys/api/region, {"code":200,"msg":"..","data":{"version":"..","provinces":[{"id","name","cities":[{"id",
// "name","districts":[{"id","name"}]}]}]}}, kept in CityPicker.citys and cached as JSON (Gson).
package com.lljjcoder.bean;

import java.util.List;

public class City {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String version;
        public List<ProvinceBean> provinces;
    }
}
