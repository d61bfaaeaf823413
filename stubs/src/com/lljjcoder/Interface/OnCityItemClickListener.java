// Stand-in for the (unserved) city picker library: the picker's result callback.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    /** district is null when the chosen city has no districts. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
