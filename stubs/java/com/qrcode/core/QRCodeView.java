package com.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the camera scanner view (com.qrcode.core.QRCodeView), which is not served by any
 * registry. There is no camera and no preview: while spotting (e() until f(), d() or h()), the text
 * that a test or a run gives to deliverResult is handed to the delegate as a scan result. The
 * method names are the ones the callers use.
 */
public abstract class QRCodeView extends RelativeLayout {

    /** Receives the scan results. */
    public interface a_2 {
        /** A code was read; the text it holds. */
        void b(String result);

        /** The camera could not be opened. */
        void k();
    }

    private a_2 delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(a_2 delegate) {
        this.delegate = delegate;
    }

    /** Shows the scan box. No box is drawn here. */
    public void a() {
    }

    /** Opens the camera preview. There is no camera here. */
    public void c() {
    }

    /** Closes the camera, which also stops spotting. */
    public void d() {
        f();
    }

    /** Starts spotting codes. */
    public void e() {
        spotting = true;
    }

    /** Stops spotting codes. Safe to call at any time. */
    public void f() {
        spotting = false;
    }

    /** Releases the view: closes the camera and drops the delegate. Safe to call more than once. */
    public void h() {
        d();
        delegate = null;
    }

    /** Switches to the QR-code scan style. Only the (not drawn) scan box would change. */
    public void j() {
    }

    /**
     * Hands the delegate this text as a scanned code, on the main thread, as a camera read would.
     * Returns false, and delivers nothing, when the view is not spotting or has no delegate.
     */
    public boolean deliverResult(final String result) {
        if (!spotting || delegate == null) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delegate.b(result);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliverResult(result);
                }
            });
        }
        return true;
    }
}
