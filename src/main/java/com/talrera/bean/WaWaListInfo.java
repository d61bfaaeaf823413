/*
 * Serializable entry for one room or machine. It holds the stream cover images, the camera id, the
 * recording flag, the room and game parameters, the status, the heartbeat marker and the audience
 * count, mostly through plain accessors. The only logic is isAvailable. That method reads the
 * shared game state in MyContext, not this object's own startTime.
 */
package com.talrera.bean;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talrera.module.base.MyContext;

import java.io.Serializable;

public class WaWaListInfo implements Serializable {

    private String icon;// 顶部直播流的封面
    private String cover;
    private boolean isStart;// 是否直播中
    /**
     * 摄像头编号
     */
    public String machineId;
    /**
     * 每个摄像头录屏的标记
     */
    public String flow;
    /**
     * Public and without an accessor; isAvailable does not read this field.
     */
    public long startTime;
    private String roomId;
    // 游戏参数
    private String dollId;
    /**
     * Price and audience start as "0", and the doll name and image start as "". Their getters
     * therefore return non-null values until a setter passes null.
     */
    private String price = "0";
    private String sid2;// 音频
    private String sid1;// 视频
    private String dollName = "";// 游戏娃娃名字
    private String dollImage = "";// 游戏娃娃图片,针对礼品可能没有
    private int status; // 游戏状态
    private String orderd = "";// 心跳
    private String audience = "0";// 观众总数
    private String game_sid;// 游戏id

    /**
     * 第一次抓中，发起分享的时候，返回的红包金额
     */
    public int roomFirstCatchShareAwardNumber;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDollId() {
        return dollId;
    }

    public void setDollId(String dollId) {
        this.dollId = dollId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDollName() {
        return dollName;
    }

    public void setDollName(String dollName) {
        this.dollName = dollName;
    }

    public String getDollImage() {
        return dollImage;
    }

    public void setDollImage(String dollImage) {
        this.dollImage = dollImage;
    }

    public String getSid1() {
        return sid1;
    }

    public void setSid1(String sid1) {
        this.sid1 = sid1;
    }

    public String getSid2() {
        return sid2;
    }

    public void setSid2(String sid2) {
        this.sid2 = sid2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderd() {
        return orderd;
    }

    public void setOrderd(String orderd) {
        this.orderd = orderd;
    }

    public String getAudience() {
        return audience;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public String getGame_sid() {
        return game_sid;
    }

    public void setGame_sid(String game_sid) {
        this.game_sid = game_sid;
    }

    /**
     * True only when fewer than 60,000 ms have passed since the shared gameInfo.startTime and
     * roomId is non-empty. For example, a start at 100000 and now at 150000 gives 50000 < 60000,
     * which is true. That startTime must come from SystemClock.elapsedRealtime for the difference
     * to be meaningful. MyContext.gameState and its gameInfo must be non-null, or this throws.
     */
    public boolean isAvailable() {
        return SystemClock.elapsedRealtime() - MyContext.gameState.gameInfo.startTime < (1000 * 60)
                && !TextUtils.isEmpty(roomId);

    }

}
