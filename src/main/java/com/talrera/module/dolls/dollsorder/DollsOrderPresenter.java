/*
 * Sends the shipping submission through the model and passes the server's order to the view. It
 * registers no startup requests of its own.
 */
package com.talrera.module.dolls.dollsorder;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.dolls.OrderEntity;
import com.talrera.net.Tcallback;

public class DollsOrderPresenter extends IDollsOrderMVP.Presenter {

    @Override
    protected void initRequest() {
    }

    @Override
    public void setCatchAddress(String sessionId, String orderIds, String toName, String phone, String addr,
                                String province, String city, String area, String town, int couponId, int expressId) {
        mModule.setCatchAddress(sessionId, orderIds, toName, phone, addr, province, city, area, town, couponId, expressId)
                .enqueue(new Tcallback<BaseEntity<OrderEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<OrderEntity> entity, int code) {
                        // The loading view is hidden on every response, refused or not, so the
                        // screen is never left blocked. handleSetAddress runs only when the code
                        // is positive.
                        mView.hideLoadView();
                        // A refusal was already shown as a toast by Tcallback.
                        if (code > 0) {
                            mView.handleSetAddress(entity.data);
                        }
                    }
                });
    }
}
