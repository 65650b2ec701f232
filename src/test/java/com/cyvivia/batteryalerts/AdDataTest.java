/*
 * Robolectric tests of how the app reacts to the ad-data JSON it fetches from a local HTTP server.
 * setUp serves a temporary folder and points the stored base URL at that server. Writing, deleting
 * or stopping therefore changes what the app's next request gets back. A reply with "changeStatus"
 * sends the main screen on to the demo screen, whose texts, link and skip button are checked. A
 * plain reply, a missing file or a stopped server leave the main screen open. Replies arrive on
 * other threads, so await polls while idling the main looper.
 */
package com.cyvivia.batteryalerts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.b01t.batteryalerts.R;
import com.common.module.server.AdDataServer;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.DemoActivity;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import utils.AdDataStorage;

import static com.cyvivia.batteryalerts.TestSupport.idle;
import static com.cyvivia.batteryalerts.TestSupport.idleFor;
import static com.cyvivia.batteryalerts.TestSupport.launch;
import static com.cyvivia.batteryalerts.TestSupport.nextStarted;
import static com.cyvivia.batteryalerts.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {
    /**
     * A reply with changeStatus carries a logo given inline as a data URI, a description, a store
     * URL, and buttonText holding the heading and the button label joined by "##".
     */
    private static final String CHANGED = "{\"changeStatus\":{\"appLogo\":\"data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7\","
            + "\"description\":\"Hi\",\"buttonText\":\"Try it##OPEN\",\"playStoreUrl\":\"market://x\"}}";
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private Application app;
    private Path file;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = startApp();
        file = dir.getRoot().toPath().resolve(app.getPackageName() + ".json");
        // Port 0 lets the system pick a free port. The real port is read back into the stored base
        // URL on the next line, so each test talks only to its own server.
        server = AdDataServer.start(0, dir.getRoot());
        AppPref.getInstance(app).setValue("AD_DATA_BASE_URL", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static boolean await(BooleanSupplier done) throws Exception {
        // Polls up to 50 times, 100 ms apart, about five seconds in all. Each round runs queued
        // main-thread work so callbacks posted from network threads are delivered. The last check
        // is returned so the caller can assert on it.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainStaysWithoutChangeStatusOn404AndDown() throws Exception {
        Files.writeString(file, "{}");
        MainActivity main = launch(MainActivity.class).get();
        // A one-element array lets the lambda store the answer. It is reset to null before each
        // request so await waits for a fresh answer.
        Boolean[] got = new Boolean[1];
        for (int i = 0; i < 3; i++) {
            got[0] = null;
            main.requestAdData(ok -> main.adLoad(got[0] = ok));
            assertTrue(await(() -> got[0] != null));
            // Only the first round succeeds, with "{}" on the server. The second round finds the
            // file deleted and the third finds the server stopped, and both report false.
            assertEquals(i == 0, got[0]);
            if (i == 0) Files.delete(file);
            else server.stop(0);
        }
        // None of the three outcomes may finish the main screen.
        assertFalse(main.isFinishing());
    }

    @Test
    public void changeStatusRedirectsToDemoAndSkipReturnsOnce() throws Exception {
        Files.writeString(file, CHANGED);
        SplashActivity splash = launch(SplashActivity.class).get();
        // Lets the splash delay run out so the splash starts the main screen, whose intent
        // nextStarted then supplies.
        idleFor(Duration.ofSeconds(2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        assertTrue(await(main::isFinishing));
        Intent toDemo = nextStarted(main);
        assertEquals(DemoActivity.class.getName(), toDemo.getComponent().getClassName());
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, toDemo).setup().get();
        ImageView logo = demo.findViewById(R.id.ivAppLogo);
        // The logo loads asynchronously. The drawable must exist and must not come from a resource
        // id (-1), so it was decoded from the data URI.
        assertTrue(await(() -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() == -1));
        assertEquals("Hi", text(demo, R.id.tvDescription));
        // "Try it##OPEN" splits into the heading "Try it" and the button label "OPEN".
        assertEquals("Try it", text(demo, R.id.tvHeading));
        assertEquals("OPEN", text(demo, R.id.tvNavigate));
        demo.findViewById(R.id.tvNavigate).performClick();
        assertEquals("market://x", nextStarted(demo).getDataString());
        demo.findViewById(R.id.tvSkip).performClick();
        Intent skip = nextStarted(demo);
        assertTrue(skip.getBooleanExtra("comeFromDemo", false));
        assertTrue(demo.isFinishing());
        // Clears the stored JSON, so the await below proves that the returning main screen fetches
        // again.
        AdDataStorage.saveAdDataJson(app, "");
        // The skip intent carries comeFromDemo. The main screen still fetches the same
        // changeStatus reply but must not redirect to the demo again.
        main = Robolectric.buildActivity(MainActivity.class, skip).setup().get();
        assertTrue(await(() -> !AdDataStorage.getAdDataJson(app).isEmpty()));
        idle();
        assertFalse(main.isFinishing());
    }

    @Test
    public void otherTextWholeEmptyUrlNothingBackLeaves() {
        // buttonText has three parts instead of two, and the store URL is empty.
        AdDataStorage.saveAdDataJson(app, "{\"changeStatus\":{\"buttonText\":\"A##B##C\",\"playStoreUrl\":\"\"}}");
        DemoActivity demo = launch(DemoActivity.class).get();
        // Anything other than exactly two parts leaves the heading empty and puts the whole text
        // on the button.
        assertEquals("", text(demo, R.id.tvHeading));
        assertEquals("A##B##C", text(demo, R.id.tvNavigate));
        demo.findViewById(R.id.tvNavigate).performClick();
        // With an empty URL the button starts nothing.
        assertNull(nextStarted(demo));
        demo.onBackPressed();
        assertTrue(demo.isFinishing());
    }
}
