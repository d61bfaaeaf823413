/*
 * Implements the IUserDollsMVP presenter contract with empty bodies, so all three requests do
 * nothing.
 */
package com.talrera.module.customerService;

import com.talrera.module.myinfo.userdolls.IUserDollsMVP;

public class DollsListPresenter extends IUserDollsMVP.Presenter {
    @Override
    public void requestUserDollsInfo(final String sid, final int page, final int num) {
    }

    @Override
    protected void initRequest() {
    }

    @Override
    public void requestGetGameRecord(String sid) {
    }
}
