/*
 * Asks the model for the purchase catalogue and passes its purchase, activity and coupon lists to
 * the view. A null response or null data leads to no view call at all.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

import java.util.List;

public class BuyCoinPresenter extends IBuyCoinMVP.Presenter {


    @Override
    public void requestPurcharseItem(String sid, String platform, String appname, String curVersion) {
        mModule.requestPurchaseItem(sid, platform, appname, curVersion)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<Purchase>>() {
                    @Override
                    public void onResult(BaseEntity<Purchase> bean, int code) {
                        if (bean == null || bean.data == null) {
                            return;
                        }
                        List<PurchaseEntity> purchaseItems = bean.data.purchaseItems;
                        List<PurchaseEntity> activityItems = bean.data.activityItems;

                        List<PurchaseEntity> couponItems = bean.data.couponItems;
                        // activityItems fills the view's cards parameter, so activity items go
                        // into the card grid behind the coupon items.
                        mView.showPurcharseItem(purchaseItems, activityItems,couponItems);
                    }
                }));
    }

    @Override
    protected void initRequest() {

    }
}
