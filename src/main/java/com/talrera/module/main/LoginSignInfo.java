package com.talrera.module.main;

/**
 * 签到弹窗数据; HomeDialogManager only tests instanceof
 */
public class LoginSignInfo {
}
