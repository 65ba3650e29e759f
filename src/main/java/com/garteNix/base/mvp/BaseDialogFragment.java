/*
 * Base for MVP dialog fragments. onCreate stores the host activity as context, creates the
 * SubscriptionManager and attaches the presenter from createPresenter(); onCreateDialog then
 * builds the dialog through the subclass hooks. As a BaseView it shows a loading dialog and toasts
 * errors, except that a 401 becomes a prompt leading to LoginActivity. Views passed to
 * setClickListener share one debounced listener that forwards to onViewClick. onDestroy detaches
 * the presenter, clears subscriptions and image memory and dismisses the dialog.
 */
package com.garteNix.base.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.common.bus.SubscriptionManager;
import com.common.image.ImageLoader;
import com.common.okhttp.request.RequestManager;
import com.common.widget.dialog.ContactDialog;
import com.common.widget.progress.LoadingDialog;
import com.common.widget.toast.ToastHelper;
import com.garteNix.R;
import com.garteNix.base.callback.DebouncedClickListener;
import com.garteNix.ui.common.LoginActivity;

public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment implements BaseView {

    protected P presenter;
    protected Dialog dialog;
    protected Context context;
    //Dialog 进度条
    protected LoadingDialog progressDialog;
    //资源管理
    protected SubscriptionManager resourceManager;
    //进度条内容
    protected String loadingText;
    //显示等待
    protected boolean cancelable = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        resourceManager = new SubscriptionManager();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this, context);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Hook order is createDialog, initDialog, initViews, initDialogView; the dialog field is
        // set first, so setClickListener calls made inside these hooks take effect.
        dialog = createDialog();
        initDialog(dialog);
        initViews();
        initDialogView();
        return dialog;
    }

    @Override
    public void showErrorMessage(int errorCode, String msgContent) {
        // For 401 the confirm dialog shows the token tip, and its submit button closes it and
        // opens LoginActivity; any other code shows msgContent as a short toast.
        if (errorCode == 401) {
            final ContactDialog dialog = showDialog(getString(R.string.string_token_tips));
            dialog.setSubmitListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dialog.dismiss();
                    openActivity(LoginActivity.class);
                }
            });
        } else {
            ToastHelper.showShortToast(msgContent);
        }
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress() {
        loadingText = getResources().getString(R.string.string_loadText);
        // Each call builds a new LoadingDialog and overwrites progressDialog, so hideProgress
        // closes only the latest one; cancelable is read at this moment.
        progressDialog = new LoadingDialog(context, loadingText, cancelable);
        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * dialogCancelable sets whether the dialog can be cancelled, and hideCancel == true hides its
     * cancel button.
     */
    protected ContactDialog showDialog(String title, String contant, Boolean dialogCancelable, Boolean hideCancel) {
        // Built from the stored context and shown through getFragmentManager() under the fixed tag
        // CommonDialog.
        final ContactDialog dialog = ContactDialog.create(context);
        dialog.setTitle(title);
        dialog.setContent(contant);
        dialog.setCancelable(dialogCancelable);
        if (hideCancel) {
            dialog.hideCancel();
        }
        dialog.show(getFragmentManager(), "CommonDialog");
        return dialog;
    }

    /**
     * @param contant 内容
     */
    protected ContactDialog showDialog(String contant) {
        return showDialog(getString(R.string.string_dialog_title), contant, true, false);
    }

    /**
     * 页面跳转
     *
     * @param cla 页面名
     */
    public void openActivity(Class<?> cla) {
        openActivity(cla, null);
    }

    /**
     * 取消网络请求并关闭弹窗
     */
    public void dismissAndCancel() {
        // Cancels the requests registered for context, which is the host activity, and then
        // dismisses this dialog.
        RequestManager.getInstance().cancelRequests(context);
        dismiss();
    }

    /**
     * 页面跳转
     *
     * @param cla    页面名
     * @param bundle 指令
     */
    public void openActivity(Class<?> cla, Bundle bundle) {
        if (cla == null)
            return;
        Intent intent = new Intent();
        intent.setClass(context, cla);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected abstract P createPresenter();

    protected abstract void initDialog(Dialog dialog);

    protected abstract Dialog createDialog();

    protected abstract void initDialogView();

    protected abstract void initViews();

    /**
     * One listener instance serves every view given to setClickListener, so the 500 ms window is
     * shared: tapping two different views within it fires only the first.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            onViewClick(v);
        }
    };

    protected void onViewClick(View view) {

    }

    protected void setClickListener(View view) {
        // Until onCreateDialog has set dialog, the call returns without setting a listener.
        if (dialog != null && view != null)
            view.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (resourceManager != null) {
            resourceManager.clear();
        }
        ImageLoader.clearMemory(context);
        // Also cancels pending requests for context and dismisses the dialog during onDestroy(),
        // allowing state loss: the host may have saved its state by then.
        RequestManager.getInstance().cancelRequests(context);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
}
