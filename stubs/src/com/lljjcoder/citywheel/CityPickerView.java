// Stand-in for the (unserved) city picker library: a bottom dialog with province / city / district wheels
// over the region data in CityPicker.citys (views built in code); 确定 reports the choice, 取消 cancels.
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.City;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    private final CityConfig config;
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private NumberPicker provinceWheel, cityWheel, districtWheel;
    private List<ProvinceBean> provinces = new ArrayList<>();

    public CityPickerView(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        City city = CityPicker.citys;
        if (city == null || city.data == null || city.data.provinces == null || city.data.provinces.isEmpty()) {
            ToastUtils.showShortToast(config.context, "地区数据加载中，请稍后再试");
            return;
        }
        provinces = city.data.provinces;
        if (dialog == null) dialog = build(config.context);
        fill(provinceWheel, provinces, config.provinceCyclic);
        onProvinceChanged();
        dialog.show();
    }

    private Dialog build(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, "取消", config.cancelTextColor, dp);
        TextView title = barText(context, config.title, config.textColor, dp);
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText(context, "确定", config.confirmTextColor, dp);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        // The visible count and padding only scale the wheel height here (the defaults 5 and 5
        // give 5 × (20 + 10) / 2 = 75 dp); a platform NumberPicker still draws three rows, whereas
        // the library's own wheels show that many items.
        int height = (int) (config.visibleItemsCount * (20 + 2 * config.itemPadding) * dp / 2);
        provinceWheel = wheel(context, wheels, height);
        cityWheel = wheel(context, wheels, height);
        districtWheel = wheel(context, wheels, height);
        root.addView(wheels);

        provinceWheel.setOnValueChangedListener((p, o, n) -> onProvinceChanged());
        cityWheel.setOnValueChangedListener((p, o, n) -> onCityChanged());

        // This stub shows a bottom-aligned Dialog, while the library's picker is a PopupWindow.
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        d.setOnCancelListener(x -> {
            if (listener != null) listener.onCancel();
        });
        cancel.setOnClickListener(v -> d.cancel());
        confirm.setOnClickListener(v -> {
            d.dismiss();
            if (listener != null) listener.onSelected(selectedProvince(), selectedCity(), selectedDistrict());
        });
        return d;
    }

    private TextView barText(Context context, String text, int color, float dp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        int pad = (int) (15 * dp);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, int height) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) picker.setTextColor(config.textColor);
        parent.addView(picker, new LinearLayout.LayoutParams(0, height, 1f));
        return picker;
    }

    private void fill(NumberPicker wheel, List<?> items, boolean cyclic) {
        String[] names = new String[Math.max(1, items == null ? 0 : items.size())];
        names[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) names[i] = nameOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic);
    }

    private static String nameOf(Object o) {
        if (o instanceof ProvinceBean) return ((ProvinceBean) o).getName();
        if (o instanceof CityBean) return ((CityBean) o).getName();
        return ((DistrictBean) o).getName();
    }

    private void onProvinceChanged() {
        ProvinceBean p = selectedProvince();
        fill(cityWheel, p == null ? null : p.cities, config.cityCyclic);
        onCityChanged();
    }

    private void onCityChanged() {
        CityBean c = selectedCity();
        fill(districtWheel, c == null ? null : c.districts, config.districtCyclic);
    }

    private static <T> T pick(List<T> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private ProvinceBean selectedProvince() {
        return pick(provinces, provinceWheel.getValue());
    }

    private CityBean selectedCity() {
        ProvinceBean p = selectedProvince();
        return p == null ? null : pick(p.cities, cityWheel.getValue());
    }

    private DistrictBean selectedDistrict() {
        CityBean c = selectedCity();
        return c == null ? null : pick(c.districts, districtWheel.getValue());
    }
}
