/*
 * Holds one progress report (bytes so far, total length and the done flag), fixed in the
 * constructor. UIProgressListener posts it as the message object.
 */
package com.common.coreprogress.listener.impl.model;

import java.io.Serializable;

/**
 * 进度数据：已传输字节数、总长度、是否完成
 */
public class ProgressModel implements Serializable {

    private final long currentBytes;
    private final long contentLength;
    private final boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
