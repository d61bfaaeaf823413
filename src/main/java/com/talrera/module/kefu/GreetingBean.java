package com.talrera.module.kefu;

/**
 * 客服欢迎语 (DollService.reqGreeting 的返回); no member is read yet
 */
public class GreetingBean {
}
