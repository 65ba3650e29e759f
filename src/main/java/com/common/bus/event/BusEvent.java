/*
 * Pairs a string tag with an untyped payload; both are set only by the constructor and have no
 * setters.
 */
package com.common.bus.event;

public class BusEvent {

    private Object payload;


    private String tag;

    public BusEvent(String tag, Object payload) {
        this.payload = payload;
        this.tag = tag;
    }

    public Object getPayload() {
        return payload;
    }

    public String getTag() {
        return tag;
    }

}
