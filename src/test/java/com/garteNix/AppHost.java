package com.garteNix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.bus.RxBus;
import com.common.okhttp.ApiConfig;
import com.common.session.SessionManager;
import com.garteNix.data.VenueDataHolder;
import com.garteNix.stub.VenueStubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, as a phone would do it: the stand-in server on this
 * machine, the launcher activity read from the manifest, the activities the app starts, and the
 * main looper run until the app settles on a screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the stand-in server on a free port and points the app's API hosts at it. The app's
     * process-wide state starts empty, as in a new process: Robolectric keeps static fields between tests.
     */
    public static VenueStubServer startServer() throws Exception {
        ApiConfig.token = "";
        ApiConfig.venueId = "";
        ApiConfig.currentVenue = null;
        ApiConfig.venueChosen = false;
        ApiConfig.clientId = null;
        ApiConfig.isForeground = false;
        SessionManager.getInstance().setToken("");
        SessionManager.getInstance().setOperatorBean(null);
        SessionManager.getInstance().setVenueInfo(null);
        VenueDataHolder.getInstance().venues.clear();
        VenueDataHolder.getInstance().singleVenue = false;
        VenueDataHolder.getInstance().loggedIn = false;
        // The buses are new too, so the screens of earlier tests, never destroyed, hear nothing more.
        clear(RxBus.class, "instance");
        clear(EventBus.class, "defaultInstance");
        VenueStubServer server = new VenueStubServer();
        server.start(0);
        System.setProperty("venue.api.host", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the activity that the manifest names as the launcher, as the phone's home screen does. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /**
     * Starts the app and logs in on its login screen as a user would; returns the screen it settles on
     * (the home screen, or the venue list for an account with several venues).
     */
    public static Activity login(String phone, String password) throws Exception {
        Activity login = settle(launch());
        ((EditText) login.findViewById(R.id.ev_account)).setText(phone);
        ((EditText) login.findViewById(R.id.ev_passward)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return settle(login);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The extras reach the new screen as copies, as they do through the system on a phone.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(copy.getComponent().getClassName());
        return Robolectric.buildActivity(type, copy).setup().get();
    }

    /**
     * Runs the main looper, with time for the network and timers, and follows every activity that the
     * app starts, until nothing new has happened for a while. Returns the screen it settled on.
     */
    public static Activity settle(Activity current) throws Exception {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15000;
        while (System.currentTimeMillis() < deadline) {
            runFor(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
                break;
            }
            Thread.sleep(50);
        }
        runFor(100);
        return current;
    }

    /**
     * Runs the main looper through the given time in steps of 10 ms, with the tasks due at each step,
     * so that an animation that posts itself again ends as the clock moves on, as on a phone.
     */
    private static void runFor(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long step = 0; step < millis; step += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int task = 0; task < 500 && !main.isIdle(); task++) {
                main.runOneTask();
            }
        }
    }

    /** The activity's window, then the windows of its shown dialog fragments. */
    public static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        return roots;
    }

    /** The texts shown on the activity and on its dialogs, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : roots(activity)) {
            collect(root, texts);
        }
        return texts;
    }

    /** The texts shown under the given view, in view order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The first shown view under the given one whose text is the given text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view that shows this text, on the screen or on its dialogs, as a finger would. */
    public static void tap(Activity screen, String text) {
        for (View root : roots(screen)) {
            if (find(root, text) != null) {
                tap(root, text);
                return;
            }
        }
        fail("nothing shows " + text);
    }

    /** Taps the view under root that shows this text: the tap goes to the nearest clickable view around it. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("nothing shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** An address on this machine where nothing listens: requests to it fail as with no network. */
    public static String closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Answers a request in place of the stand-in server, or returns false to leave it to the server. */
    public interface Interceptor {
        boolean answer(HttpExchange exchange) throws IOException;
    }

    /** Has every request of the stand-in server go through the interceptor first. */
    public static void intercept(VenueStubServer server, Interceptor interceptor) throws Exception {
        Field field = VenueStubServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(server);
        Method handle = VenueStubServer.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        http.removeContext("/");
        http.createContext("/", exchange -> {
            if (interceptor.answer(exchange)) {
                return;
            }
            try {
                handle.invoke(server, exchange);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        });
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
