package com.talrera.module.main;

/**
 * 签到信息 (IMainMVP); the views ignore it, no member is read yet
 */
public class LoginSignBaseInfo {
}
