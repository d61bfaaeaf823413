// Stand-in for the (unserved) city picker library: a province with its cities.
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    public String id;
    public String name;
    public List<CityBean> cities;

    public String getName() {
        return name;
    }
}
