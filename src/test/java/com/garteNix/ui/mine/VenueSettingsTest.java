package com.garteNix.ui.mine;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.okhttp.ApiConfig;
import com.common.session.SessionManager;
import com.garteNix.AppHost;
import com.garteNix.R;
import com.garteNix.stub.VenueStubServer;
import com.garteNix.ui.common.LoginActivity;
import com.garteNix.ui.common.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 venue info, J22 discount, J23 notice and J24 change password and log out, from the home
 * screen of the one-venue account 13800000002 (v1003 城南游泳馆).
 */
@RunWith(RobolectricTestRunner.class)
public class VenueSettingsTest {

    private VenueStubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        main = AppHost.login("13800000002", "654321");
        assertTrue(main instanceof MainActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J21: the base-info row shows the venue as the server holds it. */
    @Test
    public void venueInfoShowsTheVenue() throws Exception {
        Activity info = open("基本资料");
        assertTrue(info instanceof MineDetailActivity);
        List<String> texts = AppHost.texts(info);
        assertTrue(texts.contains("场馆基本资料"));
        assertTrue(texts.contains("城南游泳馆"));
        assertTrue(texts.contains("城南路16号"));
        assertTrue(texts.contains("06:30-21:30"));
        assertTrue(texts.contains("0510-83337788"));
        assertTrue(texts.contains("泳道包场、游泳票"));
        assertTrue(texts.contains("50米标准泳池,8条泳道。"));
    }

    /** J21: no network shows the no-network page whose reload loads the info; a refused token the error page. */
    @Test
    public void venueInfoErrorStatesAndReload() throws Exception {
        String host = System.getProperty("venue.api.host");
        System.setProperty("venue.api.host", AppHost.closedPort());
        Activity info = open("基本资料");
        assertTrue(AppHost.texts(info).contains("无网络连接，请检查您的网络···"));
        assertFalse(AppHost.texts(info).contains("城南路16号"));

        System.setProperty("venue.api.host", host);
        AppHost.tap(info, "点我重试哦");
        AppHost.settle(info);
        assertFalse(AppHost.texts(info).contains("无网络连接，请检查您的网络···"));
        assertTrue(AppHost.texts(info).contains("城南路16号"));

        info.onBackPressed();
        SessionManager.getInstance().setToken("expired");
        info = open("基本资料");
        assertTrue(AppHost.texts(info).contains("加载失败"));
        assertFalse(AppHost.texts(info).contains("无网络连接，请检查您的网络···"));
    }

    /** J22: picking another discount type and saving; the server then holds the type and text. */
    @Test
    public void discountIsSaved() throws Exception {
        Activity discount = open("优惠信息");
        EditText text = discount.findViewById(R.id.ev_discount);
        assertEquals("早场优惠", text.getText().toString());

        AppHost.tap(discount, "团");
        assertEquals("", text.getText().toString());
        assertTrue(text.isEnabled());
        text.setText("周末团购8折");
        AppHost.tap(discount, "保存");
        AppHost.settle(discount);

        assertTrue(discount.isFinishing());
        assertEquals(4, info("v1003").get("discountIcon").getAsInt());
        assertEquals("周末团购8折", info("v1003").get("discountDescription").getAsString());
        assertEquals("周末团购8折", SessionManager.getInstance().getVenueInfo().getDiscountDescription());
    }

    /** J22: 无 empties and locks the text, going back to the saved type brings its text back, and 无 saves as type 1. */
    @Test
    public void discountNoneLocksTextAndSavesTypeOne() throws Exception {
        Activity discount = open("优惠信息");
        EditText text = discount.findViewById(R.id.ev_discount);
        TextView count = discount.findViewById(R.id.tv_count);
        assertEquals("4/10", count.getText().toString());

        AppHost.tap(discount, "无");
        assertFalse(text.isEnabled());
        assertEquals("", text.getText().toString());
        assertEquals("请先选择优惠类型", text.getHint().toString());
        assertEquals("0/10", count.getText().toString());

        AppHost.tap(discount, "惠");
        assertTrue(text.isEnabled());
        assertEquals("早场优惠", text.getText().toString());
        assertEquals("请输入优惠内容（10字以内）", text.getHint().toString());

        AppHost.tap(discount, "无");
        AppHost.tap(discount, "保存");
        AppHost.settle(discount);
        assertEquals(1, info("v1003").get("discountIcon").getAsInt());
        assertEquals("", info("v1003").get("discountDescription").getAsString());
    }

    /** J23: the notice starts from the venue's notice; saving it tells so, goes back, and the server holds it. */
    @Test
    public void noticeIsSaved() throws Exception {
        Activity notice = open("场馆公告");
        EditText text = notice.findViewById(R.id.ev_notice);
        assertEquals("每周一上午换水,10点后开放。", text.getText().toString());

        text.setText("周一全天闭馆清洁");
        assertEquals("8/140", ((TextView) notice.findViewById(R.id.tv_count)).getText().toString());
        AppHost.tap(notice, "保存");
        AppHost.settle(notice);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(notice.isFinishing());
        assertEquals("周一全天闭馆清洁", info("v1003").get("noticeContent").getAsString());
        assertEquals("周一全天闭馆清洁", SessionManager.getInstance().getVenueInfo().getNoticeContent());
    }

    /** J23: with no venue info cached (a start through the splash screen switches no venue) the notice still saves. */
    @Test
    public void noticeSavesWithoutCachedVenueInfo() throws Exception {
        SessionManager.getInstance().setVenueInfo(null);
        Activity notice = open("场馆公告");
        EditText text = notice.findViewById(R.id.ev_notice);
        assertEquals("", text.getText().toString());

        text.setText("暂停开放");
        AppHost.tap(notice, "保存");
        AppHost.settle(notice);
        assertTrue(notice.isFinishing());
        assertEquals("暂停开放", info("v1003").get("noticeContent").getAsString());
    }

    /**
     * J24: the account screen shows the login name; a password change makes the server hold the new
     * password, logging out ends the token there and opens the login screen, where the new password logs in.
     */
    @Test
    public void changePasswordThenLogOut() throws Exception {
        click(main, R.id.iv_logo);
        Activity myInfo = AppHost.settle(main);
        assertTrue(myInfo instanceof MyInfoActivity);
        assertEquals("13800000002", ((TextView) myInfo.findViewById(R.id.tv_phone)).getText().toString());

        AppHost.tap(myInfo, "修改密码");
        Activity pwd = AppHost.settle(myInfo);
        assertTrue(pwd instanceof PwdSettingActivity);
        String oldToken = ApiConfig.token;
        changePassword(pwd, "654321", "swim2024", "swim2024");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
        String token = ApiConfig.token;
        assertFalse(tokens().containsKey(oldToken));
        assertTrue(tokens().containsKey(token));

        AppHost.tap(myInfo, "退出登录");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(myInfo).contains("确定要退出登录吗？"));
        AppHost.tap(myInfo, "确定");
        Activity login = AppHost.settle(myInfo);
        assertTrue(login instanceof LoginActivity);
        assertFalse(tokens().containsKey(token));
        assertEquals("", ApiConfig.token);

        ((EditText) login.findViewById(R.id.ev_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.ev_passward)).setText("swim2024");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.settle(login) instanceof MainActivity);
    }

    /** J24: the screen's own checks send nothing; a wrong old password is refused and the password stays. */
    @Test
    public void passwordChecksAndWrongOldPassword() throws Exception {
        click(main, R.id.iv_logo);
        AppHost.tap(AppHost.settle(main), "修改密码");
        Activity pwd = AppHost.settle(main);
        String password = account("13800000002").get("password").getAsString();

        changePassword(pwd, "", "swim2024", "swim2024");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        changePassword(pwd, "654321", "", "swim2024");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        changePassword(pwd, "654321", "swim", "swim");
        assertEquals("新密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        changePassword(pwd, "654321", "swim2024", "swim2025");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword(pwd, "123456", "swim2024", "swim2024");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        assertFalse(pwd.isFinishing());
        assertEquals(password, account("13800000002").get("password").getAsString());
        assertTrue(tokens().containsKey(ApiConfig.token));
    }

    private static void changePassword(Activity pwd, String old, String fresh, String confirm) throws Exception {
        ((EditText) pwd.findViewById(R.id.ev_oldpwd)).setText(old);
        ((EditText) pwd.findViewById(R.id.ev_newpwd)).setText(fresh);
        ((EditText) pwd.findViewById(R.id.ev_pwdconfirm)).setText(confirm);
        pwd.findViewById(R.id.btn_confirm).performClick();
        // settle also lets the screen's 500 ms double-click guard pass before the next click
        AppHost.settle(pwd);
    }

    /** Taps the home screen's list row with this name and returns the screen it opens. */
    private Activity open(String row) throws Exception {
        RecyclerView list = main.findViewById(R.id.xv_home);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHost.tap(main, row);
        return AppHost.settle(main);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The stand-in server's own data: a map field of it. */
    @SuppressWarnings("unchecked")
    private Map<String, JsonObject> held(String name) throws Exception {
        Field field = VenueStubServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, JsonObject>) field.get(server);
    }

    private Map<String, JsonObject> tokens() throws Exception {
        return held("tokens");
    }

    private JsonObject account(String phone) throws Exception {
        return held("accounts").get(phone);
    }

    private JsonObject info(String venueId) throws Exception {
        return held("venues").get(venueId).getAsJsonObject("info");
    }
}
