/*
 * Sets up a caller's WebView and starts loading a URL. JavaScript and DOM storage are switched on,
 * and a plain WebViewClient keeps navigation inside the view. A chrome client moves the given
 * progress bar and hides it once progress reaches 100. getInstance always returns the same helper,
 * which keeps no state between calls.
 */
package com.common.widget.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 在给定的 WebView 中打开网页：开启 JavaScript，链接在本 WebView 内打开，进度条跟随加载进度，加载完成后隐藏。
 */
public class WebViewHelper {

    private static final WebViewHelper instance = new WebViewHelper();

    public static WebViewHelper getInstance(Context context) {
        return instance;
    }

    public void loadWebPage(WebView webView, String url, final ProgressBar progressBar) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Visibility is set on every progress step, so a later load in the same view shows
                // the bar again below 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }
}
