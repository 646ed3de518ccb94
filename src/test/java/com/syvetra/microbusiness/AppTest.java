package com.syvetra.microbusiness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.syvetra.microbusiness.business.login.bean.LoginUser;
import com.syvetra.microbusiness.server.StandInServer;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Each test runs the app against a fresh server stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("microbusiness.server", server.url());
    }

    @After
    public void stopServer() {
        // Runs what the last click left queued (e.g. ButterKnife's re-enabling of debounced clicks,
        // which would otherwise stay off for the next test).
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Logs the seeded user in, as LoginActivity would. */
    protected void loggedIn() {
        LoginUser user = new LoginUser();
        user.setNickname("小微");
        user.setMobile("13800001111");
        server.sessions.put("test-session", "13800001111");
        AccountUtils.saveLogin(user, "test-session");
    }

    /**
     * A user's tap: ButterKnife's bound clicks take one tap until the main looper has run again, so
     * it runs after each tap.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The address an authorisation page at url sends the browser on to, read as a web view reads it
     * with the request headers it was given (or none).
     */
    protected static String redirectOf(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        if (headers != null) {
            headers.forEach(page::setRequestProperty);
        }
        return page.getHeaderField("Location");
    }
}
