// Stand-in for the (unserved) city picker library: a district (area), the level an address is filed under.
package com.lljjcoder.bean;

public class DistrictBean {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
