/*
 * Passes progress reports from the thread that reads or writes the body to the handler, which
 * calls onUIStart once before the first update, onUIProgress for every report and onUIFinish after
 * the report marked done. Each report travels as a ProgressModel in a Message, and the what code
 * picks which of the three callbacks runs.
 */
package com.common.coreprogress.listener.impl;

import android.os.Handler;
import android.os.Message;

import com.common.coreprogress.listener.ProgressListener;
import com.common.coreprogress.listener.impl.handler.ProgressHandler;
import com.common.coreprogress.listener.impl.model.ProgressModel;

/**
 * 在主线程回调的进度监听：onProgress 在读写线程被调用，经 ProgressHandler 转到主线程，
 * 依次回调 onUIStart(第一次)、onUIProgress(每次)、onUIFinish(完成时)。
 */
public abstract class UIProgressListener implements ProgressListener {

    /**
     * Set on the first onProgress call and never cleared, so START is sent only once for the life
     * of this listener, even if it is reused for another transfer.
     */
    private boolean started;

    private final Handler handler = new UIHandler(this);

    private static class UIHandler extends ProgressHandler {

        UIHandler(UIProgressListener uiProgressListener) {
            super(uiProgressListener);
        }

        @Override
        public void start(UIProgressListener listener, long currentBytes, long totalBytes, boolean done) {
            listener.onUIStart(currentBytes, totalBytes, done);
        }

        @Override
        public void progress(UIProgressListener listener, long currentBytes, long totalBytes, boolean done) {
            listener.onUIProgress(currentBytes, totalBytes, done);
        }

        @Override
        public void finish(UIProgressListener listener, long currentBytes, long totalBytes, boolean done) {
            listener.onUIFinish(currentBytes, totalBytes, done);
        }
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        // The sends are queued on one handler in this order, START, then UPDATE, then FINISH, so
        // the callbacks run in that order. A single first call with done true queues all three.
        if (!started) {
            started = true;
            send(ProgressHandler.START, bytesRead, contentLength, done);
        }
        send(ProgressHandler.UPDATE, bytesRead, contentLength, done);
        if (done) {
            send(ProgressHandler.FINISH, bytesRead, contentLength, done);
        }
    }

    private void send(int what, long bytesRead, long contentLength, boolean done) {
        // Message.obtain takes a message from the platform's pool rather than allocating a new
        // one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = new ProgressModel(bytesRead, contentLength, done);
        handler.sendMessage(message);
    }

    /**
     * 主线程：进度更新
     */
    public abstract void onUIProgress(long currentBytes, long contentLength, boolean done);

    /**
     * 主线程：开始
     */
    public void onUIStart(long currentBytes, long contentLength, boolean done) {
    }

    /**
     * 主线程：完成
     */
    public void onUIFinish(long currentBytes, long contentLength, boolean done) {
    }
}
