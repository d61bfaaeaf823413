package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseBean;

import java.util.List;

/**
 * Answer of amountController/holdMachineItem: {"code":200,"msg":"...","data":{"occupyItem":[...]}},
 * the coin packs offered while the player holds the machine.
 */
public class HoldMachine extends BaseBean {

    public Data data;

    public static class Data {
        public List<PurchaseEntity> occupyItem;
    }
}
