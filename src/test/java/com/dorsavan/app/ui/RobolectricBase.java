/*
 * Gives every UI test a fresh ApiServer loaded from the catalog fixture and points the static
 * RequestApi.baseUrl at it before any activity is built. The same static must be overwritten on
 * every test, because each server gets a new port. Two helpers serve the tests: waitFor pumps the
 * paused main looper until a condition holds, and texts gathers visible text for assertions.
 */
package com.dorsavan.app.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.ApiServer;
import unnamed.ActivityUtils;
import unnamed.RequestApi;

/** Starts the stand-in server for each test and stores a token: tests begin behind activation, as the app does. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class RobolectricBase {
    /**
     * Public so that tests can change server.data before launching an activity, as UpdateTest does
     * with the config.
     */
    public ApiServer server;

    @Before public void startServer() throws Exception {
        // Port 0 lets the system choose a free port. The fixture path is resolved against the
        // working directory of the test run.
        server = ApiServer.start(0, Paths.get("stubs/server/catalog.json"));
        RequestApi.baseUrl = server.url();
        ActivityUtils.saveToken(RuntimeEnvironment.getApplication(), "test-token");
    }

    /**
     * Runs after every test, so no server outlives the test that started it.
     */
    @After public void stopServer() { server.stop(); }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds, each sleeping 10 ms, which gives roughly ten seconds plus idling
        // time before the test fails.
        for (int i = 0; i < 1000; i++) {
            // Under the paused looper mode, results posted from other threads run only when the
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE, whether INVISIBLE or GONE, drops itself and its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped. Buttons and EditTexts are TextViews, so their texts are
        // collected too, depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
