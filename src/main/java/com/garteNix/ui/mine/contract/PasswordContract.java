/*
 * Pairs a LoadingView that adds a password-changed callback with the presenter base that
 * PasswordPresenter extends.
 */
package com.garteNix.ui.mine.contract;

import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface PasswordContract {

    interface PasswordView extends LoadingView {
        void onPasswordChanged();
    }

    abstract class PasswordPresenterBase extends BasePresenter<PasswordView> {

    }
}
