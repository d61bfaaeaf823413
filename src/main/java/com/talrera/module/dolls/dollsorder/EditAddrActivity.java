/*
 * Lets the user add a shipping address or edit a saved one, then sends it to the server.
 * toEditAddrActivity packs the old values into extras and starts the screen for a result. initData
 * reads the extras and fills the form through setAddr. The text-change handlers keep newToName,
 * newPhone and newAddr in step with the fields. The region picker fills selectProvince,
 * selectCity, selectDistrict and selectDistrictId, then requestJiedao fetches that district's
 * streets for a pick dialog. Submit runs the checks in handleEmpty and then commitAddr, which
 * posts an add (type 0) or an update (type 1) and finishes with RESULT_OK.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.db.Address;
import com.talrera.bean.dolls.AddressEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.FormatUtils;
import com.talrera.util.ToastUtil;
import com.talrera.view.dialog.EasyDialog;
import com.ruicong.fkwwc.R;

import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditAddrActivity extends BaseActivity{
    /**
     * Keys for the extras read in initData; the TYPE value is also used as the request code in
     * toEditAddrActivity.
     */
    public static final String TYPE="type";
    public static final String TO_NAME="to_name";
    public static final String PHONE="phone";
    public static final String ADDR="addr";
    public static final String ADDR_ID = "addr_id";
    public static final String ADDRESSBEAN = "addressbean";
    public static final String IS_SAVE = "isSave";
    /**
     * newToName, newPhone and newAddr hold the trimmed current field text, written by setAddr and
     * the text-change handlers; handleEmpty checks these, not the EditTexts.
     */
    private String order_id, toName, phone, addr, newToName, newPhone, newAddr, finished,addrId;
    private boolean isSave;
    @BindView(R.id.x1)
    TextView tvConsignee;
    @BindView(R.id.fy)
    EditText etConsignee;
    @BindView(R.id.zv)
    TextView tvPhone;
    @BindView(R.id.g5)
    EditText etPhone;
    @BindView(R.id.fv)
    EditText etAddr;

    @BindView(R.id.wz)
    TextView tvCommit;
    @BindView(R.id.rs)
    RelativeLayout rl_select_addr;
    @BindView(R.id.a0n)
    TextView tv_select_addr;
    @BindView(R.id.bw)
    Switch bnDefault;
    @BindView(R.id.gt)
    FrameLayout flDefault;

    @BindView(R.id.u9)
    View streetFrame;

    @BindView(R.id.a11)
    TextView tvStreet;

    private int isDefault;
    /**
     * Built on the first selectAddress call and reused afterwards.
     */
    private CityPickerView mCityPicker;
    /**
     * The region names sent by commitAddr come from the saved address in setAddr or from the
     * picker's last selection.
     */
    private String selectProvince;
    private String selectCity;
    private String selectDistrict;

    /**
     * 0 posts a new address and 1 updates addrId; any other value passes validation but sends no
     * request. A missing extra defaults to 0.
     */
    private int type;
    @Override
    protected int getContentView() {
        return R.layout.ao;
    }


    @Override
    protected void initData() {
        Intent intent=getIntent();
        toName=intent.getStringExtra(TO_NAME);
        phone=intent.getStringExtra(PHONE);
        addr=intent.getStringExtra(ADDR);
        type=intent.getIntExtra(TYPE, 0);
        addrId = intent.getStringExtra(ADDR_ID);
        // This must be read before setAddr runs, because setAddr reads preAddress.
        preAddress = (AddressEntity.DataBean.AddrsBean) intent.getSerializableExtra(ADDRESSBEAN);
        setAddr();

        // The street row is pre-shown only when the saved address has a town. The saved area_id is
        // kept so the street row can fetch towns without reopening the picker.
        if (preAddress!=null){
            if (!TextUtils.isEmpty(preAddress.getTown())){
                streetFrame.setVisibility(View.VISIBLE);
                tvStreet.setText(preAddress.getTown());
            }
            selectDistrictId = preAddress.getArea_id();
        }
    }


    private AddressEntity.DataBean.AddrsBean preAddress;

    /**
     * Routes clicks from the region row, the street row and the submit button.
     */
    @OnClick({R.id.rs,R.id.u9,R.id.wz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rs:
                // Hides the keyboard so it doesn't cover the wheel picker.
                APPUtils.hideKeyBoard(this);
                selectAddress();
                break;

            case R.id.wz:
                handleEmpty(newToName,newPhone,newAddr);
                break;

            case R.id.u9:

                // Reuses the last fetched street list; it fetches again when none has been loaded
                // yet or the last district had no streets.
                if (streetList!=null && streetList.length!=0){
                    showJiedaoDialog(streetList);
                }else{
                    requestJiedao();
                }
                break;
        }
    }

    private void selectAddress() {

        // A picker that exists but is hidden is shown again with its earlier wheel state.
        if (mCityPicker != null && !mCityPicker.isShow()) {
            mCityPicker.show();
            return;
        }

        // Non-cyclic province, city and district wheels with five visible items.
        CityConfig cityConfig = new CityConfig.Builder(this)
                .title("　")
                .confirTextColor("#31074E")
                .cancelTextColor("#303030")
                .textColor("#303030")
                .visibleItemsCount(5)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .itemPadding(15)
                .build();

        mCityPicker = new CityPickerView(cityConfig);

        mCityPicker.show();
        //监听选择点击事件及返回结果
        mCityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                selectProvince = province.getName();
                selectCity = city.getName();

                // Choosing a district updates the region label and fetches that district's
                // streets, which either resets the street to the placeholder or hides the row.
                // Without a district, only province plus city is written into the detail field and
                // the region label is left unchanged.
                if (district != null) {
                    selectDistrict = district.getName();
                    selectDistrictId = district.getId();
                    tv_select_addr.setText(selectProvince + selectCity + selectDistrict);
                    requestJiedao();
                } else {
                    etAddr.setText(selectProvince + selectCity);
                }
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Because type doubles as the request code, the caller's onActivityResult can tell an add from
     * an edit.
     */
    public static void toEditAddrActivity(Activity context, String addr_id, String to_name, String phone, String addr,int type, AddressEntity.DataBean.AddrsBean addressbean) {
        Intent intent=new Intent(context, EditAddrActivity.class);
        intent.putExtra(ADDR_ID, addr_id);
        intent.putExtra(TO_NAME, to_name);
        intent.putExtra(PHONE, phone);
        intent.putExtra(ADDR, addr);
        intent.putExtra(TYPE,type);
        intent.putExtra(ADDRESSBEAN, addressbean);
        context.startActivityForResult(intent, type);
    }


    /**
     * Checks run in order and only the first failure is shown: name, phone present, phone format,
     * region label neither empty nor the placeholder, detail text, then a street chosen while the
     * street row is visible. Last, the name content is checked; an empty error message means it
     * passed.
     */
    private void handleEmpty(String newToName, String newPhone, String newAddr) {
        if (TextUtils.isEmpty(newToName)){
            ToastUtil.showToast(this, "请输入收件人姓名");
        }else if (TextUtils.isEmpty(newPhone)){
            ToastUtil.showToast(this, "请输入手机号");
        }else if (!FormatUtils.verifyPhoneNumber(newPhone)){
            ToastUtil.showToast(this, "请输入正确的手机号");
        }else if (TextUtils.isEmpty(tv_select_addr.getText().toString()) || tv_select_addr.getText().toString().equals("请选择")){
            ToastUtil.showToast(this, "请选择所在地区");
        }
        else if (TextUtils.isEmpty(newAddr)){
            ToastUtil.showToast(this, "请输入详细地址");
        }else if (streetFrame.getVisibility()==View.VISIBLE && "请选择".equals(tvStreet.getText())){
            ToastUtil.showToast(this, "请选择所在街道");
        }
        else{
            String errorMsg=FormatUtils.checkReceiveNameCorrect(newToName);
            if (TextUtils.isEmpty(errorMsg)){
                commitAddr(newToName,newPhone,newAddr);
            }else {
                ToastUtil.showToast(this, errorMsg);
            }
        }
    }

    /**
     * The street is sent only while the street row is visible, and otherwise as an empty string;
     * the default flag is 1 or 0 from the switch. A non-null body shows the server message and
     * finishes with RESULT_OK and no data; otherwise the screen stays open. A network failure
     * shows the exception message.
     */
    private void commitAddr(String newToName, String newPhone, String newAddr) {
        new Address();
        switch (type){
            case 0:
                String street = "";
                if (streetFrame.getVisibility()==View.VISIBLE){
                    street = tvStreet.getText().toString();
                }
                App.retrofit.create(IEditAddrModel.class).requestAddUserAddress(App.myAccount.data.user_id, newPhone, newAddr, newToName, selectProvince, selectCity, selectDistrict, selectDistrictId, street, bnDefault.isChecked() ? 1 : 0).enqueue(new Callback<BaseEntity>() {
                    @Override
                    public void onResponse(Call<BaseEntity> call,
                                           Response<BaseEntity> response) {
                        if (response.body()!=null){
                            ToastUtil.showToast(EditAddrActivity.this, response.body().msg);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseEntity> call, Throwable t) {
                        ToastUtil.showToast(EditAddrActivity.this, t.getMessage());
                    }
                });
                break;
            case 1:
                String tv_street = "";
                if (streetFrame.getVisibility()==View.VISIBLE){
                    tv_street = tvStreet.getText().toString();
                }

                // Unlike the add call, this one passes the address id first and the user id last.
                App.retrofit.create(IEditAddrModel.class).requestUpdateUserAddress(String.valueOf(addrId), newPhone, newAddr, newToName, selectProvince, selectCity, selectDistrict, selectDistrictId, tv_street, bnDefault.isChecked() ? 1 : 0, App.myAccount.data.getUser_id()).enqueue(new Callback<BaseEntity>() {
                    @Override
                    public void onResponse(Call<BaseEntity> call,
                                           Response<BaseEntity> response) {
                        if (response.body()!=null){
                            ToastUtil.showToast(EditAddrActivity.this, response.body().msg);

                            setResult(RESULT_OK);
                            finish();

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity> call, Throwable t) {
                        ToastUtil.showToast(EditAddrActivity.this, t.getMessage());
                    }
                });
                break;
        }
    }


    /**
     * Acts only while the default switch is on: it clears defaultAddr on every local Address row,
     * or on all rows except exceptId when one is given.
     */
    private void setNotDefault(String exceptId) {
        if (bnDefault.isChecked()){
            ContentValues c=new ContentValues();
            c.put("defaultAddr",false);
            if (TextUtils.isEmpty(exceptId)) {
                LitePal.updateAll(Address.class,c);
            }else {
                LitePal.updateAll(Address.class,c,"id != ?",exceptId);
            }
        }
    }

    /**
     * Each value is copied only when non-empty, so an empty extra leaves the field blank and its
     * cached value null, which handleEmpty reports as missing.
     */
    private void setAddr() {
        if (!TextUtils.isEmpty(toName)){
            newToName=toName;
            etConsignee.setText(toName);
            // Puts the cursor at the end of the name.
            etConsignee.setSelection(toName.length());
        }
        if (!TextUtils.isEmpty(phone)){
            newPhone=phone;
            etPhone.setText(newPhone);
        }
        if (!TextUtils.isEmpty(addr)){
            newAddr=addr;
            // Keep only the detail part after the district name; an addr without it is all detail.
            // Example: with area "ABC", "XYABC12 Road" becomes "12 Road", and "BC Road" stays whole.
            int start = addr.indexOf(preAddress.getArea());
            etAddr.setText(start >= 0 ? addr.substring(start + preAddress.getArea().length()) : addr);
        }

        // The region is restored only when the saved province is present; the district id is set
        // separately in initData.
        if (preAddress!=null && !TextUtils.isEmpty(preAddress.getProvince())){
            selectProvince = preAddress.getProvince();
            selectCity = preAddress.getCity();
            selectDistrict = preAddress.getArea();
            tv_select_addr.setText(preAddress.getProvince()+preAddress.getCity()+preAddress.getArea());
        }

        // The switch mirrors the saved flag. When the address is already the default, its toggle
        // row is hidden, so the switch stays checked and commitAddr sends 1.
        if (preAddress!=null){
            bnDefault.setChecked(preAddress.getIs_default()==1);
            if (preAddress.getIs_default()==1){
                flDefault.setVisibility(View.GONE);
            }else {
                flDefault.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns isSave under IS_SAVE in the result intent and closes the screen.
     */
    private void sendResult() {
        Intent intent = new Intent();
        intent.putExtra(IS_SAVE, isSave);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The binding routes clicks on the root view here, and they have no effect.
     */
    @OnClick
    public void onViewClicked() {

    }

    /**
     * Runs on every text change, so the field always holds the current trimmed text.
     */
    @OnTextChanged(value = R.id.fy,callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onToNameChanged(Editable s) {
        newToName=s.toString().trim();
    }

    /**
     * The value is stored trimmed, so handleEmpty treats a phone of only spaces as empty.
     */
    @OnTextChanged(value = R.id.g5,callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPhoneChanged(Editable s) {
        newPhone=s.toString().trim();
    }

    @OnTextChanged(value = R.id.fv,callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onAddrChanged(Editable s) {
        newAddr=s.toString().trim();
    }


    /**
     * Starts empty and is filled from the saved area_id or the picker. It is the query for
     * reqTownList and is also sent with the address.
     */
    private String selectDistrictId = "";
    /**
     * Replaced by each successful fetch.
     */
    private String[] streetList;
    /**
     * A code above zero counts as success. An empty list hides the street row, so validation skips
     * the street and commitAddr sends an empty street. A non-empty list shows the row, resets it
     * to the placeholder and opens the dialog. With code zero or below, nothing changes.
     */
    private void requestJiedao(){

        getApi().reqTownList(selectDistrictId).enqueue(new Tcallback<BaseEntity<String[]>>() {
            @Override
            public void onCallback(BaseEntity<String[]> result, int code) {
                if (code>0){
                    streetList = result.data;
                    if (streetList.length==0){
                        streetFrame.setVisibility(View.GONE);
                    }else {
                        streetFrame.setVisibility(View.VISIBLE);
                        tvStreet.setText("请选择");
                        showJiedaoDialog(streetList);
                    }
                }
            }
        });
    }

    private void showJiedaoDialog(String[] list){
        DialogUtils.showEditJiedao(this, list, new DialogUtils.IDialogSelectValue() {
            @Override
            public void onSelected(EasyDialog dialog, int position, String name) {
                // Position 0 only closes the dialog and keeps the current street; any other
                // position also sets the chosen name.
                if (position==0){
                    dialog.dismissDialog();
                }else {
                    dialog.dismissDialog();
                    tvStreet.setText(name);
                }
            }
        });
    }
}
