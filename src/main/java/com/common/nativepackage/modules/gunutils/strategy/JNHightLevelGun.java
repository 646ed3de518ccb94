/*
 * Connects a hardware scanner on the C43 and C60 models to the gun result listener through
 * broadcasts. The constructor registers an inner receiver right away, and register() registers it
 * again if needed and calls the scanner's openScan. Three key-down broadcasts start a scan. A
 * scan-result broadcast passes its data to the listener at most once per 1.5 seconds and then
 * calls unRegister, which stops the scanner and drops the receiver. Another result therefore needs
 * register() to be called again.
 */
package com.common.nativepackage.modules.gunutils.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.a_2;
import android.view.KeyEvent;

import com.common.nativepackage.modules.gunutils.CompileType;

import java.util.ArrayList;
import java.util.List;

public class JNHightLevelGun extends BaseGun {
    private Context context;
    private ScanReceiver scanReceiver;
    private a_2 scanner;
    private IntentFilter filter;
    /**
     * Tracks whether scanReceiver is registered with context, so register() never registers it
     * twice and unRegister() never unregisters it when it is not registered.
     */
    private boolean receiverRegistered;
    private static String infoKeyDownAction = "com.android.action.KEYCODE_INFO_KEYDOWN";
    private static String infoKeyUpAction = "com.android.action.KEYCODE_INFO_KEYUP";
    private static String muteKeyDownAction = "com.android.action.KEYCODE_MUTE_KEYDOWN";
    private static String muteKeyUpAction = "com.android.action.KEYCODE_MUTE_KEYUP";
    private static String buttonModeKeyDownAction = "com.android.action.KEYCODE_BUTTON_MODE_KEYDOWN";
    private static String buttonModeKeyUpAction = "com.android.action.KEYCODE_BUTTON_MODE_KEYUP";
    /**
     * Mutable public static list shared by every instance; getFilterList returns this same list
     * object alongside the PHONE_NAME type from getType.
     */
    public static List<String> filterModels = new ArrayList<String>();

    static {
        filterModels.add("C43");
        filterModels.add("C60");
    }

    public JNHightLevelGun(Context context) {
        super(context);
        this.context = context;
        scanner = new a_2(context);
        scanReceiver = new ScanReceiver(this);
        // Only the scan-result action and the three key-down actions are subscribed; the key-up
        // action strings are not added.
        filter = new IntentFilter();
        filter.addAction("ACTION_BAR_SCAN");
        filter.addAction(infoKeyDownAction);
        filter.addAction(muteKeyDownAction);
        filter.addAction(buttonModeKeyDownAction);
        // Registering here means the receiver is live before register() is first called, and the
        // flag stops register() from adding it a second time.
        context.registerReceiver(scanReceiver, filter);
        receiverRegistered = true;


    }

    @Override
    public void register() {
        if (!receiverRegistered) {
            context.registerReceiver(scanReceiver, filter);
            receiverRegistered = true;
        }
        if (scanner != null) {
            scanner.openScan();
        }
    }

    @Override
    public void unRegister() {
        // Any exception is swallowed; if stopScan throws, the receiver stays registered and the
        // flag stays true.
        try {
            if (scanner != null) {
                scanner.stopScan();
            }
            if (receiverRegistered) {
                context.unregisterReceiver(scanReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public CompileType getType() {
        return CompileType.PHONE_NAME;
    }

    @Override
    public List<String> getFilterList() {
        return filterModels;
    }


    private class ScanReceiver extends BroadcastReceiver {

        /**
         * Starts at 0, so the first scan result always passes the interval check.
         */
        private long lastScanTime;
        private static final long scanIntervalMillis = 1500;
        private final GunStrategy gun;

        public ScanReceiver(GunStrategy gun) {
            this.gun = gun;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("ACTION_BAR_SCAN")) {
                String contents = intent.getStringExtra("EXTRA_SCAN_DATA");
                if (gun != null && gun.getResultListener() != null) {

                    // Example: results at 10000 ms and 11000 ms differ by 1000, which is not
                    // greater than 1500, so the second is dropped, while one at 11600 passes;
                    // exactly 1500 apart is also dropped.
                    long currentTime = System.currentTimeMillis();
                    //间隔1.5秒内只处理一次
                    if (currentTime - lastScanTime > scanIntervalMillis) {
                        // 回传扫描结果
                        gun.getResultListener().getResult(contents, null, null);
                        lastScanTime = currentTime;
                        // gun is this outer instance, so after one delivered result the scanner
                        // stops and this receiver unregisters itself until register() runs again.
                        gun.unRegister();
                    }
                }
            } else if (infoKeyDownAction.equals(action) || muteKeyDownAction.equals(action) || buttonModeKeyDownAction.equals(action)) {
                final KeyEvent event = intent
                        .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // A repeat count of 0 means only the first press starts a scan, not auto-repeats
                // while the key is held.
                if (scanner != null && event != null && event.getRepeatCount() == 0) {
                    scanner.startScan();
                }
            }
        }
    }
}
