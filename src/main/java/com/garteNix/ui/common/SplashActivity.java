/*
 * Launch screen. It shows the splash image and asks LaunchPresenter to check the version, and the
 * presenter answers through the SplashView callbacks. A forced update offers only the download
 * action. A prompted update goes on to checkTokenDelayed whichever button is pressed. navigateHome
 * and navigateLogin finish this screen, while navigateVenueSelect opens ChangeGymActivity and
 * leaves this screen in place.
 */
package com.garteNix.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.common.utils.NotificationUtils;
import com.common.widget.dialog.ContactDialog;
import com.garteNix.R;
import com.garteNix.base.callback.DebouncedClickListener;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.common.contract.SplashContract;
import com.garteNix.ui.common.presenter.LaunchPresenter;
import com.garteNix.ui.mine.ChangeGymActivity;

/**
 * 启动页
 */

public class SplashActivity extends BaseMvpActivity implements SplashContract.SplashView {

    private ImageView splashImage;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected, so a subclass may return another LaunchPresenter; the casts below rely on this
     * type.
     */
    protected LaunchPresenter newPresenter() {
        return new LaunchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void hideNavigationBar() {
        super.hideNavigationBar();
        statusBar.setVisibility(View.GONE);
    }


    @Override
    protected void initView() {
        splashImage = (ImageView) findViewById(R.id.iv_splash);
    }

    /**
     * The image is shown before the version check starts.
     */
    @Override
    protected void initData() {
        ((LaunchPresenter) presenter).showSplashImage(splashImage);
        ((LaunchPresenter) presenter).checkVersion();
    }

    @Override
    public void navigateHome() {
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    public void navigateLogin() {
        openActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void navigateVenueSelect() {
        // Unlike the other two routes, this one does not call finish.
        Intent intent = new Intent(this, ChangeGymActivity.class);
        intent.putExtra("must_go_change_gym", true);
        startActivity(intent);
    }

    @Override
    public void showForceUpdate(final String url) {
        final ContactDialog dialog = showDialog(getString(R.string.string_update_title),
                getString(R.string.string_update_content),
                false, true);
        // Only a submit listener is set, and it does not call checkTokenDelayed, so no token check
        // follows a forced update.
        dialog.setSubmitListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                startActivity(NotificationUtils.getDownloadIntent(url));
            }
        });
    }

    @Override
    public void showPromptUpdate(final String url) {
        final ContactDialog dialog = showDialog(getString(R.string.string_update_title),
                getString(R.string.string_update_content),
                false, false);
        // Both buttons dismiss the dialog and call checkTokenDelayed; submit also starts the
        // download intent.
        dialog.setCancelListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                ((LaunchPresenter) presenter).checkTokenDelayed();
            }
        });
        dialog.setSubmitListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                ((LaunchPresenter) presenter).checkTokenDelayed();
                startActivity(NotificationUtils.getDownloadIntent(url));
            }
        });
    }

}
