package com.talrera.bean;

/**
 * 浮动按钮配置 (DollService.reqFloatButton 的返回); no member is read yet
 */
public class FloatingModel {
}
