/*
 * Base for MVP activities. onCreate removes the title bar, applies the translucent theme and
 * installs the activity_base template in portrait. It then sizes the status bar placeholder, hides
 * the navigation bar, attaches the presenter from createPresenter() and puts the getLayoutId()
 * layout inside the template's LoadingLayout. Next it pushes the activity on ActivityStackManager,
 * and only then calls initView and initData. The LoadingView methods switch that LoadingLayout's
 * state, and errors become a toast or, for 401, a prompt that opens LoginActivity. Back presses
 * and onDestroy both run releaseResources, which detaches the presenter, clears subscriptions and
 * caches, finishes the activity in the stack manager and cancels its requests.
 */
package com.garteNix.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.bus.SubscriptionManager;
import com.common.image.ImageLoader;
import com.common.okhttp.request.RequestManager;
import com.common.utils.ActivityStackManager;
import com.common.utils.ActivityUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.KeyboardUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.StringUtils;
import com.common.widget.dialog.ContactDialog;
import com.common.widget.loadingView.LoadingLayout;
import com.common.widget.navigation.NavigationBar;
import com.common.widget.navigation.WidgeButton;
import com.common.widget.progress.LoadingDialog;
import com.common.widget.toast.ToastHelper;
import com.garteNix.R;
import com.garteNix.base.callback.DebouncedClickListener;
import com.garteNix.ui.common.LoginActivity;
import com.zhy.autolayout.AutoLayoutActivity;

public abstract class BaseMvpActivity<P extends BasePresenter> extends AutoLayoutActivity implements LoadingView {

    protected P presenter;
    protected Context context;
    //Dialog 进度条
    protected LoadingDialog progressDialog;
    //进度条内容
    protected String loadingText;
    protected int pageIndex = 1;
    protected int flags = 0;
    //显示等待
    protected boolean cancelable = true;
    //资源管理
    protected SubscriptionManager resourceManager;
    /**
     * UI viewbuilder 及多状态
     */
    protected LinearLayout rootLayout;
    private NavigationBar navigationBar;
    protected LayoutInflater layoutInflater;
    protected LoadingLayout loadingLayout;
    protected View statusBar;

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    /**
     * 初始化
     *
     * @param savedInstanceState 数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, since Android rejects window features requested
        // after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.context = this;
        // The theme is set before the base layout, so that the layout is inflated with it.
        setTheme(R.style.TranslucentTheme);
        // super.setContentView installs the activity_base template; subclass layouts come from
        // getLayoutId() and are placed inside its LoadingLayout instead.
        super.setContentView(R.layout.activity_base);
        //设置横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        resourceManager = new SubscriptionManager();
        StatusBarUtils.setTranslucent(this);
        // Must run before initStatusBar and hideNavigationBar, which use the statusBar and
        // navigationBar fields it fills.
        findBaseViews();
        initStatusBar();
        hideNavigationBar();
        // The presenter is attached before the content is inflated and before initView and
        // initData, so both hooks can use it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this, context);
        }
        // Inflated with rootLayout only for layout params, then added to loadingLayout.
        View contentView = layoutInflater.inflate(getLayoutId(), rootLayout, false);
        loadingLayout.addView(contentView);
        ContactDialog.create(context);
        // Registers this activity with ActivityStackManager; releaseResources later asks the same
        // manager to finish it.
        ActivityStackManager.getInstance().pushActivity(this);
        initView();
        initData();
    }

    /**
     * 设置状态栏高度及背景
     */
    protected void initStatusBar() {
        statusBar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // The placeholder's height is replaced by the value from StatusBarUtils, so the view is as
        // tall as the system status bar.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(context);
        statusBar.setLayoutParams(layoutParams);
        statusBar.setBackgroundResource(R.color.navigation_background_color);
    }

    /**
     * 隐藏导航栏
     */
    protected void hideNavigationBar() {
        navigationBar.setVisibility(View.GONE);
    }

    /**
     * 导航栏显示返回键
     */
    protected void showBackNavigation() {
        // Each call makes the bar visible and sets a new WidgeButton as the left menu; the three
        // variants differ only in icon, and all of them call onBackPressed.
        navigationBar.setVisibility(View.VISIBLE);
        WidgeButton button = new WidgeButton(context);
        button.setBackgroundResource(R.mipmap.icon_back_normal);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getNavigationBar().setLeftMenu(button);
    }

    protected void showBlueBackNavigation() {
        navigationBar.setVisibility(View.VISIBLE);
        WidgeButton button = new WidgeButton(context);
        button.setBackgroundResource(R.mipmap.icon_backblue_normal);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getNavigationBar().setLeftMenu(button);
    }


