/*
 * Both elements are optional; a missing hit reads as false and a missing flow as null.
 */
package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 一局的结果: 流水号和是否抓中
 */
@Root(strict = false)
public class GameResult {
    @Element(required = false)
    public String flow;
    @Element(required = false)
    public boolean hit;
}
