package com.talrera.bean;

/**
 * 首页飘落动画: 图片和速度 (slow/normal/quick)
 */
public class HomeAnimation {
    public String pic;
    public String speed;
}
