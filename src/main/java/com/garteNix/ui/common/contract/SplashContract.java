/*
 * Declares the splash presenter base and the view callbacks it drives: update prompts that carry a
 * download URL, and navigation to home, login or venue selection.
 */
package com.garteNix.ui.common.contract;

import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface SplashContract {

    abstract class SplashPresenter extends BasePresenter<SplashView> {

    }

    interface SplashView extends LoadingView {
        void showForceUpdate(String url);

        void showPromptUpdate(String url);

        void navigateHome();

        void navigateLogin();

        void navigateVenueSelect();
    }
}
