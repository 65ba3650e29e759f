/*
 * Account screen that shows the login name passed in the intent, with rows to change the password
 * and to log out. onClick handles both rows: it opens PwdSettingActivity or a confirmation dialog.
 * Confirming dismisses the dialog and asks LogoutPresenter to log out, and onLogoutSuccess then
 * starts LoginActivity.
 */
package com.garteNix.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.widget.dialog.ContactDialog;
import com.garteNix.R;
import com.garteNix.base.callback.DebouncedClickListener;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.common.LoginActivity;
import com.garteNix.ui.mine.contract.LogoutContract;
import com.garteNix.ui.mine.presenter.LogoutPresenter;

public class MyInfoActivity extends BaseMvpActivity implements View.OnClickListener, LogoutContract.LogoutView {

    private TextView logoutText;

    private LinearLayout editPwdLayout;

    private TextView phoneText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected LogoutPresenter newPresenter() {
        return new LogoutPresenter();
    }

    @Override
    protected void hideNavigationBar() {
        setNavigationTitle(R.string.str_my_info);
    }

    @Override
    protected void initView() {
        // findViews must come before showLoginName, which writes into phoneText.
        findViews();
        showLoginName();
    }

    /**
     * Reads the "login_name" extra; with no extras at all the field keeps its layout text.
     */
    private void showLoginName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String phone = bundle.getString("login_name");
            phoneText.setText(phone);
        }
    }

    private void findViews() {
        logoutText = (TextView) findViewById(R.id.tv_logout);
        editPwdLayout = (LinearLayout) findViewById(R.id.ll_edit_pas);
        phoneText = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void initData() {
        bindListeners();
    }

    private void bindListeners() {
        logoutText.setOnClickListener(this);
        editPwdLayout.setOnClickListener(this);
    }


    private void showLogoutDialog() {

        // The dialog text comes from string_mine_logouttips; the submit callback below does the
        // logout.
        final ContactDialog dialog = showDialog(getString(R.string.string_mine_logouttips));
        dialog.setSubmitListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissed before logout starts, so the dialog is not left open while the
                // presenter works.
                dialog.dismiss();
                ((LogoutPresenter) presenter).logout();
            }
        });

    }

    @Override
    public void onLogoutSuccess() {
        // Starts LoginActivity without finishing this activity here.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Ids match the two views registered in bindListeners; any other view falls to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.ll_edit_pas:
                openActivity(PwdSettingActivity.class);
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }

    }
}
