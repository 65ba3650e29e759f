/*
 * Pairs an empty presenter base, typed to its view, with a loading view that can list venues or go
 * home.
 */
package com.garteNix.ui.common.contract;

import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface HomeContract {
    abstract class HomePresenter extends BasePresenter<HomeView> {

    }

    interface HomeView extends LoadingView {
        void showVenueList();
        void navigateHome();
    }
}
