/*
 * Home screen with two bottom tabs, home and messages, and a red dot on the message tab for unseen
 * messages. The dot is set from two sources: the "getui.push" broadcast receiver and BusEvents on
 * the RxBus. ApiConfig.isForeground is kept up to date by onStart and onStop, and permissions are
 * checked at each start. Push registration is sent once the client id is known, either from
 * initData or on a later EventMessage. Back must be pressed twice within two seconds to leave the
 * app.
 */
package com.garteNix.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.MessageApi;
import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.permission.AfterPermissionGranted;
import com.common.permission.PermissionHelper;
import com.common.session.Permissions;
import com.common.utils.ActivityStackManager;
import com.common.utils.EmptyUtils;
import com.common.utils.LogUtils;
import com.common.utils.StringUtils;
import com.common.widget.fragment.FragmentSwitcher;
import com.common.widget.tablayout.BottomTabLayout;
import com.common.widget.tablayout.OnTabSelectListener;
import com.common.widget.tablayout.TabEntity;
import com.common.widget.tablayout.TabItem;
import com.garteNix.R;
import com.garteNix.event.EventMessage;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.message.MessagePagerFragment;
import com.garteNix.ui.home.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * 主页
 */

public class MainActivity extends BaseMvpActivity implements PermissionHelper.PermissionCallbacks {

    /**
     * Order matches the tabs: index 1 is the MessagePagerFragment, which the event handler and the
     * receiver cast and use by that index.
     */
    ArrayList<Fragment> fragments;
    private BottomTabLayout tabLayout;
    private String[] tabTitles;
    /**
     * Three icons per array, but initTabs reads them only up to tabTitles.length, which is two.
     */
    private int[] selectedIcons = {R.mipmap.icon_shouye_press, R.mipmap.icon_new_press, R.mipmap.icon_mine_perss};
    private int[] normalIcons = {R.mipmap.icon_shouye_normal, R.mipmap.icon_new_normal, R.mipmap.icon_mine_normal};
    private ArrayList<TabEntity> tabItems = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit hint; the start value of 0 makes the first
     * press always show it.
     */
    private long lastBackPressTime = 0;
    private int currentTab;
    /**
     * Set to true when tab 1 is selected; this class never sets it back, so from then on every
     * BusEvent hides the dot.
     */
    private boolean messageTabSelected;
    /**
     * Guards registerPush, so a successful registration is not sent again.
     */
    private boolean notificationRegistered;
    /**
     * Venue handed over in the extras by LoginActivity; it stays null when the intent has no
     * extras.
     */
    public HVVenueListInfoBean venueInfo;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabLayout = (BottomTabLayout) findViewById(R.id.tab_layout);
        loadVenueInfo();

