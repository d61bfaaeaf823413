package com.talrera.module.wawajiLive;

import com.talrera.bean.WaWaListInfo;

/**
 * 抓娃娃的游戏状态 (one shared instance: MyContext.gameState).
 * <p>
 * status is the user's part in the room he is in: IDLE (may start), PLAY (steering), CATCHING
 * (claw closed, waiting for the result) or WATCH (someone else plays). gameInfo is the room of the
 * user's last started game; liveInfo the room reserved from the room list.
 */
public class GameState {

    public enum GameStatus {IDLE, PLAY, WATCH, CATCHING}

    /**
     * 霸机 kind of the running offer: NORMAL after error 536, SMALL (新手霸机) after 546.
     */
    public enum BajiType {NORMAL, SMALL}

    public GameStatus status = GameStatus.IDLE;
    /**
     * 当前局号; empty or "0" means no game.
     */
    public String flow;
    /**
     * The flow an appeal was already sent for while playing.
     */
    public String appealedFlow;
    public BajiType bajiType = BajiType.NORMAL;
    /**
     * Never null: WaWaFragment.cachePlayInfo aliases it to the room info, so clearing replaces it.
     */
    public WaWaListInfo gameInfo = new WaWaListInfo();
    public WaWaListInfo liveInfo;

    public void setStatus(GameStatus status) {
        this.status = status;
    }

    public boolean isIdle() {
        return status == GameStatus.IDLE;
    }

    public boolean isWatching() {
        return status == GameStatus.WATCH;
    }

    /**
     * True from the start reply until the result, i.e. also while waiting for the result.
     */
    public boolean isPlaying() {
        return status == GameStatus.PLAY || status == GameStatus.CATCHING;
    }

    public boolean isWaitingResult() {
        return status == GameStatus.CATCHING;
    }

    public void clearLiveInfo() {
        liveInfo = null;
    }

    public void clearGameInfo() {
        gameInfo = new WaWaListInfo();
    }
}
