package com.garteNix.ui.home;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.okhttp.ApiConfig;
import com.garteNix.AppHost;
import com.garteNix.R;
import com.garteNix.data.VenueDataHolder;
import com.garteNix.stub.VenueStubServer;
import com.garteNix.ui.common.MainActivity;
import com.garteNix.ui.home.activity.FinalOrderActivity;
import com.garteNix.ui.home.activity.OrderActivity;
import com.garteNix.ui.mine.ChangeGymActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.garteNix.AppHost.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen and what it opens directly: the venue switch, the figures and the settlement
 * badge, permissions and exit, the settlements and the order list, against the stand-in server.
 * The screen is tall enough to show the whole home list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTest {

    private VenueStubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // J5: the venue list from home closes without a change, or switches the home to the picked venue.
    @Test
    public void switchVenueFromHome() throws Exception {
        Activity home = home();
        tap(home, "切换场馆");
        Activity list = AppHost.settle(home);
        assertTrue(list.getClass().getName(), list instanceof ChangeGymActivity);
        list.findViewById(R.id.btn_cancel).performClick();
        assertTrue(list.isFinishing());
        assertEquals("v1001", ApiConfig.venueId);

        tap(home, "切换场馆");
        list = AppHost.settle(home);
        ((EditText) list.findViewById(R.id.et_code)).setText("滨江");
        AppHost.settle(list);
        tap(list, "滨江网球中心");
        AppHost.settle(list);
        assertTrue(list.isFinishing());
        assertEquals("v1002", ApiConfig.venueId);
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("滨江网球中心", "¥150", "+1单", "¥1230", "¥2100", "网球", "培训课")));
        assertFalse(texts.contains("羽毛球"));
        // The other venue's settlement was never read.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_red_final_order).getVisibility());
    }

    // J6: figures, operator and category rows of the venue; the settlement badge stays read across a restart.
    @Test
    public void homeDashboardWithSettlementBadge() throws Exception {
        Activity home = home();
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("王经理", "场馆管理员", "星河体育馆",
                "¥270", "+3单", "¥1250", "¥10330.5")));
        texts.removeAll(Collections.singleton(">"));
        int first = texts.indexOf("场地管理");
        assertEquals(Arrays.asList("场地管理", "羽毛球", "篮球", "课程商品管理", "游泳", "健身", "场馆资料", "基本资料", "优惠信息", "场馆公告"),
                texts.subList(first, first + 10));
        View badge = home.findViewById(R.id.iv_red_final_order);
        assertEquals(View.VISIBLE, badge.getVisibility());

        tap(home, "结算记录 >");
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(AppHost.settle(home) instanceof FinalOrderActivity);

        Activity list = restart();
        tap(list, "星河体育馆");
        home = AppHost.settle(list);
        assertTrue(AppHost.texts(home).contains("¥10330.5"));
        assertEquals(View.GONE, home.findViewById(R.id.iv_red_final_order).getVisibility());
    }

    // J7: camera and phone are asked for on start (the scan's own request is RulesTest's);
    // back once warns, back twice within 2 s exits.
    @Test
    public void permissionsAndDoubleBackExit() throws Exception {
        Activity home = home();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(5002, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        // The exit still goes through after a shut-down event has let go of the push receiver.
        RxBus.getInstance().post(new BusEvent("MESSAGE_SHUT_DOWN", true));
        pressBack(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    // J8: the settlements of the venue, newest first, with time, transfer state, content, id and amount.
    @Test
    public void settlementsList() throws Exception {
        Activity home = home();
        tap(home, "结算记录 >");
        Activity settles = AppHost.settle(home);
        assertTrue(settles.getClass().getName(), settles instanceof FinalOrderActivity);
        List<String> texts = AppHost.texts(settles);
        assertEquals("星河体育馆", texts.get(0));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime()) + " 10:00:00";
        assertEquals(Arrays.asList("结算时间：" + time, "本月第三周结算", "结算单号：503", "金额¥1240"), texts.subList(1, 5));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("结算单号：502", "结算单号：501", "金额¥5230.5")));

        RecyclerView rows = (RecyclerView) settles.findViewById(R.id.xv_final_order);
        assertEquals(R.mipmap.icon_daidakuan, iconOf(rows.getChildAt(0)));
        assertEquals(R.mipmap.icon_yidakuan, iconOf(rows.getChildAt(1)));
    }

    // J9: the last seven days by default; a state narrows the list; a wider start brings older orders in.
    @Test
    public void orderListByStateAndDates() throws Exception {
        Activity home = home();
        tap(home, "订单管理 >");
        Activity orders = AppHost.settle(home);
        assertTrue(orders.getClass().getName(), orders instanceof OrderActivity);
        Calendar day = Calendar.getInstance();
        String today = dotDate(day);
        day.add(Calendar.DAY_OF_MONTH, -6);
        List<String> texts = AppHost.texts(orders);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("星河体育馆", "全部", dotDate(day), today, "订单号：FO100107", "订单号：FO100104")));
        assertFalse(texts.contains("订单号：FO100106"));

        orders.findViewById(R.id.ll_order_state).performClick();
        tap(popup(orders).getContentView(), "已支付");
        AppHost.settle(orders);
        texts = AppHost.texts(orders);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已支付", "订单号：PO100201", "订单号：FO100101", "订单号：PO100203", "订单号：FO100103")));
        assertFalse(texts.contains("订单号：FO100107"));

        orders.findViewById(R.id.ll_order_state).performClick();
        tap(popup(orders).getContentView(), "已结算");
        AppHost.settle(orders);
        assertFalse(AppHost.texts(orders).toString(), AppHost.texts(orders).contains("订单号：FO100106"));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.ev_order).getVisibility());

        day.add(Calendar.DAY_OF_MONTH, -8);
        pickDate(orders, R.id.ll_chose_start_time, day);
        AppHost.settle(orders);
        texts = AppHost.texts(orders);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(dotDate(day), "订单号：FO100106")));
        assertFalse(texts.contains("订单号：PO100201"));
    }

    // J9 rule: the start may not pass the end and the end may not come before the start; the end day
    // itself is a valid start.
    @Test
    public void orderDatesKeepStartBeforeEnd() throws Exception {
        Activity home = home();
        tap(home, "订单管理 >");
        Activity orders = AppHost.settle(home);
        TextView start = (TextView) orders.findViewById(R.id.tv_chose_start_time);
        TextView end = (TextView) orders.findViewById(R.id.tv_chose_end_time);
        String sixDaysAgo = start.getText().toString();

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        PopupWindow picker = pickDate(orders, R.id.ll_chose_start_time, day);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(sixDaysAgo, start.getText().toString());
        assertTrue(picker.isShowing());
        picker.dismiss();

        day.add(Calendar.DAY_OF_MONTH, -8);
        picker = pickDate(orders, R.id.ll_chose_end_time, day);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(dotDate(Calendar.getInstance()), end.getText().toString());
        picker.dismiss();

        pickDate(orders, R.id.ll_chose_start_time, Calendar.getInstance());
        AppHost.settle(orders);
        assertEquals(dotDate(Calendar.getInstance()), start.getText().toString());
        List<String> texts = AppHost.texts(orders);
        assertTrue(texts.toString(), texts.contains("订单号：FO100107") && !texts.contains("订单号：FO100103"));
    }

    /** Logs in with the two-venue account and picks 星河体育馆 (v1001); returns its home screen. */
    private static Activity home() throws Exception {
        Activity list = AppHost.login("13800000001", "123456");
        tap(list, "星河体育馆");
        Activity home = AppHost.settle(list);
        assertTrue(home.getClass().getName(), home instanceof MainActivity);
        return home;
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

    /** Opens a date tab, turns its picker to the day and submits; returns the picker. */
    private static PopupWindow pickDate(Activity orders, int tab, Calendar day) throws Exception {
        orders.findViewById(tab).performClick();
        PopupWindow picker = popup(orders);
        ((DatePicker) picker.getContentView().findViewById(R.id.dp_date))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getContentView().findViewById(R.id.select_submit_foot).performClick();
        return picker;
    }

    private static PopupWindow popup(Activity screen) throws Exception {
        AppHost.settle(screen);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static int iconOf(View row) {
        ImageView icon = (ImageView) row.findViewById(R.id.iv_order_state);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String dotDate(Calendar day) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(day.getTime());
    }
}
