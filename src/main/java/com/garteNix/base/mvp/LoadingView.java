package com.garteNix.base.mvp;

import com.common.widget.loadingView.LoadingLayout;

/**
 * 异常状态显示基类
 */
public interface LoadingView extends BaseView {

    /**
     * 设置多状态界面监听器
     */
    void setLoadingListener(LoadingLayout.OnReloadListener listener);
    /**
     * 显示加载状态界面
     */
    void showLoading();

    /**
     * 显示网络错误界面
     */
    void showNoNetwork();


    /**
     * 显示空视图界面
     */
    void showEmpty();

    /**
     * 显示错误界面
     */
    void showErrorState();

    /**
     * 加载界面成功状态
     */
    void showSuccess();

}
