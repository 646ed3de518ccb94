/*
 * React Native module "PrinterNewUtils" that connects to a Bluetooth printer by MAC address and
 * prints a command from JavaScript through a lazily created PrintHelper. newPrintClick parses
 * printList from a JSON string and hands it to print, which either only tests the connection or
 * turns the first entry into a PrintCommand, loads its images and prints. The helper's success and
 * error overrides and the image callback resolve the stored promise with a JSON string of type
 * success or fail; only absent keys cause a rejection.
 */
package com.syvetra.microbusiness.react.modules.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.nativepackage.modules.BaseReactModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.syvetra.microbusiness.business.order.bean.DownloadCallback;
import com.syvetra.microbusiness.utils.print.PrintHelper;
import com.syvetra.microbusiness.utils.print.bean.PrintCommand;
import com.syvetra.microbusiness.utils.print.bean.PrintException;
import com.syvetra.microbusiness.utils.print.bean.PrintResult;
import com.micro.kdn.bleprinter.BlePrinterManager;

public class PrinterNewUtils extends BaseReactModule {

    private PrintHelper mPrintHelp;
    private String TAG = "PrinterNewUtils";
    private Context mContext;

    public PrinterNewUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PrinterNewUtils";
    }

    @ReactMethod
    public void newPrintClick(ReadableMap data, Promise promise) {
        setPromise(promise);
        // The activity is captured before initPrintHelper, which passes it to initPrint only the
        // first time the helper is built.
        mContext = getCurrentActivity();
        initPrintHelper();
        if (!haskey(data, "lastPeripheralIdentifier", "printList")) {
            Log.d(TAG, "must has value ");
            rejectPromise("printList,lastPeripheralIdentifier must has value");
            return;
        }
        // printList arrives as a JSON string, not a ReadableArray; lastPeripheralName is only
        // logged.
        JSONArray printList = JSON.parseArray(data.getString("printList"));
        String lastPeripheralName = data.getString("lastPeripheralName");
        String lastPeripheralIdentifier = data.getString("lastPeripheralIdentifier");
        Log.d(TAG, "printer message: " + lastPeripheralName + lastPeripheralIdentifier);
        print(printList, lastPeripheralIdentifier);
    }

    @ReactMethod
    public void connect(ReadableMap data, Promise promise) {
        setPromise(promise);
        if (!data.hasKey("deviceID")) {
            rejectPromise("deviceID must has value");
            return;
        }
        // Connects synchronously on the calling thread, including the 500 ms pause in
        // connect(String), then reports the outcome.
        if (connect(data.getString("deviceID"))) {
            resolveResult("success", "");
        } else {
            resolveResult("fail", "打印机连接失败");
        }
    }

    @ReactMethod
    public void disConnect(ReadableMap data, Promise promise) {
        setPromise(promise);
        // Resolves success once the BLE manager is told to disconnect, without checking the
        // result.
        BlePrinterManager.getInstance().disconnectPrinter();
        resolveResult("success", "");
    }

    /**
     * A null or empty list means a test: connect only and report the outcome. Otherwise only the first
     * entry is printed.
     */
    public void print(JSONArray printList, String macAddress) {
        if (printListIsEmpty(printList)) {
            if (connect(macAddress)) {
                printResolve(true, "", "");
            } else {
                printResolve(false, "打印机连接失败", "");
            }
            return;
        }
        // Later entries are ignored; an absent cmd key leaves an empty string for handleCmd.
        JSONObject printCmdJson = printList.getJSONObject(0);
        String cmd = "";
        if (printCmdJson.containsKey("cmd")) {
            cmd = printCmdJson.getString("cmd");
        }
        Log.d(TAG, "printList message: " + printCmdJson.toString());
        PrintCommand printCmd = mPrintHelp.handleCmd(cmd, macAddress);
        // A null from handleCmd means the command could not be built and is reported as a fail
        // result.
        if (printCmd == null) {
            printResolve(false, "imageve load error: 数据有误", "");
            return;
        }
        // Printing starts only after the command's images have loaded; the print outcome then
        // arrives through the helper's success or error override.
        mPrintHelp.loadImage(printCmd.getImageCmdList(), new DownloadCallback() {
            @Override
            public void error(Object o, int errorCode, String errorMessage) {
                Log.d(TAG, "imageve load error: ");
                printResolve(false, "imageve load error: " + errorMessage, "");
            }

            @Override
            public void success(Object o) {
                mPrintHelp.print(printCmd);
            }
        });
    }

    /**
     * Built once per module instance; later calls return at once, so the context given to
     * initPrint is the one current at the first call.
     */
    private void initPrintHelper() {
        if (mPrintHelp != null) {
            return;
        }
        mPrintHelp = new PrintHelper() {
            @Override
            public void success(PrintResult printResult) {
                super.success(printResult);
                printResolve(true, "", "");
            }

            @Override
            public void error(PrintException printException) {
                super.error(printException);
                Log.d(TAG, "error: " + printException.getMessage());
                printResolve(false, "打印机异常，请重新连接打印机", "");
            }
        };
        mPrintHelp.initPrint(mContext);
    }

    public boolean connect(String macaddress) {

        // Drops any LocalPrinterManager or BLE connection and waits 500 ms before looking up the
        // device by MAC and connecting.
        LocalPrinterManager.getInstace().disConnect();
        BlePrinterManager.getInstance().disconnectPrinter();
        SystemClock.sleep(500);
        initPrintHelper();
        BluetoothDevice bluetoothDevice = mPrintHelp.getBluetoothDevice(macaddress);
        return mPrintHelp.connect(bluetoothDevice);
    }

    /**
     * Resolves a JSON string such as {"message":"","data":"","type":"success"}; each call in this
     * class passes an empty imgBase64.
     */
    public void printResolve(boolean isSuccess, String message, String imgBase64) {
        JSONObject data = new JSONObject();
        data.put("message", message);
        data.put("data", imgBase64);
        if (!isSuccess) {
            data.put("type", "fail");
            resolvePromise(data.toJSONString());
        } else {
            data.put("type", "success");
            Log.d(TAG, "printResolve: success");
            resolvePromise(data.toJSONString());
        }
    }

    public boolean printListIsEmpty(JSONArray printList) {
        if (printList == null || printList.size() <= 0) {//如果为空的数组，则为测试打印机
            return true;
        }
        return false;
    }

    /**
     * Same shape as printResolve without the data field; used by connect and disConnect.
     */
    private void resolveResult(String type, String message) {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("message", message);
        resolvePromise(data.toJSONString());
    }
}