        // Registration lets registPush receive EventMessage posts.
        EventBus.getDefault().register(this);
    }

    private void loadVenueInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            venueInfo = (HVVenueListInfoBean) bundle.getSerializable("s_change_gym_login");
        }
    }

    @Override
    protected void initData() {

        // Registered with the highest priority for the "getui.push" action; unregisterMsgReceiver
        // removes it.
        msgReceiver = new MsgReceiver();
        IntentFilter msgFilter = new IntentFilter();
        msgFilter.addAction("getui.push");
        msgFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(msgReceiver, msgFilter);


        tabTitles = new String[]{getString(R.string.string_fragment_home), getString(R.string.string_fragment_message)};
        initTabs();
        // Runs for every BusEvent, whatever its tag. The dot shows only while the app is in the
        // foreground and the message tab has never been selected. A "MESSAGE_IS_PUSHED" event with
        // payload true also refreshes the message fragment, again only in the foreground.
        resourceManager.add(RxBus.getInstance().toObservable(BusEvent.class).subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent event) {
                if (ApiConfig.isForeground && !messageTabSelected) {
                    tabLayout.showDot(1);
                } else {
                    tabLayout.hideDot(1);
                }
                if (StringUtils.isNonEmptyAndEqual("MESSAGE_IS_PUSHED", event.getTag())) {
                    // Unboxing cast: the payload must be a non-null Boolean, or this line throws.
                    boolean isPushed = (Boolean) event.getPayload();
                    if (isPushed && ApiConfig.isForeground) {
                        MessagePagerFragment messageFragment = (MessagePagerFragment) fragments.get(1);
                        messageFragment.refresh();
                    }
                }
            }
        }));
        // A "MESSAGE_SHUT_DOWN" event with payload true removes the push receiver early.
        resourceManager.add(RxBus.getInstance().toObservable(BusEvent.class).subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent event) {
                if (StringUtils.isNonEmptyAndEqual("MESSAGE_SHUT_DOWN", event.getTag())) {
                    boolean isShutDown = (Boolean) event.getPayload();
                    if (isShutDown) {
                        unregisterMsgReceiver();
                    }
                }
            }
        }));
        // Sends nothing while the client id is empty; the EventMessage subscriber tries again
        // later.
        registerPush(ApiConfig.clientId);
    }

    private void initTabs() {
        for (int index = 0; index < tabTitles.length; index++) {
            tabItems.add(new TabItem(tabTitles[index], selectedIcons[index], normalIcons[index]));
        }

        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MessagePagerFragment());

        tabLayout.setTabData(tabItems, this, R.id.fragment, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only selecting the message tab clears its dot; currentTab is kept for the
                // receiver's check.
                if (position == 1) {
                    tabLayout.hideDot(position);
                    messageTabSelected = true;
                }
                currentTab = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        unregisterMsgReceiver();
        FragmentSwitcher.release();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApiConfig.isForeground = true;
        // Runs on every start, so permissions that are still missing are asked for again each time
        // the screen returns.
        requestPermissions();
    }

    @Override
    protected void onStop() {
        ApiConfig.isForeground = false;
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Uses the same request code, 5002, as the request below, which ties this method to that
     * request.
     */
    @AfterPermissionGranted(5002)
    private void requestPermissions() {
        if (!PermissionHelper.hasPermissions(context, Permissions.REQUIRED_PERMISSIONS)) {
            PermissionHelper.requestPermissions(this, getString(R.string.string_permission), 5002, Permissions.REQUIRED_PERMISSIONS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first press at 10000 ms shows the exit hint and records the time. A second
        // press at 11500 ms is 1500 ms later, not over 2000, so the receiver is removed and the
        // app exits. A press at 12100 ms would show the hint again. Key repeats are ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000L) {
                showErrorMessage(-1, getString(R.string.string_app_exit));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            unregisterMsgReceiver();
            ActivityStackManager.getInstance().exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String tag = bundle.getString("KEY_PUSH_NEW_MESSAGE");
            // Any non-empty "KEY_PUSH_NEW_MESSAGE" extra switches to the message tab; its value is
            // not used otherwise.
            if (!StringUtils.isEmptyObject(tag)) {
                tabLayout.setCurrentTab(1);
            }
        }
    }

    private void registerPush(String registrationId) {
        // Returns early if already registered or if ApiConfig.clientId is empty; this check reads
        // ApiConfig.clientId, not the argument.
        if (notificationRegistered || StringUtils.isEmptyObject(ApiConfig.clientId)) return;
        MessageApi.registerNotification(context, registrationId, false, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data, String message) {
                // Both outcomes are only logged. Only success sets the flag, so a failed
                // registration can be sent again.
                LogUtils.logError("registerNotification" + message);
                notificationRegistered = true;
            }

            @Override
            public void onError(int code, Object data, String message) {
                LogUtils.logError(message);
            }
        });
    }

    public MsgReceiver msgReceiver;

    /**
     * Unregisters the receiver once: after a shut-down event, the exit or destroy that follows
     * finds it gone.
     */
    private void unregisterMsgReceiver() {
        if (EmptyUtils.isNotEmpty(msgReceiver)) {
            unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
    }

    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "PushBean" extra counts as no new message.
            boolean hasNewMsg = intent.getBooleanExtra("PushBean", false);
            MessagePagerFragment messageFragment = (MessagePagerFragment) fragments.get(1);
            if (EmptyUtils.isNotEmpty(tabLayout)) {
                // The dot shows only for a new message while another tab is current; otherwise it
                // is cleared. Unlike the RxBus handler, the refresh here does not check the
                // foreground flag.
                if (hasNewMsg && currentTab != 1) {
                    tabLayout.showDot(1);
                } else {
                    tabLayout.hideDot(1);
                }
            }
            LogUtils.logError("has new msg ->" + hasNewMsg);
            if (messageFragment != null && hasNewMsg) {
                messageFragment.refresh();
            }
        }
    }

    @Subscribe
    public void registPush(EventMessage eventMessage) {
        // equals is called on getTag, so a null key throws.
        if (eventMessage.getTag().equals("key_registered_push")) {
            registerPush(ApiConfig.clientId);
        }
    }

    /**
     * Both permission callbacks do nothing; a denial only shows up as the request made again at
     * the next start.
     */
    @Override
    public void onPermissionsGranted(List<String> perms) {
        //权限被同意
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        //权限被拒绝
    }


}
