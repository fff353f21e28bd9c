package com.evtevio.chaikitli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtevio.chaikitli.model.SessionManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.WebServices;

/**
 * What the screen tests share: the stub server with its seeded data, a session, and waiting for
 * the web services' answers, which arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    /** Seeded users: a General customer and a Shopkeeper (stubs/data.json). */
    static final String GENERAL = "1", SHOPKEEPER = "2";

    @Before
    public void startServer() throws Exception {
        WebServices.start();
        WebServices.reset();
    }

    /** Lets the popups' timers close them here, not on the main looper of the next test. */
    @After
    public void closePopups() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.mes) != null));
    }

    static void signedIn(String uid, String name, String type) {
        new SessionManager(RuntimeEnvironment.getApplication())
                .storeUserDetail(uid, name, name.toLowerCase().replace(' ', '.') + "@example.com", "98765000" + uid + "0", type);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app would while a request is answered. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the newest popupmes dialog. */
    static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView mes = dialog == null ? null : (TextView) dialog.findViewById(R.id.mes);
        return mes == null ? null : mes.getText().toString();
    }

    static void waitForPopup(String message) {
        waitFor(() -> message.equals(popup()));
    }

    /** Waits for the screen to start another one and returns the intent that it started. */
    static Intent started(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static void waitForRows(AdapterView<?> list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Asks the stub server directly, to see what a screen changed there. */
    static JSONObject call(String service) throws Exception {
        try (InputStream in = new URL("http://shop.example/web_services/" + service).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
