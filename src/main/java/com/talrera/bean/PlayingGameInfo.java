package com.talrera.bean;

/**
 * 断线恢复时查询的游戏: time 为开局时间(秒), keep 表示仍在保留期
 */
public class PlayingGameInfo {
    public long time;
    public boolean keep;
}
