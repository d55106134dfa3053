/*
 * Defines integer message codes and small carrier classes for passing UI notices around the app. A
 * MsgItem pairs one of the codes with an optional text, and each nested class wraps a single
 * value: an expiry time, a dialog message or a button event type.
 */
package com.ds.daisi.entity;

public class MsgItem {
    //清除首页红点信息
    public static final int CLEAR_RED_DOT = 1001;
    //清除通知中心信息（主要是弹框信息如连接过期）
    public static final int CLEAR_INTERFACE_MESSAGE = 1002;

    public static final int CLEAR_ALL_MESSAGE = 1003;

    //刷新Ui消息子页更新
    public static final int REFRESH_UI_MESSAGE = 1004;
    //脚本需要进行版本更新
    public static final int SCRIPT_NEED_UPGRADE = 1005;
    //通知界面对话框消失
    public static final int NOTIFY_DIALOG_DISMISS_MESSAGE = 1006;
    //刷新切换脚本run
    public static final int REFRESH_SWITCH_SCRIPT_RUN = 1007;
    //自定义通知栏中的关于界面广告下载消息，用于更新界面
    public static final int GUIAD_APK_DOWNLOAD_SUC = 2011;
    //自定义通知栏中的关于界面广告下载消息，用于更新界面
    public static final int MAINAD_APK_DOWNLOAD_SUC = 2012;

    private int msgType;
    private String message;
    /**
     * Leaves message null; use the two-argument constructor when a text must travel with the code.
     */
    public MsgItem(int msgType) {
        this.msgType = msgType;
    }
    public MsgItem(int msgType,String message){
        this.msgType=msgType;
        this.message=message;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class BindRegCodeBus {
        /**
         * Set once in the constructor; there is no setter, so a new expiry needs a new instance.
         */
        private long expireTime;
        public BindRegCodeBus(long expireTime) {
            this.expireTime = expireTime;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }

    //更新界面消息到界面
    public static class UpdateMessageToDialog{
        private String message;
        public UpdateMessageToDialog(String message){
            this.message=message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class WebPageDownButtonEvent{
        private int msgType;
        /**
         * Takes any int; nothing restricts it to the MsgItem codes above.
         */
        public WebPageDownButtonEvent(int type) {
            this.msgType = type;
        }

        public int getMsgType() {
            return msgType;
        }
    }


}
