package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's transmitted (pass-through) message
 * (com.igexin.sdk.message.GTTransmitMessage), which is not served by any registry. It carries the
 * payload bytes given to PushManager.deliverMessage.
 */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
