package com.talrera.module.coin.buycoin;

import java.util.List;

/**
 * One page of coin records. amount is the signed change (+ top-up or reward, - spending), time is
 * in seconds.
 */
public class BillsEntity {

    public List<Bill> list;

    public static class Bill {
        public String title;
        public int amount;
        public long time;
    }
}
