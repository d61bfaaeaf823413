package com.talrera.bean.live;

/**
 * 被关闭的直播间 (EventTypes.AudienceClose 附带); no member is read yet
 */
public class LiveRoomBean {
}
