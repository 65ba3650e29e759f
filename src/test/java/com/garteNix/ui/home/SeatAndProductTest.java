package com.garteNix.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garteNix.AppHost;
import com.garteNix.R;
import com.garteNix.stub.VenueStubServer;
import com.garteNix.ui.bizmanage.BizSeatActivity;
import com.garteNix.ui.home.activity.ModifyStockActivity;
import com.garteNix.ui.home.activity.ProductDetailActivity;
import com.garteNix.ui.home.activity.ProductHomeActivity;
import com.garteNix.ui.home.activity.ShowImageActivity;
import com.garteNix.ui.home.fragment.ProductListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14-J19: seats of a day, and products by shelf state, their detail, shelf changes and stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SeatAndProductTest {

    private VenueStubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J14: a seat taken off sale, then put on sale at a new price; each reload of the day shows the server's state. */
    @Test
    public void seatOffAndOnSaleWithNewPrice() throws Exception {
        Activity seats = open(home("城南游泳馆"), "泳道包场");
        assertTrue(seats instanceof BizSeatActivity);
        List<String> texts = AppHost.texts(seats);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1号泳道", "2号泳道", "6:00", "21:00", "¥300", "¥400")));

        assertTrue(tapSeat(seats, 1, 0).startsWith("下架"));
        sheetAction();
        confirm();
        AppHost.settle(seats);
        assertEquals("场地已下架", ShadowToast.getTextOfLatestToast());

        reloadDay(seats);
        assertTrue(tapSeat(seats, 1, 0).startsWith("编辑价格并上架"));
        EditText price = sheetAction().findViewById(R.id.dt_edit_price);
        price.setText("320.555");
        assertEquals("320.55", price.getText().toString());
        confirm();
        AppHost.settle(seats);
        assertEquals("场地已上架", ShadowToast.getTextOfLatestToast());
        assertEquals("¥320.55", seat(seats, 1, 0).getText().toString());

        reloadDay(seats);
        assertEquals("¥320.55", seat(seats, 1, 0).getText().toString());
        assertTrue(tapSeat(seats, 1, 0).startsWith("下架"));
    }

    /** J14 rules: a booked seat takes no tap, the price input's other corrections. */
    @Test
    public void seatGridRules() throws Exception {
        Activity home = home("星河体育馆");
        Activity seats = open(home, "羽毛球");
        assertFalse(seat(seats, 0, 3).hasOnClickListeners());
        assertTrue(tapSeat(seats, 2, 0).startsWith("编辑价格并上架（售价：¥40）"));
        EditText price = sheetAction().findViewById(R.id.dt_edit_price);
        price.setText(".");
        assertEquals("0.", price.getText().toString());
        price.setText("05");
        assertEquals("0", price.getText().toString());
    }

    /** J15: the on-shelf and off-shelf pages list the category's products of that state. */
    @Test
    public void productsByShelfState() throws Exception {
        Activity products = open(home("星河体育馆"), "游泳");
        assertTrue(products instanceof ProductHomeActivity);
        View on = list(products, 1);
        View off = list(products, 0);
        assertNotNull(AppHost.find(on, "游泳单次票"));
        assertNotNull(AppHost.find(on, "游泳十次卡"));
        assertNull(AppHost.find(on, "夏季亲子游泳"));
        assertNotNull(AppHost.find(off, "夏季亲子游泳"));
        assertNull(AppHost.find(off, "游泳单次票"));

        products.findViewById(R.id.tv_tab_view_2).performClick();
        assertEquals(1, ((ViewPager) products.findViewById(R.id.vp_product_home)).getCurrentItem());
    }

    /** J16: the detail shows the product and its types; the gallery pages through its images and closes on a tap. */
    @Test
    public void productDetailAndImages() throws Exception {
        Activity products = open(home("星河体育馆"), "游泳");
        Activity detail = open(list(products, 1), "游泳单次票");
        assertTrue(detail instanceof ProductDetailActivity);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已上架", "游泳单次票", "¥25 - 45", "星河体育馆",
                "滨湖区星河路88号", "成人票", "学生票", "库存：120", "库存：60")));
        // This product has no gallery, so its cover opens nothing.
        detail.findViewById(R.id.iv_product_cover).performClick();
        assertEquals(detail, AppHost.settle(detail));

        // The screen the cover opens for a product with a gallery, with the extras the adapter gives it.
        Intent intent = new Intent(detail, ShowImageActivity.class);
        intent.putExtra("picList", new ArrayList<>(Arrays.asList("http://127.0.0.1:" + server.port() + "/a.png",
                "http://127.0.0.1:" + server.port() + "/b.png")));
        Activity images = AppHost.start(intent);
        TextView counter = images.findViewById(R.id.showimage_text);
        assertEquals("1/2", counter.getText().toString());
        ViewPager pager = images.findViewById(R.id.vp_load_img);
        pager.setCurrentItem(1);
        assertEquals("2/2", counter.getText().toString());
        pager.getChildAt(0).performClick();
        assertTrue(images.isFinishing());
    }

    /** J17: the product taken off the shelf after two confirmations, it and its types; a new read shows the types off. */
    @Test
    public void productTakenOffShelf() throws Exception {
        Activity products = open(home("星河体育馆"), "游泳");
        Activity detail = open(list(products, 1), "游泳单次票");
        AppHost.tap(detail, "操作");
        assertEquals("下架", action().getText().toString());
        sheetAction();
        confirm();
        confirm();
        AppHost.settle(detail);
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Collections.frequency(AppHost.texts(detail), "已下架"));

        Activity again = open(list(products, 1), "游泳单次票");
        assertEquals("已下架", typeState(again, "成人票"));
        assertEquals("已下架", typeState(again, "学生票"));
    }

    /** J17 rule: an off-shelf product cannot be put on the shelf whole; the sheet says to put a type on. */
    @Test
    public void offShelfProductAsksForAType() throws Exception {
        Activity products = open(home("星河体育馆"), "游泳");
        Activity detail = open(list(products, 0), "夏季亲子游泳");
        AppHost.tap(detail, "操作");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheetAction();
        assertEquals("请去上一个规格", ShadowToast.getTextOfLatestToast());
        assertEquals(sheet, ShadowDialog.getLatestDialog());
    }

    /** J18: a type taken off the shelf, seen so on a new read, then put back on. */
    @Test
    public void productTypeOffAndOnShelf() throws Exception {
        Activity products = open(home("星河体育馆"), "游泳");
        Activity detail = open(list(products, 1), "游泳单次票");
        assertEquals("下架", typeAction(detail, "学生票"));
        sheetAction();
        confirm();
        AppHost.settle(detail);
        assertEquals("已下架", typeState(detail, "学生票"));
        assertEquals("已上架", typeState(detail, "成人票"));

        Activity again = open(list(products, 1), "游泳单次票");
        assertEquals("已下架", typeState(again, "学生票"));
        assertEquals("上架", typeAction(again, "学生票"));
        sheetAction();
        confirm();
        AppHost.settle(again);
        assertEquals("已上架", typeState(again, "学生票"));
    }

    /** J19: the stock screen saves a new stock; the detail shows it, and so does a new read. */
    @Test
    public void productTypeStockChanged() throws Exception {
        Activity products = open(home("星河体育馆"), "游泳");
        Activity detail = open(list(products, 1), "游泳单次票");
        typeAction(detail, "成人票");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_modify_inventory).performClick();
        Activity stock = AppHost.settle(detail);
        assertTrue(stock instanceof ModifyStockActivity);
        assertTrue(AppHost.texts(stock).containsAll(Arrays.asList("成人票", "50.0", "45.0", "120", "预约3，已售28，库存120")));

        ((EditText) stock.findViewById(R.id.et_modify_in_stock)).setText("150");
        AppHost.tap(stock, "保存");
        AppHost.settle(stock);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stock.isFinishing());
        // The detail takes the saved stock from the screen's event, and counts it into the booked total.
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("库存：150", "预约：178")));

        assertTrue(AppHost.texts(open(list(products, 1), "游泳单次票")).contains("库存：150"));
    }

    /** Logs in and lands on the home screen of this venue; the first account picks it from its two. */
    private static Activity home(String venue) throws Exception {
        boolean single = venue.equals("城南游泳馆");
        Activity screen = AppHost.login(single ? "13800000002" : "13800000001", single ? "654321" : "123456");
        return single ? screen : open(screen, venue);
    }

    /** Taps the row or button showing this text on the screen and returns the screen it leads to. */
    private static Activity open(Activity from, String text) throws Exception {
        AppHost.tap(from, text);
        return AppHost.settle(from);
    }

    private static Activity open(View from, String text) throws Exception {
        AppHost.tap(from, text);
        return AppHost.settle((Activity) from.getContext());
    }

    /** The list page of the product screen for this shelf state (1 on, 0 off). */
    private static View list(Activity products, int key) {
        for (Fragment fragment : ((FragmentActivity) products).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProductListFragment && fragment.getArguments().getInt("product_key") == key) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static TextView seat(Activity seats, int field, int slot) {
        ViewGroup grid = seats.findViewById(R.id.ll_seat_item);
        return (TextView) ((ViewGroup) grid.getChildAt(field)).getChildAt(slot);
    }

    /** Taps the seat and returns the action its sheet offers. */
    private static String tapSeat(Activity seats, int field, int slot) {
        seat(seats, field, slot).performClick();
        return action().getText().toString();
    }

    /** Taps the first date tab again, which reloads that day's seats. */
    private static void reloadDay(Activity seats) throws Exception {
        AdapterView<?> tabs = seats.findViewById(R.id.hv_seat_tab);
        tabs.performItemClick(tabs.getChildAt(0), 0, 0);
        AppHost.settle(seats);
    }

    /** The action button of the open bottom sheet. */
    private static TextView action() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        View seatAction = sheet.findViewById(R.id.tv_put_away);
        return (TextView) (seatAction != null ? seatAction : sheet.findViewById(R.id.tv_put_out_or_way));
    }

    /** Taps the action of the open bottom sheet; returns the window it leads to (the confirmation). */
    private static View sheetAction() {
        action().performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps "OK" on the open confirmation; the dialog hands the tap on through the main looper. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View typeRow(Activity detail, String type) {
        View row = AppHost.find(detail.findViewById(R.id.rv_product_detail), type);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String typeState(Activity detail, String type) {
        return ((TextView) typeRow(detail, type).findViewById(R.id.tv_btn_type)).getText().toString();
    }

    /** Taps the type's button and returns the action its sheet offers. */
    private static String typeAction(Activity detail, String type) {
        typeRow(detail, type).findViewById(R.id.ll_buy).performClick();
        return action().getText().toString();
    }
}
