/*
 * Activity base in which the back key first steps back through the WebView page history. Only when
 * webView is null or has no history does it run onBackPressed and consume the key.
 */
package com.garteNix.base.mvp;

import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * Web页基类
 */
public abstract class BaseH5Activity extends BaseMvpActivity {

    public WebView webView;

    /**
     * 返回键回退处理
     *
     * @param keyCode 键码
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != webView) {
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                    return false;
                }
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
