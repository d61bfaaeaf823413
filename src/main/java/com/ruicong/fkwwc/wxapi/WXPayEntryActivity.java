package com.ruicong.fkwwc.wxapi;

import com.talrera.bean.EventTypes;
import com.talrera.module.app.MsgEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

/**
 * WeChat opens this activity (by its fixed name &lt;package&gt;.wxapi.WXPayEntryActivity) with the
 * result of a PayReq. Paid: EventTypes.WeiXinPaySuccess; cancelled or failed: MsgEvent 2001.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new EventTypes.WeiXinPaySuccess());
            } else {
                EventBus.getDefault().post(MsgEvent.obtain(2001));
            }
        }
        finish();
    }
}
