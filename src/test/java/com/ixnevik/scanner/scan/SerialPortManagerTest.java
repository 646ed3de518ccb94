/*
 * Exercises SerialPortManager against ShadowSerialPortManager. Commands sent while the port is
 * closed are refused with -1. A second open reuses the handle, and received bytes are turned into
 * text for every listener registered at that moment. Closing the port stops commands, and a failed
 * open returns the native error code and is retried on the next call. The shadow's opened, sent
 * and failure fields are static, so the assertions depend on this one test being the only user of
 * them.
 */
package com.ixnevik.scanner.scan;

import static org.junit.Assert.assertEquals;

import com.honeywell.barcode.ShadowDecodeManager;
import com.syvetra.microbusiness.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// the same shadows as HSMCameraPreviewTest, so both run in one sandbox
@Config(shadows = {ShadowDecodeManager.class, ShadowSerialPortManager.class})
public class SerialPortManagerTest extends AppTest {

    @Test
    public void portOpensOnceAndScannedTextReachesEveryListener() {
        SerialPortManager port = SerialPortManager.getInstance();
        byte[] trigger = {0x16, 0x54, 0x0d};
        // The port is not open yet, so send is never reached; the single entry in sent at the end
        // comes from the one call made while the port was open.
        assertEquals(-1, port.sendCommand(trigger));
        assertEquals(3, port.openSerialPort());
        // Both calls return handle 3, and opened stays at 1, so the already-open port is reused
        // without calling native open again.
        assertEquals(3, port.openSerialPort());
        assertEquals(1, ShadowSerialPortManager.opened);
        assertEquals(3, port.sendCommand(trigger));

        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        SerialPortDataListener secondListener = second::add;
        port.addDataListener(first::add);
        port.addDataListener(secondListener);
        byte[] buffer = new byte[64];
        System.arraycopy("YT1234567890".getBytes(), 0, buffer, 0, 12);
        // Only the first 12 bytes of the 64-byte buffer become text; the zero tail is not included
        // in what the listeners get.
        port.receiveData(buffer, 12);
        port.removeDataListener(secondListener);
        // Once secondListener has been removed, this data reaches only the first listener.
        port.receiveData("SF0001".getBytes(), 6);
        assertEquals(Arrays.asList("YT1234567890", "SF0001"), first);
        assertEquals(Arrays.asList("YT1234567890"), second);

        assertEquals(0, port.closeSerialPort());
        assertEquals(-1, port.sendCommand(trigger));
        assertEquals(1, ShadowSerialPortManager.sent.size());

        // a failed open is tried again on the next call
        ShadowSerialPortManager.failure = -13;
        // The error code comes back unchanged and the port stays closed, which is why the next
        // sendCommand returns -1.
        assertEquals(-13, port.openSerialPort());
        assertEquals(-1, port.sendCommand(trigger));
        ShadowSerialPortManager.failure = 0;
        // With failure cleared, the same call opens the port and returns handle 3.
        assertEquals(3, port.openSerialPort());
        assertEquals(0, port.closeSerialPort());
    }
}
