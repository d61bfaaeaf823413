/*
 * Lists the user's addresses from requestUserAddress. Each row can set the default, be edited or
 * be deleted, and in pick mode a tap returns it to the caller. A change confirmed with code 200
 * either reloads the whole list (set default, and add or update through onActivityResult) or
 * removes the row locally (delete). A delete also posts MsgEvent 2022 with the address id. Without
 * an "enter" extra the screen opens in manage mode.
 */
package com.talrera.module.dolls.dollsorder;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.dolls.AddressEntity;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

/**
 * 收货地址: the user's delivery addresses. "enter" 3001 (from the shipping request) picks one: a
 * tap returns to_name, phone and addressbean. 3002 (from "Mine" / personal info) only manages
 * them. Both can add, edit, delete and set the default address.
 */
public class OrderAddrManagementActivity extends BaseActivity {

    /**
     * Values of the "enter" extra. Only ENTER_PICK is tested, so any other value behaves like
     * ENTER_MANAGE.
     */
    public static final int ENTER_PICK = 3001;
    public static final int ENTER_MANAGE = 3002;

    /** EditAddrActivity uses its type (0 add, 1 update) as request code. */
    private static final int REQUEST_ADD = 0;
    private static final int REQUEST_UPDATE = 1;

    /**
     * Read once in initData and consulted on every row tap.
     */
    private int mEnter;
    /**
     * Created once in initData and reused by every request.
     */
    private IEditAddrModel mModel;
    private RecyclerAdapter<AddressEntity.DataBean.AddrsBean> mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.dolls_addr_activity;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.addr_title));
        mEnter = getIntent().getIntExtra("enter", ENTER_MANAGE);
        mModel = App.retrofit.create(IEditAddrModel.class);

        mAdapter = new RecyclerAdapter<AddressEntity.DataBean.AddrsBean>(this, R.layout.dolls_addr_item) {
            @Override
            protected void convert(BaseViewHolder holder, AddressEntity.DataBean.AddrsBean address) {
                // is_default 1 shows the default badge and hides the set-default button, so the
                // current default cannot be set again.
                boolean isDefault = address.getIs_default() == 1;
                holder.setText(R.id.addr_item_name, address.getToname());
                holder.setText(R.id.addr_item_phone, address.getPhone());
                // The town is appended after a space only when it is not null. An empty town still
                // adds a trailing space.
                holder.setText(R.id.addr_item_address, address.getFullAddress()
                        + (address.getTown() == null ? "" : " " + address.getTown()));
                holder.setVisible(R.id.addr_item_default, isDefault);
                holder.setVisible(R.id.addr_item_set_default, !isDefault);
                holder.setOnClickListener(R.id.addr_item_set_default, v -> setDefault(address));
                // Opens the editor with the id as a String, the current name, phone and address,
                // REQUEST_UPDATE as the type and the whole bean. Its result comes back in
                // onActivityResult.
                holder.setOnClickListener(R.id.addr_item_edit, v -> EditAddrActivity.toEditAddrActivity(
                        OrderAddrManagementActivity.this, String.valueOf(address.getId()), address.getToname(),
                        address.getPhone(), address.getAddr(), REQUEST_UPDATE, address));
                holder.setOnClickListener(R.id.addr_item_delete, v -> confirmDelete(address));
                // In manage mode a row tap does nothing.
                holder.setOnItemClickListener(v -> {
                    if (mEnter == ENTER_PICK) {
                        pick(address);
                    }
                });
            }
        };
        // The empty layout appears when the list has no addresses.
        mAdapter.setEmptyResource(R.layout.dolls_addr_empty);
        RecyclerView list = findViewById(R.id.addr_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);

        // Adding passes no id, fields or bean, only REQUEST_ADD.
        findViewById(R.id.addr_add).setOnClickListener(v -> EditAddrActivity.toEditAddrActivity(
                this, null, null, null, null, REQUEST_ADD, null));
        request();
    }

    private void request() {
        // Requires a logged-in App.myAccount. The response is an AddressEntity, not a BaseEntity,
        // so its own code is checked.
        mModel.requestUserAddress(App.myAccount.data.user_id).enqueue(new NetCallback<>(new BaseCallBack<AddressEntity>() {
            @Override
            public void onResult(AddressEntity entity, int code) {
                // A null entity, a code other than 200 or null data all report a load error.
                if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                    mAdapter.setRefresh(true);
                    mAdapter.onLoadSuccess(entity.getData().getAddrs(), false);
                } else {
                    mAdapter.onLoadError();
                }
            }
        }));
    }

    /**
     * Returns RESULT_OK with the name, phone and whole bean under EditAddrActivity's keys, then
     * closes. The caller has to read those same keys.
     */
    private void pick(AddressEntity.DataBean.AddrsBean address) {
        Intent data = new Intent();
        data.putExtra(EditAddrActivity.TO_NAME, address.getToname());
        data.putExtra(EditAddrActivity.PHONE, address.getPhone());
        data.putExtra(EditAddrActivity.ADDRESSBEAN, address);
        setResult(RESULT_OK, data);
        finish();
    }

    private void setDefault(AddressEntity.DataBean.AddrsBean address) {
        mModel.requestSetDefaultAddress(App.myAccount.data.user_id, address.getId())
                .enqueue(new Tcallback<BaseEntity>() {
                    @Override
                    public void onCallback(BaseEntity entity, int code) {
                        // A failed or refused request changes nothing and is not reported here.
                        if (entity != null && entity.code == 200) {
                            request();
                        }
                    }
                });
    }

    /**
     * The delete runs only from the dialog's click listener. Dismissing the dialog any other way
     * keeps the address.
     */
    private void confirmDelete(AddressEntity.DataBean.AddrsBean address) {
        MessageDialog.newCleanIns().setMsg(getString(R.string.addr_delete_confirm))
                .setButton("取消", "删除").setOnClickListener(view -> delete(address))
                .show(getSupportFragmentManager(), null);
    }

    /**
     * The row is removed locally with no reload, so the list shows only the deletion confirmed by
     * the server.
     */
    private void delete(AddressEntity.DataBean.AddrsBean address) {
        mModel.requestDeleteUserAddress(App.myAccount.data.user_id, address.getId())
                .enqueue(new Tcallback<BaseEntity>() {
                    @Override
                    public void onCallback(BaseEntity entity, int code) {
                        if (entity != null && entity.code == 200) {
                            mAdapter.removeItem(address);
                            // A shipping request that holds this address drops it.
                            EventBus.getDefault().post(MsgEvent.obtain(2022, address.getId()));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add or update screen reloads the list. Cancelled edits leave
        // it as it is.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_ADD || requestCode == REQUEST_UPDATE)) {
            request();
        }
    }
}
