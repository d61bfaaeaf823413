/*
 * Wraps a list of the user's doll entries for an order-info response.
 */
package com.talrera.bean.dolls;

import com.talrera.module.myinfo.userdolls.UserDollsEntity;

import java.util.List;

public class DollOrderInfoEntity {

    public List<UserDollsEntity.Dolls> list;
}
