/*
 * Simple XML reads code and msg from attributes of the error element; code is 0 when absent.
 */
package com.talrera.bean.wwjlive;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 开局失败: 536 可保夹, 546 新手保夹, 506 币不足
 */
@Root(name = "error", strict = false)
public class GameStartError {
    @Attribute(required = false)
    public int code;
    @Attribute(required = false)
    public String msg;
}
