/*
 * Full-screen dialog where the user types a ticket code and submits it with the keyboard's search
 * action to the presenter's checkCode. Views are looked up in initDialog, and the navigation bar
 * buttons are created in initNavigationBar. The presenter answers through showOrderInfo or
 * showProductOrder, which open the field or product order screen with the typed code as
 * "ticketsId" and then close the dialog. The scan button closes the dialog and asks the presenter
 * to switch to QR mode.
 */
package com.garteNix.ui.check;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.utils.KeyboardUtils;
import com.common.utils.StatusBarUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.navigation.NavigationBar;
import com.common.widget.navigation.WidgeButton;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseDialogFragment;
import com.garteNix.ui.check.contract.OrderInfoContract;
import com.garteNix.ui.check.presenter.CodeCheckPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InputCodeDialog extends BaseDialogFragment<CodeCheckPresenter> implements OrderInfoContract.OrderInfoView {

    private DeleteEditText codeInput;
    private RelativeLayout rootLayout;
    private NavigationBar navigationBar;
    private View statusBarView;
    private WidgeButton backButton, scanButton;

    @Override
    protected CodeCheckPresenter createPresenter() {
        return new CodeCheckPresenter();
    }

    @Override
    protected Dialog createDialog() {
        final Dialog dialog = new Dialog(context, R.style.DialogFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_inputcode);
        // Touching outside does not close this dialog; closing goes through the navigation
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    protected void initDialogView() {
        // initViews also registers backButton, after initNavigationBar has created it.
        setClickListener(backButton);
    }

    @Override
    protected void initDialog(Dialog dialog) {
        rootLayout = (RelativeLayout) dialog.findViewById(R.id.rv_layout);
        codeInput = (DeleteEditText) dialog.findViewById(R.id.et_code);
        navigationBar = (NavigationBar) dialog.findViewById(R.id.navigationBar);
        statusBarView = dialog.findViewById(R.id.m_statusBar);
    }

    @Override
    protected void initViews() {
        // Focus and the soft keyboard are requested after 500 ms, on the main thread where view
        // calls must run.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                codeInput.setFocusable(true);
                KeyboardUtils.showKeyboard(context, codeInput);
            }
        });

        adjustStatusBar();
        // initNavigationBar creates backButton and scanButton, so it must come before the
        // setClickListener calls and before onViewClick reads scanButton.getId().
        initNavigationBar();
        setClickListener(backButton);
        setClickListener(scanButton);
        setClickListener(rootLayout);
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action submits, and returning true consumes it; any other action
                // falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(codeInput);

                    // The raw text is sent as it is, even when empty.
                    presenter.checkCode(codeInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 将状态栏占位视图的高度设为状态栏高度
     */
    private void adjustStatusBar() {
        statusBarView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(context);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundResource(R.color.navigation_background_color);
    }

    private void initNavigationBar() {

        //设置标题
        navigationBar.setAppWidgeTitle(getString(R.string.string_codein_title));

        //设置左侧
        backButton = new WidgeButton(context);
        backButton.setBackgroundResource(R.mipmap.icon_close);
        navigationBar.setLeftMenu(backButton);

        //设置右侧菜单
        scanButton = new WidgeButton(context);
        scanButton.setBackgroundResource(R.mipmap.icon_scan);
        navigationBar.setRightMenu(scanButton);
    }

    @Override
    protected void onViewClick(View view) {

        // Clicks route by id: scan closes and switches to QR mode, a tap on the background only
        // hides the keyboard, and any other view, such as the back button, closes the dialog.
        if (view.getId() == scanButton.getId()) {
            dismissAndCancel();
            presenter.switchToQrMode();
        } else if (view.getId() == rootLayout.getId()) {
            KeyboardUtils.hideSoftInput(codeInput);
        } else {
            dismissAndCancel();
        }
    }

    @Override
    public void showOrderInfo(HVOrderInfoBean orderInfo) {
        Bundle bundle = new Bundle();
        // The code is read from the field when the response arrives, so the text passed on is what
        // the field holds at that moment.
        bundle.putString("ticketsId",codeInput.getText().toString());
        openActivity(FieldOrderActivity.class,bundle);
        dismissAndCancel();
    }

    @Override
    public void showProductOrder(HVOrderInfoBean orderInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("ticketsId",codeInput.getText().toString());
        openActivity(ProductOrdeActivity.class,bundle);
        dismissAndCancel();
    }

    @Override
    public void reload() {

    }
}
