package com.syvetra.microbusiness.business.personal.setting.bean;

/**
 * Posted on EventBus; type tells subscribers what happened, msg carries its text.
 */
public class MessageEvent {
    public int type;
    public String msg;

    public MessageEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
