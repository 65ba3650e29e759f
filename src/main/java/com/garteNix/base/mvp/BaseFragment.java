/*
 * Base for MVP fragments that wrap the subclass layout in a shared template. onCreate attaches the
 * presenter from createPresenter() to this fragment. onCreateView inflates activity_base once,
 * hides its navigation bar and puts the getLayoutId() layout inside its LoadingLayout, then calls
 * initViews and initData. The LoadingView methods switch that LoadingLayout between loading,
 * empty, error, no-network and success states. Errors become a short toast or, for 401, a prompt
 * that opens LoginActivity. onDestroy detaches the presenter, clears subscriptions and image
 * memory and passes the host to ActivityUtils.releaseActivity.
 */
package com.garteNix.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.bus.SubscriptionManager;
import com.common.image.ImageLoader;
import com.common.utils.ActivityUtils;
import com.common.utils.EmptyUtils;
import com.common.widget.dialog.ContactDialog;
import com.common.widget.loadingView.LoadingLayout;
import com.common.widget.navigation.NavigationBar;
import com.common.widget.progress.LoadingDialog;
import com.common.widget.toast.ToastHelper;
import com.garteNix.R;
import com.garteNix.base.callback.DebouncedClickListener;
import com.garteNix.ui.common.LoginActivity;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements LoadingView {

    protected P presenter;
    protected Context context;
    //Dialog 进度条
    protected LoadingDialog progressDialog;
    //资源管理
    protected SubscriptionManager resourceManager;
    //进度条内容
    protected String loadingText;
    /**
     * UI viewbuilder 及多状态
     */
    private LoadingLayout loadingLayout;
    private NavigationBar navigationBar;
    private LinearLayout rootLayout;
    private View statusBar;
    protected int pageIndex = 1;
    protected int flags = 0;
    //模版view
    protected View rootView = null;
    //显示等待
    protected boolean cancelable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is stored here and again in onCreateView, so the presenter receives a
        // context before any view exists.
        context = getActivity();
        resourceManager = new SubscriptionManager();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // rootView lives as long as the fragment instance, so the template is inflated and
        // initViews and initData run only on the first onCreateView. Later calls, such as after
        // the fragment returns from the back stack, reuse the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_base, container, false);
            findViews();
            hideNavigationBar();
            ContactDialog.create(context);
            // The content layout is inflated with container only for its layout params, then added
            // as a child of loadingLayout, the appContent view of the template.
            View contentView = inflater.inflate(getLayoutId(), container, false);
            loadingLayout.addView(contentView);
            initViews(contentView);
            initData();
        }
        // A reused rootView may still be attached to the container of an earlier call, and Android
        // throws when a view that has a parent is added again, so it is detached before being
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 隐藏导航栏
     */
    protected void hideNavigationBar() {
        navigationBar.setVisibility(View.GONE);
    }

    private void findViews() {
        rootLayout = ((LinearLayout) rootView.findViewById(R.id.root));
        loadingLayout = ((LoadingLayout) rootView.findViewById(R.id.appContent));
        //取得导航栏里面的内容
        navigationBar = ((NavigationBar) rootView.findViewById(R.id.navigationBar));
        statusBar = rootView.findViewById(R.id.m_statusBar);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showErrorMessage(int errorCode, String msgContent) {
        // For 401 the token tip dialog opens, and its submit button opens LoginActivity; other
        // codes become a short toast of msgContent.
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
        // A new LoadingDialog replaces progressDialog on each call, so hideProgress closes only
        // the latest one and needs showProgress to have run first.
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
        final ContactDialog dialog = ContactDialog.create(context);
        dialog.setTitle(title);
        dialog.setContent(contant);
        dialog.setCancelable(dialogCancelable);
        if (hideCancel) {
            dialog.hideCancel();
        }
        // Shown through getFragmentManager() under the fixed tag CommonDialog; the returned dialog
        // lets callers attach a submit listener.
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
     * 显示错误界面状态
     */
    @Override
    public void showErrorState() {
        // Every state method needs onCreateView to have run, since loadingLayout is only found in
        // findViews.
        loadingLayout.setStatus(LoadingLayout.Status.Error);
    }

    /**
     * 显示加载状态界面
     */
    @Override
    public void showLoading() {
        loadingLayout.setStatus(LoadingLayout.Status.Loading);
    }

    /**
     * 显示网络错误界面
     */
    @Override
    public void showNoNetwork() {
        loadingLayout.setStatus(LoadingLayout.Status.No_Network);
    }

    /**
     * 显示空视图界面
     */
    @Override
    public void showEmpty() {
        loadingLayout.setStatus(LoadingLayout.Status.Empty);
    }

    /**
     * 加载界面成功状态
     */
    @Override
    public void showSuccess() {
        loadingLayout.setStatus(LoadingLayout.Status.Success);
    }


    /**
     * 设置多状态界面监听器
     *
     * @param listener 刷新事件
     */
    @Override
    public void setLoadingListener(LoadingLayout.OnReloadListener listener) {
        // A null listener is ignored and leaves any earlier listener in place.
        if (EmptyUtils.isNull(listener)) {
            return;
        }
        loadingLayout.setOnReloadListener(listener);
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
     * 页面跳转
     *
     * @param cla    页面名
     * @param bundle 指令
     */
    public void openActivity(Class<?> cla, Bundle bundle) {
        if (cla == null)
            return;
        Intent intent = new Intent();
        // Starts the activity from the stored context, with no custom transition animation.
        intent.setClass(context, cla);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected abstract P createPresenter();

    protected abstract void initViews(View contentView);

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * One debounced instance serves every view, so taps on different views share the same 500 ms
     * window.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            onViewClick(v);
        }
    };

    protected void onViewClick(View view) {

    }

    /**
     * 设置防止重复点击view
     *
     * @param view 点击事件
     */
    protected void setClickListener(View view) {
        // Returns without effect until onCreateView has built rootView.
        if (rootView != null && view != null)
            view.setOnClickListener(clickListener);
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    /**
     * Runs in onDestroy before super.onDestroy(), while getActivity() still returns the host
     * passed to ActivityUtils.releaseActivity.
     */
    private void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (resourceManager != null) {
            resourceManager.clear();
        }
        ImageLoader.clearMemory(context);
        ActivityUtils.releaseActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

}
