package com.garteNix.ui.check;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.garteNix.AppHost;
import com.garteNix.R;
import com.garteNix.stub.VenueStubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10-J13: checking a ticket by scan or typed code, and verifying field and product orders. */
@RunWith(RobolectricTestRunner.class)
public class TicketCheckTest {

    private VenueStubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J10: a scanned code is looked up and its field order opens. */
    @Test
    public void scannedCodeOpensItsFieldOrder() throws Exception {
        Activity order = scan(home("城南游泳馆"), "83010001");

        assertTrue(order instanceof FieldOrderActivity);
        List<String> texts = AppHost.texts(order);
        assertTrue(texts.toString(), texts.contains("订单号：FO300101"));
        assertTrue(texts.contains("1号泳道"));
        assertTrue(texts.contains("已支付"));
    }

    /** J11: "input" on the scanner opens the code dialog; a typed product code opens its product order. */
    @Test
    public void typedCodeOpensItsProductOrder() throws Exception {
        Activity home = home("城南游泳馆");
        home.findViewById(R.id.iv_scan).performClick();
        AppHost.settle(home);
        dialogView(home, "QRCodeDialogFragment", R.id.tv_input).performClick();
        AppHost.settle(home);
        assertNull(fragment(home, "QRCodeDialogFragment"));

        EditText code = (EditText) dialogView(home, "INCodeDialogFragment", R.id.et_code);
        code.setText("83020001");
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity order = AppHost.settle(home);

        assertTrue(order instanceof ProductOrdeActivity);
        List<String> texts = AppHost.texts(order);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("早场游泳票", "单次", "x2", "已支付")));
        assertNull(fragment(home, "INCodeDialogFragment"));
    }

    /** J10/J11 error paths: an unknown code says so and scanning goes on; an empty typed code sends nothing. */
    @Test
    public void unknownOrEmptyCodeStaysOnHome() throws Exception {
        Activity home = home("城南游泳馆");
        home.findViewById(R.id.iv_scan).performClick();
        AppHost.settle(home);
        // The lookup of the first code is held while a second code is shown: no code is read
        // while one is being checked.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        AppHost.intercept(server, exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/getOrderInfo")) {
                asked.countDown();
                try {
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return false;
        });
        showCamera(home, "99999999");
        for (int i = 0; i < 100 && asked.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, asked.getCount());
        showCamera(home, "83010001");
        answer.countDown();
        assertEquals(home, AppHost.settle(home));
        assertEquals(home.getString(R.string.string_code_nodata), ShadowToast.getTextOfLatestToast());

        showCamera(home, "83010001");
        assertTrue(AppHost.settle(home) instanceof FieldOrderActivity);

        home.findViewById(R.id.iv_scan).performClick();
        AppHost.settle(home);
        dialogView(home, "QRCodeDialogFragment", R.id.tv_input).performClick();
        AppHost.settle(home);
        ((EditText) dialogView(home, "INCodeDialogFragment", R.id.et_code)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(home, AppHost.settle(home));
        assertEquals(home.getString(R.string.string_code_tpis), ShadowToast.getTextOfLatestToast());

        // The screen is rebuilt, as on rotation, while the code dialog and the scanner are open.
        home.findViewById(R.id.iv_scan).performClick();
        AppHost.settle(home);
        home.recreate();
        AppHost.settle(home);
        assertTrue(home.isDestroyed());
    }

    /** J12: the checked slot is verified, the other stays paid, and a pull re-reads the same from the server. */
    @Test
    public void verifyingCheckedSlotMarksItUsed() throws Exception {
        Activity order = scan(home("星河体育馆"), "80010001");
        View verify = order.findViewById(R.id.btn_yanzhen);
        assertTrue(verify.getVisibility() == View.VISIBLE && !verify.isEnabled());

        checkBox(order, "FI1001011").performClick();
        assertTrue(verify.isEnabled());
        verify.performClick();
        AppHost.settle(order);
        assertEquals(order.getString(R.string.string_check_success), ShadowToast.getTextOfLatestToast());
        assertSlots(order);

        pull(order);
        assertSlots(order);
    }

    private static void assertSlots(Activity order) {
        assertEquals(View.GONE, checkBox(order, "FI1001011").getVisibility());
        assertEquals(View.VISIBLE, checkBox(order, "FI1001012").getVisibility());
        assertEquals(1, Collections.frequency(AppHost.texts(order), "已支付"));
        assertFalse(order.findViewById(R.id.btn_yanzhen).isEnabled());
    }

    /** J12 failure branch: a slot verified on another screen meanwhile comes back failed; it is marked and stays checked. */
    @Test
    public void slotVerifiedElsewhereIsMarkedFailed() throws Exception {
        Activity home = home("星河体育馆");
        Activity stale = scan(home, "80010001");
        Activity other = scan(home, "80010001");
        // The stale screen reloads its own copy of the order, as a second phone would hold.
        pull(stale);
        checkBox(other, "FI1001011").performClick();
        other.findViewById(R.id.btn_yanzhen).performClick();
        AppHost.settle(other);

        checkBox(stale, "FI1001011").performClick();
        stale.findViewById(R.id.btn_yanzhen).performClick();
        AppHost.settle(stale);
        assertTrue(AppHost.texts(stale).contains("核销码错误"));
        assertTrue(((CheckBox) checkBox(stale, "FI1001011")).isChecked());
        assertTrue(stale.findViewById(R.id.btn_yanzhen).isEnabled());
    }

    /** J13: all products of the order are verified; a new look-up of the code shows them used, with nothing to verify. */
    @Test
    public void verifyingProductOrderMarksProductsUsed() throws Exception {
        Activity home = home("城南游泳馆");
        Activity order = scan(home, "83020001");
        View verify = order.findViewById(R.id.btn_yanzhen);
        assertTrue(verify.getVisibility() == View.VISIBLE && verify.isEnabled());

        verify.performClick();
        AppHost.settle(order);
        assertEquals(order.getString(R.string.string_check_success), ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.texts(order).contains("已支付"));
        assertEquals(View.GONE, verify.getVisibility());

        Activity again = scan(home, "83020001");
        assertTrue(AppHost.texts(again).contains("早场游泳票"));
        assertFalse(AppHost.texts(again).contains("已支付"));
        assertTrue(again.findViewById(R.id.btn_yanzhen).getVisibility() != View.VISIBLE);
    }

    /** Pulls the order list down, which reloads the order from the server. */
    private static void pull(Activity order) throws Exception {
        RecyclerView list = order.findViewById(R.id.pulltoRefreshView);
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        assertTrue(AppHost.texts(order).contains("正在刷新..."));
        AppHost.settle(order);
        assertTrue(AppHost.texts(order).contains("刷新完成"));
    }

    /** Logs in and lands on the home screen of this venue; the first account picks it from its two. */
    private static Activity home(String venue) throws Exception {
        boolean single = venue.equals("城南游泳馆");
        Activity screen = AppHost.login(single ? "13800000002" : "13800000001", single ? "654321" : "123456");
        if (!single) {
            View name = AppHost.find(screen.getWindow().getDecorView(), venue);
            while (!name.hasOnClickListeners()) {
                name = (View) name.getParent();
            }
            name.performClick();
            screen = AppHost.settle(screen);
        }
        return screen;
    }

    /** Opens the scanner from the home screen, lets it read the code and returns the screen it leads to. */
    private static Activity scan(Activity home, String code) throws Exception {
        home.findViewById(R.id.iv_scan).performClick();
        AppHost.settle(home);
        showCamera(home, code);
        return AppHost.settle(home);
    }

    /** Hands the scanner's camera a preview frame (NV21) that shows the code as a QR code. */
    private static void showCamera(Activity home, String code) throws Exception {
        Field cameraField = QRCodeView.class.getDeclaredField("mCamera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(dialogView(home, "QRCodeDialogFragment", R.id.zv_scan));
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        int left = (size.width - qr.getWidth()) / 2;
        int top = (size.height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static DialogFragment fragment(Activity home, String tag) {
        return (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View dialogView(Activity home, String tag, int id) {
        return fragment(home, tag).getDialog().findViewById(id);
    }

    /** The check box in the order row that shows this item order id. */
    private static View checkBox(Activity order, String itemOrderId) {
        View row = AppHost.find(order.findViewById(R.id.pulltoRefreshView), itemOrderId);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.iv_check_box);
    }
}

