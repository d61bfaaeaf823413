package com.talrera.bean;

/**
 * 换货结果; the caller only checks success, no member is read
 */
public class DollsExchangeInfo {
}
