package com.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the scanner view that decodes with ZXing (com.qrcode.core.ZXingView), which is not
 * served by any registry. It decodes nothing: the scan calls and the delivery hook deliverResult
 * are in QRCodeView.
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
