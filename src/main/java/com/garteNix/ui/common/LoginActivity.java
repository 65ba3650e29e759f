/*
 * Login screen. The login button stays disabled until the presenter accepts the account and
 * password, and a tap passes both texts to LoginPresenter.login. The presenter then calls back
 * either navigateHome or showVenueList, and each one starts the next screen and finishes this one.
 * The register button opens RegisterActivity.
 */
package com.garteNix.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.okhttp.ApiConfig;
import com.garteNix.R;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.common.contract.HomeContract;
import com.garteNix.ui.common.presenter.LoginPresenter;
import com.garteNix.ui.mine.ChangeGymActivity;

/**
 * 登录
 */

public class LoginActivity extends BaseMvpActivity implements HomeContract.HomeView {

    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView loginButton;

    private RelativeLayout registerButton;
    /**
     * One watcher serves both fields, so each change in either one rechecks the pair.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The presenter field is cast to LoginPresenter, which holds only while
            // createPresenter returns that type.
            if (((LoginPresenter) presenter).isCredentialsInvalid(getTextSafely(accountEdit), getTextSafely(passwordEdit))) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected, so a subclass may return another LoginPresenter; the casts in this class rely on
     * that type.
     */
    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void hideNavigationBar() {
        super.hideNavigationBar();
        statusBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        loginButton = (TextView) findViewById(R.id.btn_login);
        // Disabled at the start because the watcher runs only once some text changes.
        loginButton.setEnabled(false);

        registerButton = (RelativeLayout) findViewById(R.id.btn_register);
        accountEdit = (EditText) findViewById(R.id.ev_account);
        passwordEdit = (EditText) findViewById(R.id.ev_passward);

        accountEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        setClickListener(loginButton);
        setClickListener(registerButton);
    }

    @Override
    protected void onViewClick(View v) {
        // Ids are compared with the views found in initView, so clicks are handled only after that
        // has run.
        if (v.getId() == loginButton.getId()) {
            ((LoginPresenter) presenter).login(getTextSafely(accountEdit), getTextSafely(passwordEdit));
        } else if (v.getId() == registerButton.getId()) {
            openActivity(RegisterActivity.class);
        }
    }

    @Override
    public void navigateHome() {
        Intent intent = new Intent(this, MainActivity.class);

        Bundle bundle = new Bundle();
        // The current venue from ApiConfig goes into the extras under "s_change_gym_login", where
        // MainActivity.loadVenueInfo reads it back.
        bundle.putSerializable("s_change_gym_login", ApiConfig.currentVenue);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void showVenueList() {
        Intent intent = new Intent(this, ChangeGymActivity.class);
        // The "must_go_change_gym" flag is passed to ChangeGymActivity, which handles it.
        intent.putExtra("must_go_change_gym", true);
        startActivity(intent);
        finish();
    }

}
