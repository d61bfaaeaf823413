// Stand-in for the (unserved) city picker library: a city with its districts.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    public String id;
    public String name;
    public List<DistrictBean> districts;

    public String getName() {
        return name;
    }
}
