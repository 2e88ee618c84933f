package com.gj.xyhm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the API server stand-in on a free port, with the JVM's proxy settings pointed at
 * it, and waiting for the main looper to deliver.
 */
public final class StandIn {

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer(0, Paths.get("stubs/accounts.txt"));
        proxyTo(server.getPort());
        return server;
    }

    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            fail("timed out");
        }
    }

    public static List<Toast> toasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    }

    /** The text a toast shows, from Toast.makeText or from view_toast's text view. */
    public static String text(Toast toast) {
        if (toast.getView() != null && toast.getView().findViewById(R.id.tv_toast) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
        }
        return String.valueOf((Object) ReflectionHelpers.getField(shadowOf(toast), "text"));
    }
}
