/*
 * One public field; the count is a string, so parse it before arithmetic.
 */
package com.talrera.bean.wwjlive;

/**
 * 放弃保留/再来一局后的订单数
 */
public class GiveUpKeepEntity {
    public String count;
}
