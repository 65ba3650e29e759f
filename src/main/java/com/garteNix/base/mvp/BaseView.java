package com.garteNix.base.mvp;

/**
 * MvpView基类
 */
public interface BaseView {

    /**
     * 显示错误信息
     *
     * @param errorCode 错误code
     * @param msgContent 错误提示信息
     */
    void showErrorMessage(int errorCode, String msgContent);

    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 关闭进度条
     */
    void hideProgress();

}
