// Stand-in for the (unserved) city picker library: holds the region data the app loads (HomeActivity) and
// the picker reads.
package com.lljjcoder.citypickerview.widget;

import com.lljjcoder.bean.City;

public class CityPicker {
    public static City citys;
}
