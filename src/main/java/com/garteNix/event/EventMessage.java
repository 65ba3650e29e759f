package com.garteNix.event;

/**
 * EventBus message: subscribers tell messages apart by tag and cast the data themselves.
 */
public class EventMessage {

    private String tag;

    private Object data;

    public EventMessage(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }
}
