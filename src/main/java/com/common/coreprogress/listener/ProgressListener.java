/*
 * Receives the cumulative byte count, the total length and a done flag.
 */
package com.common.coreprogress.listener;

/**
 * @desc 进度回调接口(包装类)
 */
public interface ProgressListener {

    void onProgress(long bytesRead, long contentLength, boolean done);

}
