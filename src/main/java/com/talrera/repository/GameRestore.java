package com.talrera.repository;

/**
 * The user's last game, kept so that it can be resumed after the app was closed mid-game: room,
 * game flow, machine, when it started or caught (ms) and whether Catch was sent. One per user.
 */
public class GameRestore {

    private String userId;
    private String room;
    private String flow;
    private String machineId;
    private long time;
    private boolean catched;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isCatched() {
        return catched;
    }

    public void setCatched(boolean catched) {
        this.catched = catched;
    }
}
