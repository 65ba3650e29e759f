package com.garteNix.ui.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.common.okhttp.ApiConfig;
import com.common.utils.PreferenceUtils;
import com.garteNix.AppHost;
import com.garteNix.R;
import com.garteNix.data.VenueDataHolder;
import com.garteNix.stub.VenueStubServer;
import com.garteNix.ui.mine.ChangeGymActivity;
import com.garteNix.ui.mine.MineDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garteNix.AppHost.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (version check and routing), logging in, the register page, the forced venue choice
 * and an expired session, against the stand-in server. The screen is tall enough to show the
 * whole home list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartAndLoginTest {

    private VenueStubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // J1: the server's minimum is 0.9, so 0.8 must update: no way past the dialog but the download.
    @Test
    public void forcedUpdateOnlyOffersTheDownload() throws Exception {
        setVersion("0.8");
        Activity splash = AppHost.settle(AppHost.launch());
        List<String> texts = AppHost.texts(splash);
        assertTrue(texts.toString(), texts.contains("发现新版本，是否立即更新？"));
        assertFalse(texts.contains("取消"));
        assertFalse(dialog(splash).isCancelable());

        tap(splash, "确定");
        assertDownloadOpened();
        assertTrue(AppHost.settle(splash) instanceof SplashActivity);
        assertFalse(splash.isFinishing());
    }

    // J1: 0.95 is below the current 1.0 but above the minimum: the update is offered, the start goes on.
    @Test
    public void promptedUpdateOpensTheDownloadAndGoesOn() throws Exception {
        setVersion("0.95");
        Activity splash = AppHost.settle(AppHost.launch());
        assertTrue(AppHost.texts(splash).contains("取消"));

        tap(splash, "确定");
        assertDownloadOpened();
        assertTrue(AppHost.settle(splash) instanceof LoginActivity);
    }

    // J1: no update and no usable token: the login screen, whether nothing is stored or the server refuses it.
    @Test
    public void withoutAUsableTokenTheStartGoesToLogin() throws Exception {
        Activity screen = AppHost.settle(AppHost.launch());
        assertTrue(screen.getClass().getName(), screen instanceof LoginActivity);
        assertFalse(AppHost.texts(screen).contains("版本更新"));

        PreferenceUtils.putString(screen, "TOKEN", "expired-token");
        screen = AppHost.settle(AppHost.launch());
        assertTrue(screen.getClass().getName(), screen instanceof LoginActivity);
        assertEquals("", ApiConfig.venueId);
    }

    // J1: a stored token of an account with one venue opens the home screen of that venue.
    @Test
    public void storedTokenWithOneVenueOpensHome() throws Exception {
        AppHost.login("13800000002", "654321");
        Activity screen = restart();
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.contains("城南游泳馆"));
        assertTrue(texts.contains("泳道包场"));
    }

    // J1: a stored token of an account with several venues and none chosen opens the forced venue list.
    @Test
    public void storedTokenWithSeveralVenuesOpensTheVenueList() throws Exception {
        AppHost.login("13800000001", "123456");
        Activity screen = restart();
        assertTrue(screen.getClass().getName(), screen instanceof ChangeGymActivity);
        assertTrue(((ChangeGymActivity) screen).mustGoChangeGym);
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.contains("星河体育馆") && texts.contains("滨江网球中心"));
    }

    // J2: the button waits for both fields, a wrong password is refused, the right one logs in.
    @Test
    public void logIn() throws Exception {
        Activity login = AppHost.settle(AppHost.launch());
        EditText account = (EditText) login.findViewById(R.id.ev_account);
        EditText password = (EditText) login.findViewById(R.id.ev_passward);
        View button = login.findViewById(R.id.btn_login);
        password.setText("654321");
        assertFalse(button.isEnabled());
        account.setText("13800000002");
        password.setText("65432");
        assertFalse(button.isEnabled());

        password.setText("000000");
        assertTrue(button.isEnabled());
        button.performClick();
        assertTrue(AppHost.settle(login) instanceof LoginActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtils.getString(login, "TOKEN"));

        password.setText("654321");
        button.performClick();
        Activity home = AppHost.settle(login);
        assertTrue(home.getClass().getName(), home instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertFalse(PreferenceUtils.getString(login, "TOKEN").isEmpty());
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.toString(), texts.contains("城南游泳馆") && texts.contains("李店长"));
    }

    // J2: a venue list that fails after the login is said, and the login screen stays.
    @Test
    public void failedVenueListAfterLoginIsShown() throws Exception {
        AppHost.intercept(server, exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/api/account/getVenues")) {
                return false;
            }
            byte[] answer = "{\"code\":500,\"message\":\"服务器繁忙\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            return true;
        });
        Activity screen = AppHost.login("13800000002", "654321");
        assertTrue(screen.getClass().getName(), screen instanceof LoginActivity);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }

    // J3: the register button opens the web page under its title; the back button closes it.
    @Test
    public void registerPage() throws Exception {
        Activity login = AppHost.settle(AppHost.launch());
        login.findViewById(R.id.btn_register).performClick();
        Activity register = AppHost.settle(login);
        assertTrue(register.getClass().getName(), register instanceof RegisterActivity);
        assertTrue(AppHost.texts(register).contains("申请入驻"));
        WebView web = (WebView) register.findViewById(R.id.wb_webview);
        assertEquals("https://h5.venueapp.example/view/2017/01/0117sqrz.html", shadowOf(web).getLastLoadedUrl());

        ViewGroup leftMenu = (ViewGroup) ((RegisterActivity) register).getNavigationBar().getChildAt(0);
        leftMenu.getChildAt(0).performClick();
        assertTrue(register.isFinishing());
    }

    // J4: with several venues the list must be passed through: no close, no back; search narrows it;
    // the picked venue's home opens.
    @Test
    public void pickAVenueWhenForced() throws Exception {
        Activity list = AppHost.login("13800000001", "123456");
        assertTrue(list.getClass().getName(), list instanceof ChangeGymActivity);
        assertNull(list.findViewById(R.id.btn_cancel));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(list.isFinishing());

        ((EditText) list.findViewById(R.id.et_code)).setText("滨江");
        AppHost.settle(list);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("滨江网球中心") && !texts.contains("星河体育馆"));

        tap(list, "滨江网球中心");
        Activity home = AppHost.settle(list);
        assertTrue(home.getClass().getName(), home instanceof MainActivity);
        assertEquals("v1002", ApiConfig.venueId);
        texts = AppHost.texts(home);
        assertTrue(texts.toString(), texts.contains("滨江网球中心") && texts.contains("网球") && texts.contains("培训课"));
    }

    // J25: a token the server no longer knows gets the re-login dialog, whose confirm opens the login screen.
    @Test
    public void expiredTokenLeadsToTheLoginDialog() throws Exception {
        Activity home = AppHost.login("13800000002", "654321");
        int port = server.port();
        server.stop();
        server.start(port);

        tap(home, "基本资料");
        Activity info = AppHost.settle(home);
        assertTrue(info.getClass().getName(), info instanceof MineDetailActivity);
        assertTrue(AppHost.texts(info).toString(), AppHost.texts(info).contains("登录已过期，请重新登录"));
        tap(info, "确定");
        assertTrue(AppHost.settle(info) instanceof LoginActivity);
    }

    /** A new process: the stored token and preferences stay, the in-memory state is gone. */
    private static Activity restart() throws Exception {
        ApiConfig.token = "";
        ApiConfig.venueId = "";
        ApiConfig.currentVenue = null;
        VenueDataHolder.getInstance().venues.clear();
        VenueDataHolder.getInstance().singleVenue = false;
        return AppHost.settle(AppHost.launch());
    }

    private static void setVersion(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    private static void assertDownloadOpened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://download.venue.example/app/venue-manager.apk", next.getDataString());
    }

    private static DialogFragment dialog(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog");
    }
}
