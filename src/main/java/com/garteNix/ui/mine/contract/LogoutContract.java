/*
 * Pairs a LoadingView that adds a logout-success callback with the presenter base that
 * LogoutPresenter extends.
 */
package com.garteNix.ui.mine.contract;

import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface LogoutContract {

    interface LogoutView extends LoadingView {
        void onLogoutSuccess();
    }

    abstract class LogoutPresenterBase extends BasePresenter<LogoutView> {

    }
}
