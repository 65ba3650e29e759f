package com.common.header_and_footer_recyclerView;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garteNix.AppHost;
import com.garteNix.R;
import com.garteNix.stub.VenueStubServer;
import com.garteNix.ui.home.activity.OrderActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order list's paging as the user drives it: the load-more footer through RecyclerViewUtils,
 * a failed page, its retry and the end of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    private VenueStubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Brings the list's end into view and lets go after a slow drag, as a user pulls up at the bottom. */
    private static void pullUpAtBottom(Activity screen, RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * 0.8f;
        float to = list.getHeight() * 0.2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, x, to, 0));
        AppHost.settle(screen);
    }

    private static String footerText(RecyclerView list) {
        LoadingFooter footer = (LoadingFooter) ((HeaderAndFooterAdapter) list.getAdapter()).getFooterView();
        return ((TextView) footer.getChildAt(1)).getText().toString();
    }

    @Test
    public void loadMoreShowsNetworkErrorThenReachesTheEnd() throws Exception {
        Activity venues = AppHost.login("13800000001", "123456");
        AppHost.find(venues.getWindow().getDecorView(), "星河体育馆").performClick();
        Activity home = AppHost.settle(venues);
        home.findViewById(R.id.rl_order).performClick();
        Activity orders = AppHost.settle(home);
        assertTrue(orders instanceof OrderActivity);
        RecyclerView list = orders.findViewById(R.id.xv_order);
        HeaderAndFooterAdapter adapter = (HeaderAndFooterAdapter) list.getAdapter();
        // The venue has ten orders in the last seven days: one full first page, no footer yet.
        assertEquals(10, adapter.getInnerAdapter().getItemCount());
        assertEquals(LoadingFooter.State.Normal, RecyclerViewUtils.getFooterState(list));

        // The next page fails: the footer offers a retry and the rows stay.
        String host = System.getProperty("venue.api.host");
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("venue.api.host", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        pullUpAtBottom(orders, list);
        assertEquals(LoadingFooter.State.NetWorkError, RecyclerViewUtils.getFooterState(list));
        assertEquals("网络不给力，点击重试", footerText(list));
        assertEquals(10, adapter.getInnerAdapter().getItemCount());
        assertEquals(View.GONE, orders.findViewById(R.id.ev_order).getVisibility());

        // A refresh fails as well: the error view shows, and page 1 stays the last page asked for.
        ((PtrFrameLayout) orders.findViewById(R.id.pf_order)).autoRefresh();
        AppHost.settle(orders);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.ev_order).getVisibility());

        // Pulled again with the server back: the same page 2 comes back empty, so the list has ended.
        System.setProperty("venue.api.host", host);
        pullUpAtBottom(orders, list);
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewUtils.getFooterState(list));
        assertEquals("没有更多了", footerText(list));
        assertEquals(10, adapter.getInnerAdapter().getItemCount());

        pullUpAtBottom(orders, list);
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewUtils.getFooterState(list));
        assertEquals(10, adapter.getInnerAdapter().getItemCount());
    }
}
