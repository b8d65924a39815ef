/*
 * Carries one string message, set in the constructor and read back through getMsg.
 */
package com.hyphenate.easeui.Message;

public class EaseUIMessageEvent {
    private String mMsg;

    public EaseUIMessageEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
