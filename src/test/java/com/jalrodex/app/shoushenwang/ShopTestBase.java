/*
 * Base for the Robolectric tests. Before each test it starts a ShopServer, publishes its URL as
 * the api.url property that the app and call() both read, and copies the "shopserver" logger's
 * messages into serverLog. Helpers drive views directly, pump the main looper until asynchronous
 * replies land, post forms to the server with OkHttp, and pull SMS codes from the log. Every
 * helper that reads api.url depends on startServer having run first.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrodex.app.shoushenwang.bean.UserView;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Starts a fresh server stand-in on 127.0.0.1 for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Fixture accounts by mobile number; tests rely on the ids and names the server returns for
     * them.
     */
    protected static final String CHIEF = "13800000001", MEMBER = "13800000002", LONER = "13800000014";
    protected ShopServer server;
    /**
     * Filled from whichever thread the server logs on, and read by smsCode.
     */
    protected final List<String> serverLog = new ArrayList<>();
    private final Handler logHandler = new Handler() {
        @Override public void publish(LogRecord r) { serverLog.add(r.getMessage()); }
        @Override public void flush() { }
        @Override public void close() { }
    };

    @Before
    public void startServer() {
        // 0 is passed as the port, and the port actually used is read back with getPort.
        server = new ShopServer(0);
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getPort() + "/api/");
        Logger.getLogger("shopserver").addHandler(logHandler);
    }

    @After
    public void stopServer() {
        // The handler is detached before the server stops, so later tests do not append to this
        // test's list.
        Logger.getLogger("shopserver").removeHandler(logHandler);
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) {
        // Each round runs whatever is posted to the main looper, then checks the condition, then
        // sleeps 20 ms so background replies can arrive, for up to 15 s. A condition that first
        // holds in round 3 returns after about 40 ms. An exception thrown by the condition fails
        // at once rather than being retried.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    protected void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the server as LoginActivity does and saves the user. */
    protected void login(String mobile) {
        // The login screen is skipped: the fixed password string is posted, and the whole JSON
        // reply is mapped onto UserView and saved.
        JsonObject reply = call("home/login", "mobile", mobile, "password", "e14fcd72fc01736928c70c08a0328de5");
        UserSaveUtils.saveUser(context(), new Gson().fromJson(reply, UserView.class));
    }

    /** A direct request to the server stand-in, to check the state a job left. */
    protected JsonObject call(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are read as key and value pairs, so ("userId","14") sends userId=14. An odd
        // count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(System.getProperty("api.url") + path).post(form.build()).build();
        // The body is parsed as a JsonObject whatever the HTTP status, and the response is closed
        // afterwards. An IOException becomes a test failure.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected String smsCode(String mobile, String type) {
        // The log is scanned from the newest entry, so after a resend the latest code is returned.
        // The prefix must match exactly, for example "SMS mobile=13900000099 type=0 code=", and
        // the text after it is the code.
        String prefix = "SMS mobile=" + mobile + " type=" + type + " code=";
        for (int i = serverLog.size() - 1; i >= 0; i--) {
            if (serverLog.get(i).startsWith(prefix)) return serverLog.get(i).substring(prefix.length());
        }
        throw new AssertionError("no SMS for " + mobile);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible before it
        // is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // The class of the started intent is checked first. The activity is then built from that
        // same intent, so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Every text shown under the view, in layout order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with their subtrees, and empty TextViews
        // add nothing. Texts A and B give "A\nB\n".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
