/*
 * Ranking page extending BaseBean: a list of entries plus a more string, with count kept as text.
 */
package com.talrera.bean;

import java.util.List;

public class DollsRankingListEntity extends BaseBean{
    public List<Ranking> list;
    public String more;

    public static class Ranking{
        public String avatar;//头像
        public String nick;//昵称
        public String count;//币数
        public String username;//用户名
    }
}