    protected void showCloseNavigation() {
        navigationBar.setVisibility(View.VISIBLE);
        WidgeButton button = new WidgeButton(context);
        button.setBackgroundResource(R.mipmap.icon_closeblue_normal);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getNavigationBar().setLeftMenu(button);
    }


    /**
     * 导航栏显示标题
     *
     * @param resourceId 标题
     */
    protected void setNavigationTitle(int resourceId) {
        // Also shows the back button; the title is read from a string resource.
        showBackNavigation();
        navigationBar.setAppWidgeTitle(getResources().getString(resourceId));
    }

    /**
     * 初始化控件
     */
    private void findBaseViews() {
        layoutInflater = LayoutInflater.from(this);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        loadingLayout = (LoadingLayout) findViewById(R.id.appContent);
        //取得导航栏里面的内容
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        statusBar = findViewById(R.id.m_statusBar);
    }


    /**
     * 页面跳转
     *
     * @param cla 页面名
     */
    public void openActivity(Class<?> cla) {
        // A null class is ignored; the new activity slides in from the right and this one out to
        // the left, and onBackPressed plays the mirrored pair.
        if (cla == null)
            return;
        Intent intent = new Intent();
        intent.setClass(this, cla);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void showErrorMessage(int errorCode, String msgContent) {
        // For 401 the token tip dialog opens, and its submit button opens LoginActivity; any other
        // code becomes a short toast.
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
        // Each call creates a new LoadingDialog in progressDialog, so hideProgress closes only the
        // latest and needs showProgress first.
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
     * needSubmit controls whether the dialog can be cancelled, and true for hidebackbtn hides its
     * cancel button.
     */
    protected ContactDialog showDialog(String title, String contant, Boolean needSubmit, Boolean hidebackbtn) {
        final ContactDialog dialog = ContactDialog.create(context);
        dialog.setTitle(title);
        dialog.setContent(contant);
        dialog.setCancelable(needSubmit);
        if (hidebackbtn) {
            dialog.hideCancel();
        }
        dialog.show(getSupportFragmentManager(), "CommonDialog");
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
     * A null TextView is ignored, and null text is shown as empty through StringUtils.nullToEmpty.
     */
    public void setTextSafely(TextView text, String param) {
        if (EmptyUtils.isNull(text)) {
            return;
        }
        text.setText(StringUtils.nullToEmpty(param));
    }

    public void loadImage(ImageView view, String src) {
        if (EmptyUtils.isNull(view)) {
            return;
        }
        // A null ImageView is ignored, and a null src reaches ImageLoader as an empty string.
        ImageLoader.load(view, StringUtils.nullToEmpty(src));
    }

    /**
     * 设置多状态界面监听器
     *
     * @param listener 刷新事件
     */
    @Override
    public void setLoadingListener(LoadingLayout.OnReloadListener listener) {
        // A null listener is ignored and any earlier one stays.
        if (EmptyUtils.isNull(listener)) {
            return;
        }
        loadingLayout.setOnReloadListener(listener);
    }

    /**
     * 回退事件
     */
    @Override
    public void onBackPressed() {
        //隐藏键盘
        KeyboardUtils.hideSoftInput(rootLayout);
        // The keyboard is hidden before this, and the default back handling finishes the activity
        // with the reverse slide. releaseResources then runs at once, and onDestroy calls it again
        // later.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        releaseResources();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumed here, so the key-up does not run onBackPressed() a second time.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 资源释放
     */
    public void releaseResources() {
        // Detaches the presenter, clears subscriptions, frees image memory, finishes this activity
        // through ActivityStackManager, cancels requests for context and releases it through
        // ActivityUtils. Only presenter and resourceManager are null-checked.
        if (presenter != null) {
            presenter.detachView();
        }
        if (resourceManager != null) {
            resourceManager.clear();
        }
        ImageLoader.clearMemory(context);
        ActivityStackManager.getInstance().finishActivity(this);
        //断开连接
        RequestManager.getInstance().cancelRequests(context);
        ActivityUtils.releaseActivity(this);
    }

    protected Activity getActivity() {
        return this;
    }

    /**
     * Returns the EditText content, or the empty string when et is null.
     */
    protected String getTextSafely(EditText et) {
        if (EmptyUtils.isNotNull(et)) {
            return et.getText().toString();
        }
        return "";
    }

    /**
     * One debounced instance serves every view, so taps on different views share the 500 ms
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
        // Only a null view is ignored.
        if (view != null)
            view.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each ACTION_DOWN, a touch outside the focused view hides the soft keyboard; the event
        // is still dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isTouchOutside(v, event)) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * May return null, in which case no presenter is attached.
     */
    protected abstract P createPresenter();

    /**
     * 获取视图
     *
     * @return 布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();


}
