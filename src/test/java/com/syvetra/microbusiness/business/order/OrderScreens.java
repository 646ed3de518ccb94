package com.syvetra.microbusiness.business.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.entry.GroupListEntry;

import org.robolectric.RuntimeEnvironment;

import com.syvetra.microbusiness.http.api.RetrofitUtil;
import com.syvetra.microbusiness.server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;

/** What the order-creating screens' tests share. */
public class OrderScreens {

    /** A photo of a waybill, as the camera or the gallery leaves it. */
    public static String photo(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /** A label printer paired with the phone, Bluetooth on. */
    public static void pairedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("KM-118");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** Lays the view out, as a device's first frame does. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Waits until the server had these calls and every answer has reached the screen. */
    public static void answered(StandInServer server, String... paths) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server.calls.containsAll(java.util.Arrays.asList(paths)) && RetrofitUtil.CLIENT.dispatcher().runningCallsCount() == 0) {
                // a finished call still hands its answer to the main thread: let that arrive too
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", server.calls.containsAll(java.util.Arrays.asList(paths)));
    }

    /** The screen the activity started last, which must be cls. */
    public static Intent started(Activity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The seeded user joins the seeded team 501 and gets it as SelectGroupActivity returns it. */
    public static GroupListEntry joinTeam(StandInServer server) {
        server.list("groups").getJSONObject(0).getJSONArray("members").add(JSONObject.parseObject("{\"mobile\":\"13800001111\",\"order_auth\":\"1\"}"));
        GroupListEntry group = new GroupListEntry();
        group.setGid("501");
        group.setGroupName("小团的团队");
        group.setAdminName("小团");
        return group;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The gallery, opened by the activity, answers with a picture. */
    public static void pickPhoto(Activity activity) throws IOException {
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new FileInputStream(photo("picked.png")));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A sender as SenderAddressListActivity returns it. */
    public static Intent sender() {
        SenderAddress sender = new SenderAddress();
        sender.setShipper("李四");
        sender.setShipper_mobile("13700003333");
        return new Intent().putExtra("senderAddress", sender);
    }
}
