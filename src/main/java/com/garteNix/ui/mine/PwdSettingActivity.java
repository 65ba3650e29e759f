/*
 * Password change form: the confirm click sends the old password, the new one and its repeat to
 * PasswordPresenter.validateAndChange, and onPasswordChanged closes the screen. This class does no
 * checking of the values itself; that is left to the presenter.
 */
package com.garteNix.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garteNix.R;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.mine.contract.PasswordContract;
import com.garteNix.ui.mine.presenter.PasswordPresenter;

public class PwdSettingActivity extends BaseMvpActivity implements PasswordContract.PasswordView {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button confirmButton;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PasswordPresenter newPresenter() {
        return new PasswordPresenter();
    }

    @Override
    protected void hideNavigationBar() {
        setNavigationTitle(R.string.string_pwd_title);
    }

    @Override
    protected void initView() {

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        oldPwdEdit = (EditText) findViewById(R.id.ev_oldpwd);
        newPwdEdit = (EditText) findViewById(R.id.ev_newpwd);
        confirmPwdEdit = (EditText) findViewById(R.id.ev_pwdconfirm);

    }

    @Override
    protected void initData() {
        // Only the confirm button is registered, so onViewClick does not check the view id.
        setClickListener(confirmButton);
    }

    @Override
    protected void onViewClick(View v) {

        ((PasswordPresenter) presenter).validateAndChange(getTextSafely(oldPwdEdit), getTextSafely(newPwdEdit), getTextSafely(confirmPwdEdit));

    }

    @Override
    public void onPasswordChanged() {
        // Called by the presenter after a successful change; it simply leaves the screen.
        onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_pwd;
    }
}
