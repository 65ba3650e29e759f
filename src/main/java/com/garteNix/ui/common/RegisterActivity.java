/*
 * Registration screen with no presenter. It loads a fixed web page into its WebView and passes the
 * progress bar to WebViewHelper.
 */
package com.garteNix.ui.common;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.common.widget.webview.WebViewHelper;
import com.garteNix.R;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;

/**
 * 注册
 */

public class RegisterActivity extends BaseMvpActivity {
    private ProgressBar progressBar;
    private WebView webView;
    private WebViewHelper webHelper;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void hideNavigationBar() {
        // Replaces the base navigation-bar handling: it sets the register title and shows a back
        // button.
        getNavigationBar().setAppWidgeTitle(getResources().getString(R.string.string_regoster_title));
        showBackNavigation();
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.wb_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        webHelper = WebViewHelper.getInstance(this);
        // The page starts loading in initView, as soon as the views are found, so initData has
        // nothing left to do.
        webHelper.loadWebPage(webView, "https://h5.venueapp.example/view/2017/01/0117sqrz.html", progressBar);
    }


}
