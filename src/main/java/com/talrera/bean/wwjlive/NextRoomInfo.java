/*
 * One public field holding the next room id as a string, null until set.
 */
package com.talrera.bean.wwjlive;

/**
 * 下一个可玩的房间
 */
public class NextRoomInfo {
    public String nextRoomId;
}
