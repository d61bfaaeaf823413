package com.talrera.bean;

import java.util.List;

/**
 * Invite summary: award text, an invite count, a count and a state for each of two WeChat
 * channels, the invited friends, and the next ticket and coin values. Counts are kept as strings,
 * so a caller that needs numbers must parse them.
 */
public class InviteBean {
    private String inviteAward;
    private String inviteNum;
    private String weChatCircleNum;
    /**
     * Defaults to false when not set and sits beside weChatCircleNum.
     */
    private boolean weChatCircleState;
    private String weChatFriendNum;
    /**
     * Defaults to false when not set and sits beside weChatFriendNum.
     */
    private boolean weChatFriendState;
    /**
     * The getter returns the same list object the setter received, and it is null until set.
     */
    private List<String> inviteFriends;

    private String nextTicket;
    private String nextCoin;

    public String getInviteAward() {
        return inviteAward;
    }

    public void setInviteAward(String inviteAward) {
        this.inviteAward = inviteAward;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getWeChatCircleNum() {
        return weChatCircleNum;
    }

    public void setWeChatCircleNum(String weChatCircleNum) {
        this.weChatCircleNum = weChatCircleNum;
    }

    public boolean isWeChatCircleState() {
        return weChatCircleState;
    }

    public void setWeChatCircleState(boolean weChatCircleState) {
        this.weChatCircleState = weChatCircleState;
    }

    public String getWeChatFriendNum() {
        return weChatFriendNum;
    }

    public void setWeChatFriendNum(String weChatFriendNum) {
        this.weChatFriendNum = weChatFriendNum;
    }

    public boolean isWeChatFriendState() {
        return weChatFriendState;
    }

    public void setWeChatFriendState(boolean weChatFriendState) {
        this.weChatFriendState = weChatFriendState;
    }

    public List<String> getInviteFriends() {
        return inviteFriends;
    }

    public void setInviteFriends(List<String> inviteFriends) {
        this.inviteFriends = inviteFriends;
    }

    public String getNextTicket() {
        return nextTicket;
    }

    public void setNextTicket(String nextTicket) {
        this.nextTicket = nextTicket;
    }

    public String getNextCoin() {
        return nextCoin;
    }

    public void setNextCoin(String nextCoin) {
        this.nextCoin = nextCoin;
    }
}
