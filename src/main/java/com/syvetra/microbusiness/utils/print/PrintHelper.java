package com.syvetra.microbusiness.utils.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.micro.kdn.bleprinter.BlePrinterManager;
import com.micro.kdn.bleprinter.printnew.printer.NewPrinterConnection;
import com.syvetra.microbusiness.business.order.bean.DownloadCallback;
import com.syvetra.microbusiness.utils.print.bean.PrintCommand;
import com.syvetra.microbusiness.utils.print.bean.PrintException;
import com.syvetra.microbusiness.utils.print.bean.PrintResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Prints labels on the Bluetooth printer: picks and connects the printer, turns the server's
 * commands into labels, fetches their images and sends them. Each label's outcome comes to
 * success or error.
 */
public class PrintHelper {

    private static final OkHttpClient IMAGE_CLIENT = new OkHttpClient();

    private Context context;

    public void initPrint(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void success(PrintResult printResult) {
    }

    public void error(PrintException printException) {
    }

    /**
     * Null when the phone has no Bluetooth or the address is not one.
     */
    public BluetoothDevice getBluetoothDevice(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    /**
     * The devices paired with the phone; empty while Bluetooth is off.
     */
    public List<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter == null || !adapter.isEnabled() ? null : adapter.getBondedDevices();
        return devices == null ? new ArrayList<BluetoothDevice>() : new ArrayList<>(devices);
    }

    public boolean connect(BluetoothDevice device) {
        return BlePrinterManager.getInstance().connectPrinter(device);
    }

    public boolean isConnected() {
        return BlePrinterManager.getInstance().isConnected();
    }

    /**
     * The connected printer's name, or null.
     */
    public String getPrinterName() {
        NewPrinterConnection connection = BlePrinterManager.getInstance().getConnection();
        return connection == null ? null : connection.getName();
    }

    /**
     * The connected printer's address, or null.
     */
    public String getPrinterAddress() {
        NewPrinterConnection connection = BlePrinterManager.getInstance().getConnection();
        return connection == null ? null : connection.getAddress();
    }

    /**
     * The label for the printer at mac, or null when the command is not one.
     */
    public PrintCommand handleCmd(String cmd, String mac) {
        if (TextUtils.isEmpty(cmd)) {
            return null;
        }
        return PrintCommand.parse(cmd, mac);
    }

    /**
     * Fetches every image of a label on a worker thread; the callback runs on the main thread,
     * at once when there is none.
     */
    public void loadImage(final List<PrintCommand.Item> images, final DownloadCallback callback) {
        if (images == null || images.isEmpty()) {
            callback.success(images);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PrintCommand.Item image : images) {
                    try (Response response = IMAGE_CLIENT.newCall(new Request.Builder().url(image.getUrl()).build()).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        image.setData(response.body().bytes());
                    } catch (IOException | IllegalArgumentException e) {
                        final String message = e.getMessage();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.error(image, 0, message);
                            }
                        });
                        return;
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(images);
                    }
                });
            }
        }, "PrintHelper-images").start();
    }

    /**
     * Connects to the label's printer when no printer is connected, then sends the label.
     */
    public void print(PrintCommand command) {
        BlePrinterManager manager = BlePrinterManager.getInstance();
        if (!manager.isConnected() && command.getMac() != null) {
            connect(getBluetoothDevice(command.getMac()));
        }
        NewPrinterConnection connection = manager.getConnection();
        if (connection == null) {
            error(new PrintException("打印机未连接"));
            return;
        }
        String answer = connection.send(command.toPrinterJob());
        if (NewPrinterConnection.OK.equals(answer)) {
            success(new PrintResult(connection.getName(), command));
        } else {
            error(new PrintException(answer));
        }
    }
}
