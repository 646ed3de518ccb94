/*
 * React Native module "LocalPrinterUtil" that forwards print, connect and disconnect requests from
 * JavaScript to the LocalPrinterManager singleton. Before each print or connect it hands the
 * manager the current activity and a main-thread Handler; messages posted to that Handler with
 * what 0 or 1 resolve the stored promise as success or fail. Every result is a JSON string of the
 * form {"type":...,"message":...}.
 */
package com.syvetra.microbusiness.react.modules.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.nativepackage.modules.BaseReactModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.micro.kdn.bleprinter.BlePrinterManager;
import com.micro.kdn.bleprinter.printnew.printer.NewPrinterConnection;

public class LocalPrinterUtil extends BaseReactModule {
    private static final int REQUEST_OPEN_BLE_CODE = 2312;
    private BluetoothAdapter btAdapter;
    private NewPrinterConnection mPrinter;
    private Activity mContext;
    private boolean mLogoStatus, mReverse, mIsPrintThirdCustom;
    private int mPrintNoteSwitch, mPosition;
    private Order order;
    private long time=3000;
    private Handler mHandler;
    public LocalPrinterUtil(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        // Runs on the main looper; what 1 carries the failure text in obj, and any other what is
        // ignored. Returning false lets the Handler's own handleMessage run as well.
        mHandler = new Handler(Looper.getMainLooper(), (message) -> {
                    switch (message.what) {
                        case 0: //打印机连接成功 打印成功
                            resolveResult("success","");
                            break;
                        case 1: //打印机连接失败 打印失败
                            resolveResult("fail",(String) message.obj);
                            break;
                    }
                    return false;
                }
        );
    }

    @ReactMethod
    public void print(ReadableMap data,Promise promise) {
        setPromise(promise);
        // Rejects when the orderDetail key is absent; otherwise the whole map goes to the manager.
        if (!data.hasKey("orderDetail")) {
            rejectPromise("orderDetail must has value");
            return;
        }
        refreshContext();
        localPrint(data);
    }

    @ReactMethod
    public void connect(ReadableMap data, Promise promise) {
        setPromise(promise);
        if (!data.hasKey("deviceID")) {
            rejectPromise("deviceID must has value");
            return;
        }
        refreshContext();
        Log.d("LocalPrinter", "localPrint: connect");
        localConnect(data);
    }

    @ReactMethod
    public void disConnect(ReadableMap data, Promise promise) {
        setPromise(promise);
        Log.d("LocalPrinter", "localPrint: disConnect");
        // Resolves success right after asking the manager to disconnect, without waiting for any
        // result.
        LocalPrinterManager.getInstace().disConnect();
        resolveResult("success","");
    }

    private void localPrint(ReadableMap data) {
        initPrinter();
        LocalPrinterManager.getInstace().localPrint(data);
    }

    private void localConnect(ReadableMap data) {
        // Both printer paths, this manager and the BLE manager that PrinterNewUtils also drives,
        // are dropped, then the thread sleeps 500 ms before the new connection starts.
        LocalPrinterManager.getInstace().disConnect();
        BlePrinterManager.getInstance().disconnectPrinter();
        SystemClock.sleep(500);
        initPrinter();
        LocalPrinterManager.getInstace().localConnect(data);
    }

    /**
     * Runs before each manager call so the manager posts results to this module's handler and
     * holds the latest activity.
     */
    private void initPrinter() {
        refreshContext();
        LocalPrinterManager.getInstace().setContext(mContext);
        LocalPrinterManager.getInstace().setHandler(mHandler);
    }

    private void refreshContext() {
        // Null when no activity is attached.
        mContext = this.getCurrentActivity();
    }


    private void resolveResult(String type, String message) {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("message",message);
        resolvePromise(data.toJSONString());
    }

    @Override
    public String getName() {
        return "LocalPrinterUtil";
    }
}
