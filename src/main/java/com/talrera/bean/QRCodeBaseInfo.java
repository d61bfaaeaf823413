/*
 * Wraps the invitation answer. code and msg are public fields without accessors. data holds the
 * invite code, the QR image and the link, and is private behind a getter and setter.
 */
package com.talrera.bean;

/**
 * 邀请码, 邀请二维码图片和邀请链接
 */
public class QRCodeBaseInfo {
    /**
     * Read directly, since no getter exists; a missing code reads as 0.
     */
    public int code;
    public String msg;
    private QRCodeInfo data;

    public QRCodeInfo getData() {
        return data;
    }

    public void setData(QRCodeInfo data) {
        this.data = data;
    }

    public static class QRCodeInfo {
        private String inviteCode;
        private String invitePicture;
        private String linkUrl;

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getInvitePicture() {
            return invitePicture;
        }

        public void setInvitePicture(String invitePicture) {
            this.invitePicture = invitePicture;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
