package com.garteNix.ui.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garteNix.AppHost;
import com.garteNix.R;
import com.garteNix.push.PushBean;
import com.garteNix.stub.VenueStubServer;
import com.garteNix.ui.common.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20 messages by type and J26 push handling, on the home screen of the one-venue account (v1003).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndPushTest {

    private static final String ORDER_MESSAGE = "早场游泳票2张已售出。";
    private static final String SYSTEM_MESSAGE = "每月1日、16日生成结算单。";

    private VenueStubServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J20: the message tab lists order messages, and its second tab the system messages. */
    @Test
    public void messageTabListsMessagesByType() throws Exception {
        Activity main = AppHost.login("13800000002", "654321");
        tab(main, 1).performClick();
        AppHost.settle(main);

        assertTrue(pageTexts(main, 0).contains(ORDER_MESSAGE));
        assertFalse(pageTexts(main, 0).contains(SYSTEM_MESSAGE));

        main.findViewById(R.id.tv_tab_view_2).performClick();
        AppHost.settle(main);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_message)).getCurrentItem());
        assertTrue(pageTexts(main, 1).contains("结算说明"));
        assertTrue(pageTexts(main, 1).contains(SYSTEM_MESSAGE));
        assertFalse(pageTexts(main, 1).contains(ORDER_MESSAGE));
    }

    /** J20: a failed load shows the failure view with its retry, and the retry loads the list. */
    @Test
    public void failedMessageLoadRetries() throws Exception {
        Activity main = AppHost.login("13800000002", "654321");
        String host = System.getProperty("venue.api.host");
        System.setProperty("venue.api.host", AppHost.closedPort());
        tab(main, 1).performClick();
        AppHost.settle(main);
        assertTrue(pageTexts(main, 0).contains("加载失败"));
        assertFalse(pageTexts(main, 0).contains(ORDER_MESSAGE));

        System.setProperty("venue.api.host", host);
        page(main, 0).getView().findViewById(R.id.iv_update).performClick();
        AppHost.settle(main);
        assertTrue(pageTexts(main, 0).contains(ORDER_MESSAGE));
        assertFalse(pageTexts(main, 0).contains("加载失败"));
    }

    /**
     * J26: the push client id is registered with the server; a message for it shows the message
     * tab's dot, refreshes the messages and posts a notification whose tap opens the message tab.
     */
    @Test
    public void pushRegistersShowsDotAndTapOpensMessageTab() throws Exception {
        Activity main = AppHost.login("13800000002", "654321");
        assertTrue(PushManager.deliverClientId(app, "cid-t3"));
        AppHost.settle(main);
        assertEquals(new JsonPrimitive("cid-t3"), account("13800000002").get("clientId"));

        recordRequests();
        push("cid-t3");
        AppHost.settle(main);
        assertEquals(View.VISIBLE, dot(main).getVisibility());
        assertTrue(requests.contains("/api/message/getMessageType"));

        assertFalse(pager(main).isVisible());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("新订单", shadowOf(notifications.get(0)).getContentTitle().toString());
        // A later push gets its own notification; the first one still carries its own message.
        assertTrue(PushManager.deliverMessage(app, "{\"clientId\":\"cid-t3\",\"title\":\"退款\"}".getBytes(StandardCharsets.UTF_8)));
        AppHost.settle(main);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Intent first = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals("新订单", ((PushBean) first.getSerializableExtra("PushBeanIntent")).getTitle());
        notifications.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // MainActivity is singleTask: the running one gets the intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, started);
        AppHost.settle(main);
        assertTrue(pager(main).isVisible());
        assertTrue(pageTexts(main, 0).contains(ORDER_MESSAGE));
    }

    /**
     * J26: a message for another client id is dropped; on the message tab a push shows no dot; with
     * the app's notifications switched off the tap opens the notification settings.
     */
    @Test
    public void pushForOtherClientOrOnMessageTabAndNotificationsOff() throws Exception {
        Activity main = AppHost.login("13800000002", "654321");
        PushManager.deliverClientId(app, "cid-t3");
        AppHost.settle(main);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        recordRequests();
        push("cid-other");
        AppHost.settle(main);
        assertEquals(View.GONE, dot(main).getVisibility());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertTrue(requests.isEmpty());

        tab(main, 1).performClick();
        AppHost.settle(main);
        requests.clear();
        push("cid-t3");
        AppHost.settle(main);
        assertEquals(View.GONE, dot(main).getVisibility());
        assertTrue(requests.contains("/api/message/getMessageType"));

        shadowOf(manager).setNotificationsEnabled(false);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
    }

    private void push(String clientId) {
        String payload = "{\"clientId\":\"" + clientId + "\",\"title\":\"新订单\",\"content\":\"泳道包场今晚已预订\",\"pushType\":1}";
        assertTrue(PushManager.deliverMessage(app, payload.getBytes(StandardCharsets.UTF_8)));
    }

    private static View tab(Activity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(index);
    }

    /** The red dot on a bottom tab: the second view over the tab's icon. */
    private static View dot(Activity main) {
        return ((ViewGroup) ((ViewGroup) tab(main, 1)).getChildAt(0)).getChildAt(1);
    }

    private static Fragment pager(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MessagePagerFragment) {
                return f;
            }
        }
        throw new AssertionError("no message tab");
    }

    /** The message list page of this type (0 order, 1 system). */
    private static Fragment page(Activity main, int type) {
        for (Fragment f : pager(main).getChildFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment && f.getArguments().getInt("message_list_tag") == type) {
                return f;
            }
        }
        throw new AssertionError("no message page " + type);
    }

    private static List<String> pageTexts(Activity main, int type) {
        return AppHost.texts(page(main, type).getView());
    }

    /** An account as the stand-in server holds it. */
    @SuppressWarnings("unchecked")
    private JsonObject account(String phone) throws Exception {
        Field accounts = VenueStubServer.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        return ((Map<String, JsonObject>) accounts.get(server)).get(phone);
    }

    /** Keeps the path of every request the stand-in server gets from now on. */
    private void recordRequests() throws Exception {
        AppHost.intercept(server, exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            return false;
        });
    }
}
