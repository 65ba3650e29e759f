/*
 * Pairs a LoadingView that adds a nickname-saved callback with the presenter base that
 * NicknamePresenter extends.
 */
package com.garteNix.ui.mine.contract;

import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface NicknameContract {

    interface NicknameView extends LoadingView {
        void onNicknameSaved();
    }

    abstract class NicknamePresenterBase extends BasePresenter<NicknameView> {

    }
}
