/*
 * Moves progress messages onto the main thread and dispatches them by message code to three
 * abstract callbacks that subclasses implement. Each message must carry a ProgressModel in obj.
 * The handler unpacks the current bytes, the total and the done flag from it, then passes them
 * along with the listener. The listener is held weakly, so once it is garbage-collected, its
 * messages are dropped without any callback.
 */
package com.common.coreprogress.listener.impl.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.coreprogress.listener.impl.UIProgressListener;
import com.common.coreprogress.listener.impl.model.ProgressModel;

import java.lang.ref.WeakReference;

public abstract class ProgressHandler extends Handler {

    /**
     * These are the codes read from msg.what, and a message is acted on only if its sender used
     * one of them.
     */
    public static final int UPDATE = 0x1;
    public static final int START = 0x2;
    public static final int FINISH = 0x3;

    private final WeakReference<UIProgressListener> mUIProgressListenerWeakReference;

    public ProgressHandler(UIProgressListener uiProgressListener) {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // builds the handler or sends the messages.
        super(Looper.getMainLooper());
        mUIProgressListenerWeakReference = new WeakReference<>(uiProgressListener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE: {
                //以下代码执行在主线程中，可以更新UI
                UIProgressListener uiProgressListener = mUIProgressListenerWeakReference.get();
                if (uiProgressListener != null) {
                    // The cast requires the sender to have put a ProgressModel in obj; any other
                    // object throws ClassCastException here on the main thread.
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    //调用进度回调
                    progress(uiProgressListener,progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            case START: {
                //以下代码执行在主线程中，可以更新UI
                UIProgressListener uiProgressListener = mUIProgressListenerWeakReference.get();
                if (uiProgressListener != null) {
                    ProgressModel progressModel = (ProgressModel) msg.obj;                    //调用开始回调
                    start(uiProgressListener, progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            case FINISH: {
                //以下代码执行在主线程中，可以更新UI
                UIProgressListener uiProgressListener = mUIProgressListenerWeakReference.get();
                if (uiProgressListener != null) {
                    ProgressModel progressModel = (ProgressModel) msg.obj;                   //调用完成回调
                    finish(uiProgressListener, progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            default:
                // Any other code goes to Handler's default handleMessage, which does nothing with
                // it.
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Subclasses decide what each phase does with the listener, and they receive values already
     * unpacked from the ProgressModel.
     */
    public abstract void progress(UIProgressListener listener, long currentBytes, long totalBytes, boolean done);

    public abstract void start(UIProgressListener listener, long currentBytes, long totalBytes, boolean done);

    public abstract void finish(UIProgressListener listener, long currentBytes, long totalBytes, boolean done);

}
