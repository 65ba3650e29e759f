/*
 * Robolectric tests that drive the app against a local venue server started through AppHost. They
 * cover sticky OrderEvents reaching FieldOrderActivity, SubscriptionManager after a clear, the
 * seat screen's hour labels past midnight, and the permission flow on the main screen. setUp gives
 * each test a fresh server and the Asia/Shanghai default zone. tearDown stops the server and
 * restores the previous zone, so neither carries over into the next test.
 */
package com.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.bus.RxBus;
import com.common.bus.SubscriptionManager;
import com.common.bus.event.OrderEvent;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.garteNix.AppHost;
import com.garteNix.R;
import com.garteNix.stub.VenueStubServer;
import com.garteNix.ui.bizmanage.BizSeatActivity;
import com.garteNix.ui.check.FieldOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the jobs rest on: RxBus's sticky events and SubscriptionManager, the seat grid's hours past
 * midnight, and PermissionHelper's dispatch to @AfterPermissionGranted.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private VenueStubServer server;
    /**
     * The default zone found before the test, put back in tearDown.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // One zone for the app, the stand-in server's seeded times and the expected texts.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * Builds the smallest order passed to the order screen here: an id, item type 1, and empty
     * item and product lists.
     */
    private static HVOrderInfoBean order(String orderId) {
        HVOrderInfoBean order = new HVOrderInfoBean();
        order.orderId = orderId;
        order.itemType = 1;
        order.itemOrderList = new ArrayList<>();
        order.productOrderList = new ArrayList<>();
        return order;
    }

    @Test
    public void stickyOrderEventReachesLaterScreensAndTheLatestReplacesIt() throws Exception {
        // As CodeCheckPresenter posts a looked-up order before the order screen subscribes.
        RxBus.getInstance().postSticky(new OrderEvent(order("FO-A"), "80000001"));
        // Two sticky posts go out before any subscriber exists. Only the later one, FO-B, is
        // expected on screen, so the test requires the bus to keep only the latest sticky
        // OrderEvent.
        RxBus.getInstance().postSticky(new OrderEvent(order("FO-B"), "80000002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FieldOrderActivity.class);
        Activity first = AppHost.start(intent);
        // Idling the main looper lets the sticky delivery and any UI work it posts run before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(first).contains("订单号：FO-B"));
        assertFalse(AppHost.texts(first).contains("订单号：FO-A"));

        // Posted while subscribed: shown at once, and what the next screen gets.
        RxBus.getInstance().postSticky(new OrderEvent(order("FO-C"), "80000003"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(first).contains("订单号：FO-C"));
        // A second screen built from the same intent subscribes afresh. It must receive FO-C, the
        // sticky event that replaced FO-B while the first screen was subscribed.
        Activity second = AppHost.start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(second).contains("订单号：FO-C"));
        assertFalse(AppHost.texts(second).contains("订单号：FO-B"));
    }

    @Test
    public void subscriptionsAddedAfterAClearStillHearTheBus() {
        SubscriptionManager manager = new SubscriptionManager();
        List<String> heard = new ArrayList<>();
        manager.add(RxBus.getInstance().toObservable(String.class).subscribe(heard::add));
        // After clear, the first subscription no longer hears the bus, so "before" reaches nobody.
        // The single "after" entry shows that the manager still accepts and keeps subscriptions
        // added after a clear.
        manager.clear();
        RxBus.getInstance().post("before");
        manager.add(RxBus.getInstance().toObservable(String.class).subscribe(heard::add));
        RxBus.getInstance().post("after");
        assertEquals(Arrays.asList("after"), heard);
    }

    @Test
    public void seatHoursRunPastMidnight() throws Exception {
        // Logging in with this account leads to the venue list. Clicking the venue by its visible
        // name and settling leads on to the home screen.
        Activity venues = AppHost.login("13800000001", "123456");
        AppHost.find(venues.getWindow().getDecorView(), "星河体育馆").performClick();
        Activity home = AppHost.settle(venues);
        // The home row for the basketball category; its last slot runs 22:00 to 0:30 next day.
        Intent intent = new Intent(home, BizSeatActivity.class).putExtra("categoryId", "c102").putExtra("categoryName", "篮球");
        Activity seats = AppHost.settle(AppHost.start(intent));
        // ll_time holds one TextView per hour label, in display order.
        LinearLayout hours = seats.findViewById(R.id.ll_time);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < hours.getChildCount(); i++) {
            labels.add(((TextView) hours.getChildAt(i)).getText().toString());
        }
        // Eight labels are expected, 18:00 through next-day 1:00. This matches
        // SeatManager.getHourRange: a last slot ending at 0:30 next day gives (24.5 × 3600 + 3599)
        // / 3600 = 25 after integer division, so the range is [18, 25]. Hours 24 and 25 carry the
        // next-day prefix.
        assertEquals(Arrays.asList("18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "次日0:00", "次日1:00"), labels);
    }

    /** The user answers the system's permission dialog that the activity opened last. */
    private static void answerPermissions(Activity activity, int answer) {
        // Other activities started for a result are skipped until the one carrying the
        // permission-request action is found.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction())) {
            request = shadowOf(activity).getNextStartedActivityForResult();
        }
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every requested permission gets the same answer.
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        // Granting also records the permissions in the application's shadow, so later permission
        // checks see them. A denial leaves them ungranted.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The result goes back as the platform sends it, with the names and per-name results as
        // extras, so the activity's permission-result handling runs.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionRunsTheAnnotatedMethodAndRefusalOffersSettings() throws Exception {
        Activity main = AppHost.login("13800000002", "654321");
        // Right after login the main screen asks for permissions with request code 5002. That
        // first request is refused here.
        assertEquals(5002, shadowOf(main).getLastRequestedPermission().requestCode);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);

        // Refused: the scanner stays closed and the settings dialog is offered.
        main.findViewById(R.id.iv_scan).performClick();
        // Clicking scan asks for the camera permission alone.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        // While the camera is refused, no QR code dialog fragment is added.
        assertNull(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("QRCodeDialogFragment"));
        // After a refusal the user is offered a dialog pointing to the system settings. The
        // message must match exactly.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        assertEquals("所需权限已被拒绝，请在设置中打开", shadowOf(settings).getMessage().toString());
        settings.dismiss();

        // Granted on the next try: @AfterPermissionGranted(5001) runs again and opens the scanner.
        main.findViewById(R.id.iv_scan).performClick();
        // Granting makes the @AfterPermissionGranted(5001) method run again, which adds the
        // fragment tagged QRCodeDialogFragment.
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertNotNull(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("QRCodeDialogFragment"));
    }
}
