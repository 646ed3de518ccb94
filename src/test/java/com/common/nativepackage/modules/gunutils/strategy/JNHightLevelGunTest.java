/*
 * Drives JNHightLevelGun with broadcasts sent through the Robolectric application, and collects
 * each result's content in scans. Sending a broadcast only queues it, so firmwareSends idles the
 * main looper to deliver it before the assertions run. The tests cover three things: an identical
 * scan sent again at once is dropped and a result closes the engine; the scan key starts scanning
 * only on a press with repeat count 0; and unRegister removes the receiver while a double register
 * adds back only one.
 */
package com.common.nativepackage.modules.gunutils.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.a_2;
import android.os.Looper;
import android.view.KeyEvent;

import com.syvetra.microbusiness.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JNHightLevelGunTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> scans = new ArrayList<>();

    private JNHightLevelGun gun() {
        JNHightLevelGun gun = new JNHightLevelGun(app);
        // The listener keeps only the content argument and ignores the image and data arguments.
        gun.setResultListener((content, image, data) -> scans.add(content));
        gun.register();
        return gun;
    }

    private void firmwareSends(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scansReachTheListenerAtMostOncePerOneAndAHalfSeconds() throws Exception {
        JNHightLevelGun gun = gun();
        firmwareSends(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "YT1234567890"));
        // This second, identical scan is sent straight after the first and never reaches scans.
        firmwareSends(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "YT1234567890"));
        assertEquals(Arrays.asList("YT1234567890"), scans);
        // a result closes the engine until the next register
        assertFalse(new a_2(app).isOpened());
        // Waiting 1600 ms goes past the 1.5 s window, and register reopens the engine so that the
        // next scan is delivered.
        Thread.sleep(1600);
        gun.register();
        firmwareSends(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "YT0987654321"));
        assertEquals(Arrays.asList("YT1234567890", "YT0987654321"), scans);
    }

    @Test
    public void scanKeyStartsTheEngineOnItsFirstPressOnly() {
        gun();
        // The last constructor argument is a repeat count of 1, as a held key sends, and this
        // press must not start the engine.
        KeyEvent held = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_MODE, 1);
        firmwareSends(new Intent("com.android.action.KEYCODE_BUTTON_MODE_KEYDOWN").putExtra(Intent.EXTRA_KEY_EVENT, held));
        assertFalse(new a_2(app).isScanning());
        // The two-argument constructor gives a repeat count of 0, a fresh press.
        KeyEvent pressed = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_MODE);
        firmwareSends(new Intent("com.android.action.KEYCODE_BUTTON_MODE_KEYDOWN").putExtra(Intent.EXTRA_KEY_EVENT, pressed));
        assertTrue(new a_2(app).isScanning());
    }

    @Test
    public void unRegisterStopsListeningUntilTheNextRegister() {
        JNHightLevelGun gun = gun();
        // This count is taken after gun() registered, so it includes the gun's own receiver, and
        // unRegister should bring it down by exactly one.
        int receivers = shadowOf((Application) app).getRegisteredReceivers().size();
        gun.unRegister();
        firmwareSends(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "YT1234567890"));
        assertEquals(0, scans.size());
        assertEquals(receivers - 1, shadowOf((Application) app).getRegisteredReceivers().size());
        gun.register();
        // A second register in a row must not add a duplicate receiver, so the count returns to
        // exactly the baseline.
        gun.register();
        assertEquals(receivers, shadowOf((Application) app).getRegisteredReceivers().size());
        firmwareSends(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "YT1234567890"));
        assertEquals(Arrays.asList("YT1234567890"), scans);
    }
}
