/*
 * Robolectric tests of the request layer. Requests go either to AppHost's local venue server or to
 * a small JDK HttpServer that answers with a fixed status and body. homeInfo sends the home-info
 * request and runs the main looper until the single callback arrives, so each test reads the
 * recorded code. That code is 0 on success, the envelope code for a refused token, -100 when
 * nothing answers, -200 for a body that can't be parsed into the bean, and the HTTP status for a
 * failed status. Other tests check that cancelling one context's requests leaves another's alone,
 * and that ProgressHelper reports upload and download progress on the main thread.
 */
package com.common.okhttp;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.common.coreprogress.helper.ProgressHelper;
import com.common.coreprogress.listener.impl.UIProgressListener;
import com.common.okhttp.beans.HVHomeInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.request.RequestManager;
import com.common.okhttp.venue.HomeApi;
import com.garteNix.AppHost;
import com.garteNix.stub.VenueStubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network layer as the screens use it: the envelope and its error codes, cancelling a context's
 * requests, and progress reporting through ProgressHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    private VenueStubServer server;
    /**
     * The raw server, present only in tests that create one; tearDown stops it only when it is
     * set.
     */
    private HttpServer odd;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        if (odd != null) {
            odd.stop(0);
        }
    }

    /** What the callback was given: [code, data, message], code 0 for onSuccess. */
    private static class Recorder extends ApiCallback<HVHomeInfoBean> {
        /**
         * One entry per callback, in arrival order.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void onSuccess(HVHomeInfoBean data, String message) {
            calls.add(new Object[]{0, data, message});
        }

        @Override
        public void onError(int code, HVHomeInfoBean data, String message) {
            calls.add(new Object[]{code, data, message});
        }
    }

    /** Asks for the home info as HomeFragment does and waits for the one delivery on the main looper. */
    private Object[] homeInfo(Context tag) throws Exception {
        Recorder recorder = new Recorder();
        HomeApi.getHomeInfo(tag, "v1001", recorder);
        // Waits at most ten seconds. The answer comes from a network thread and is delivered
        // through the main looper, so each round advances the looper by 20 ms and sleeps 20 ms of
        // real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.calls.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Exactly one delivery is expected. No delivery, or a second one before the loop ends,
        // fails here.
        assertEquals(1, recorder.calls.size());
        return recorder.calls.get(0);
    }

    /** A server on this machine that answers every path with the given status and body. */
    private void oddServer(final int status, final String body) throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
        odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        odd.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the exact byte count of the UTF-8 body, so the response has a
            // fixed length.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        odd.start();
        // Later requests in this test reach this server only if the request layer reads
        // venue.api.host when each request is built.
        System.setProperty("venue.api.host", "http://127.0.0.1:" + odd.getAddress().getPort() + "/");
    }

    @Test
    public void refusedTokenAndUnreachableServerGiveTheirCodes() throws Exception {
        // No login: the server refuses the empty token with envelope code 401, which the screens
        // turn into the re-login dialog.
        Object[] refused = homeInfo(context);
        // A refusal arrives through onError with the envelope's code, no data and a non-empty
        // message.
        assertEquals(401, refused[0]);
        assertNull(refused[1]);
        assertTrue(((String) refused[2]).length() > 0);

        // With the venue server stopped, the connection fails and the callback gets -100 rather
        // than an HTTP status.
        server.stop();
        Object[] unreachable = homeInfo(context);
        assertEquals(-100, unreachable[0]);
    }

    @Test
    public void badAnswersGiveParseErrorOrHttpStatus() throws Exception {
        // Status 200 with a body that isn't JSON gives -200, the same as a well-formed envelope
        // whose data doesn't fit the bean.
        oddServer(200, "<html>502 Bad Gateway</html>");
        assertEquals(-200, homeInfo(context)[0]);
        // Stopped before oddServer replaces the field, so the earlier server isn't left running.
        odd.stop(0);

        // A valid envelope whose data has the wrong shape for the bean.
        oddServer(200, "{\"code\":0,\"message\":\"ok\",\"data\":\"not a bean\"}");
        assertEquals(-200, homeInfo(context)[0]);
        odd.stop(0);

        // A non-2xx status is passed on as the code itself, so 500 arrives as 500.
        oddServer(500, "oops");
        assertEquals(500, homeInfo(context)[0]);
    }

    @Test
    public void cancelRequestsStopsDeliveryForThatContextOnly() throws Exception {
        // The wrapper is a distinct context, so cancelling by it touches no request sent with the
        // application context or another wrapper.
        Context closing = new ContextWrapper(context);
        Recorder cancelled = new Recorder();
        HomeApi.getHomeInfo(closing, "v1001", cancelled);
        // Cancelled right after sending and before the main looper has run, so no answer can have
        // been delivered yet.
        RequestManager.getInstance().cancelRequests(closing);

        // A request of another screen still gets its answer.
        assertEquals(401, homeInfo(new ContextWrapper(context))[0]);
        // AppHost.settle(null) lets pending work run before the cancelled recorder is checked, so
        // a late delivery would show up here.
        AppHost.settle(null);
        assertTrue(cancelled.calls.isEmpty());
    }

    /** Main-thread progress as a screen would show it: start, every step, finish. */
    private static class Progress extends UIProgressListener {
        /**
         * Each step is [bytes so far, total length, done as 1 or 0].
         */
        final List<long[]> steps = new ArrayList<>();
        long[] started;
        long[] finished;

        @Override
        public void onUIProgress(long currentBytes, long contentLength, boolean done) {
            steps.add(new long[]{currentBytes, contentLength, done ? 1 : 0});
        }

        @Override
        public void onUIStart(long currentBytes, long contentLength, boolean done) {
            started = new long[]{currentBytes, contentLength};
        }

        @Override
        public void onUIFinish(long currentBytes, long contentLength, boolean done) {
            finished = new long[]{currentBytes, contentLength, done ? 1 : 0};
        }
    }

    @Test
    public void progressOfUploadAndDownloadReachesTheListenerAndDone() throws Exception {
        // A 200000-byte body in each direction, large enough that more than one progress step is
        // expected both ways.
        final int size = 200000;
        final long[] received = new long[1];
        odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        odd.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream upload = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns -1, so received[0] ends up as the full uploaded size.
            for (int n; (n = in.read(buffer)) > 0; ) {
                upload.write(buffer, 0, n);
            }
            received[0] = upload.size();
            // The fixed length equals size, so the download has a known content length to report
            // as its total.
            exchange.sendResponseHeaders(200, size);
            exchange.getResponseBody().write(new byte[size]);
            exchange.close();
        });
        odd.start();
        String url = "http://127.0.0.1:" + odd.getAddress().getPort() + "/file";

        Progress upload = new Progress();
        Progress download = new Progress();
        // Download progress is attached to the client and upload progress to the wrapped request
        // body. Each reports to its own listener.
        OkHttpClient client = ProgressHelper.addProgressResponseListener(new OkHttpClient(), download);
        RequestBody body = ProgressHelper.addProgressRequestListener(
                RequestBody.create(MediaType.parse("application/octet-stream"), new byte[size]), upload);
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            assertEquals(size, response.body().bytes().length);
        }
        // The UI listener's callbacks run on the main thread, so the looper is run before their
        // records are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(size, received[0]);
        // For both directions: more than one step, a start with total 200000, a last step and a
        // finish with all bytes and done set, and a byte count that never decreases.
        for (Progress progress : new Progress[]{upload, download}) {
            assertTrue(progress.steps.size() > 1);
            assertEquals(size, progress.started[1]);
            long[] last = progress.steps.get(progress.steps.size() - 1);
            assertEquals(size, last[0]);
            assertEquals(1, last[2]);
            assertEquals(size, progress.finished[0]);
            assertEquals(1, progress.finished[2]);
            for (int i = 1; i < progress.steps.size(); i++) {
                assertTrue(progress.steps.get(i)[0] >= progress.steps.get(i - 1)[0]);
            }
        }

        // The same body sent again, as a retry sends it, arrives whole.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            assertEquals(size, response.body().bytes().length);
        }
        assertEquals(size, received[0]);
    }
}
