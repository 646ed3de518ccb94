// Stand-in for the PDA scanner class of the "C43"/"C60" handhelds' firmware (decompiler-renamed a_2; the real
// name is not known): a plain device stand-in. On the device startScan fires the scan engine and the firmware
// broadcasts "ACTION_BAR_SCAN" with the text in "EXTRA_SCAN_DATA"; here it only keeps the engine's state.
package android.hardware;

import android.content.Context;

/** The device has one scan engine, so every instance shows the same state. */
public class a_2 {

    private static boolean opened;
    private static boolean scanning;

    public a_2(Context context) {
    }

    public void openScan() {
        opened = true;
    }

    public void stopScan() {
        opened = false;
        scanning = false;
    }

    /** Ignored while the engine is not opened. */
    public void startScan() {
        scanning = opened;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isScanning() {
        return scanning;
    }
}
