package com.talrera.bean.im;

import org.simpleframework.xml.Root;

/**
 * 任务完成通知, 只用来显示任务红点.
 */
@NameSpace(desc = "jabber:iq:doll:taskFinish")
@Root(name = "query", strict = false)
public class TaskFinishIq {
}
