package com.garteNix;

import android.app.Activity;

import com.garteNix.stub.VenueStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stand-in server and prints the screen it settles on.
 * Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        VenueStubServer server = AppHost.startServer();
        try {
            Activity screen = AppHost.settle(AppHost.launch());
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : AppHost.texts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
