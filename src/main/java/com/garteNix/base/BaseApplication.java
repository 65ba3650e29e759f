/*
 * Runs one-time setup when the application process starts. It gives the toast helper the
 * application context and starts the GeTui push SDK with its service and intent service. It sets
 * the shared defaults for every LoadingLayout and makes sure a SessionManager exists. Last, it
 * reloads the saved venue from preferences into the static fields of ApiConfig.
 */
package com.garteNix.base;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.session.SessionManager;
import com.common.utils.ContextUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.JsonUtils;
import com.common.utils.PreferenceUtils;
import com.common.utils.StringUtils;
import com.common.widget.loadingView.LoadingLayout;
import com.common.widget.toast.ToastHelper;
import com.garteNix.R;
import com.garteNix.push.GeTuiIntentService;
import com.garteNix.push.GeTuiService;
import com.igexin.sdk.PushManager;

public class BaseApplication extends ContextUtils {

    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
    }

    /**
     * Initialization service
     */
    private void initServices() {
        ToastHelper.setContext(getAppContext());
        // 个推SDK初始化
        PushManager.getInstance().initialize(getAppContext(), GeTuiService.class);
        // 注册接收透传信息等 intentservice
        PushManager.getInstance().registerPushIntentService(getAppContext(), GeTuiIntentService.class);
        // 加载配置
        initLoadingLayoutConfig();
        // Called before the venue is restored; SessionManager.init() runs only when getInstance()
        // yields null, so an existing instance is kept.
        initCache();
        //恢复数据
        restoreCurrentVenue();
    }

    /**
     * 本地持久化数据加载到内存中
     */
    private void restoreCurrentVenue(){
        // The venue is kept as JSON under the key sp_cur_gym and parsed back into an
        // HVVenueListInfoBean.
        ApiConfig.currentVenue = JsonUtils.fromJson(PreferenceUtils.getString(getApplicationContext(),
                "sp_cur_gym"), HVVenueListInfoBean.class);
        // When no venue was restored, venueId is set to the empty string instead of being read
        // from the missing bean.
        ApiConfig.venueId=StringUtils.isEmptyObject(ApiConfig.currentVenue)?"":ApiConfig.currentVenue.getVenueId();
        // venueChosen is only raised here. When nothing was restored, it keeps whatever value it
        // already had.
        if(!StringUtils.isEmptyObject(ApiConfig.currentVenue)){
            ApiConfig.venueChosen=true;
        }
    }

    /**
     * 初始化缓存
     */
    private void initCache() {
        if (EmptyUtils.isNull(SessionManager.getInstance())) {
            SessionManager.init();
        }
    }

    /**
     * 初始化多状态页面
     */
    private void initLoadingLayoutConfig() {
        // Fills the config object returned by LoadingLayout.getConfig(); this runs in
        // Application.onCreate, before any activity builds a LoadingLayout.
        LoadingLayout.getConfig()
                .setEmptyText("暂无数据")
                .setNoNetworkText("无网络连接，请检查您的网络···")
                .setErrorImage(R.mipmap.error)
                .setEmptyImage(R.mipmap.empty)
                .setNoNetworkImage(R.mipmap.error)
                .setTipTextColor(R.color.gray)
                .setTipTextSize(14)
                .setReloadButtonText("点我重试哦")
                .setReloadButtonTextSize(14)
                .setReloadButtonTextColor(R.color.gray)
                .setReloadButtonSize(150, 40)
                .setBackgroundColor(R.color.view_background_color);
    }
}
