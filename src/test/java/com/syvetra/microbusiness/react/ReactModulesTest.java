package com.syvetra.microbusiness.react;

import static com.syvetra.microbusiness.react.JsBridge.array;
import static com.syvetra.microbusiness.react.JsBridge.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.micro.kdn.bleprinter.BlePrinterManager;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.OrderScreens;
import com.syvetra.microbusiness.common.MicroBsApplication;
import com.syvetra.microbusiness.react.JsBridge.JsPromise;
import com.syvetra.microbusiness.react.activity.NewReactViewActivity;
import com.syvetra.microbusiness.react.modules.device.DeviceUtils;
import com.syvetra.microbusiness.react.modules.permission.PermissionApplyUtils;
import com.syvetra.microbusiness.react.modules.printer.LocalPrinterUtil;
import com.syvetra.microbusiness.react.modules.printer.PrinterNewUtils;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ReactModulesTest extends AppTest {

    private final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    /** A page open in NewReactViewActivity, as the modules' current activity. */
    private NewReactViewActivity page() {
        NewReactViewActivity.showRNView(RuntimeEnvironment.getApplication(), "MyCourierPage");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewReactViewActivity activity = Robolectric.buildActivity(NewReactViewActivity.class, intent).setup().get();
        reactContext.onResume(activity);
        return activity;
    }

    @Test
    public void packageRegistersTheModulesAndAPageOpensWithoutTheRuntime() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : new MicroBsReactPackage().createNativeModules(reactContext)) {
            names.add(module.getName());
        }
        assertEquals(Arrays.asList("UMAnalyTicsUtils", "DeviceUtils", "PermissionApplyUtils", "UpdateAppUtils",
                "LocalPrinterUtil", "PrinterNewUtils"), names);

        MicroBsApplication.getInstance().initReactInstance();
        assertNull(MicroBsApplication.getInstance().getReactInstanceManager());
        HashMap<String, Object> props = new HashMap<>();
        props.put("isCanPress", false);
        NewReactViewActivity.showRNView(RuntimeEnvironment.getApplication(), "WayBillSettingPage", props);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(false, ((HashMap<?, ?>) intent.getSerializableExtra("props")).get("isCanPress"));
        NewReactViewActivity activity = Robolectric.buildActivity(NewReactViewActivity.class, intent).setup().get();
        assertEquals("WayBillSettingPage", ((TextView) activity.findViewById(R.id.tv_title_desc)).getText().toString());
        assertEquals("该页面暂时无法打开", ((TextView) activity.findViewById(R.id.tv_rn_unavailable)).getText().toString());
    }

    @Test
    public void deviceUtilsAnswerJs() {
        DeviceUtils device = new DeviceUtils(reactContext);
        JsPromise noPage = new JsPromise();
        device.setScreenLight(map("isLight", true), noPage);
        assertEquals(Arrays.asList("设置屏幕常亮失败"), noPage.rejected);

        NewReactViewActivity activity = page();
        JsPromise light = new JsPromise();
        device.setScreenLight(map("isLight", true), light);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        device.setScreenLight(map("isLight", false), light);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(Arrays.asList(null, null), light.resolved);

        JsPromise model = new JsPromise();
        device.getDeviceModel(model);
        JSONObject answer = JSON.parseObject((String) model.resolved.get(0));
        assertEquals(Build.BRAND, answer.getString("brand"));
        assertEquals(Build.MODEL, answer.getString("model"));

        JsPromise lifeCycle = new JsPromise();
        device.isAppLifeCycle(lifeCycle);
        device.isAppLifeCycle(lifeCycle);
        assertEquals(Arrays.asList(false, true), lifeCycle.resolved);

        device.restartApp();
        assertTrue(activity.isFinishing());
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("MyCourierPage", restarted.getStringExtra("moduleName"));
        assertTrue((restarted.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aRefusedPrinterCallRejectsItsOwnPromiseAndDisConnectResolves() {
        OrderScreens.pairedPrinter();
        PrinterNewUtils printer = new PrinterNewUtils(reactContext);
        JsPromise connected = new JsPromise();
        printer.connect(map("deviceID", "00:11:22:33:44:55"), connected);
        assertTrue(BlePrinterManager.getInstance().isConnected());
        JsPromise refused = new JsPromise();
        printer.connect(map(), refused);
        JsPromise disconnected = new JsPromise();
        printer.disConnect(map(), disconnected);
        assertEquals(Arrays.asList("deviceID must has value"), refused.rejected);
        assertEquals("success", JSON.parseObject((String) disconnected.resolved.get(0)).getString("type"));
        assertFalse(BlePrinterManager.getInstance().isConnected());
        // a test print (empty list) to a printer that is not paired
        JsPromise testPrint = new JsPromise();
        printer.newPrintClick(map("printList", "[]", "lastPeripheralIdentifier", "66:77:88:99:AA:BB"), testPrint);
        assertEquals("fail", JSON.parseObject((String) testPrint.resolved.get(0)).getString("type"));

        LocalPrinterUtil local = new LocalPrinterUtil(reactContext);
        JsPromise noOrder = new JsPromise();
        local.print(map(), noOrder);
        JsPromise localDisconnected = new JsPromise();
        local.disConnect(map(), localDisconnected);
        assertEquals(Arrays.asList("orderDetail must has value"), noOrder.rejected);
        assertEquals(1, localDisconnected.resolved.size());
    }

    @Test
    public void permissionRequestIsAnsweredOnceAndARefusalIsKept48Hours() {
        NewReactViewActivity activity = page();
        PermissionApplyUtils permissions = new PermissionApplyUtils(reactContext);
        JsPromise asked = new JsPromise();
        permissions.requestSpecialPermission(array("CAMERA", "READ_CONTACTS", "FLASHLIGHT"), asked);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionApplyUtils.REQUEST_SPECIAL_PERMISSION, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
        assertEquals(0, asked.settled());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1});
        assertEquals(Arrays.asList("通讯录未授予，将会导致某些功能无法正常使用,请到手机设置中打开。"), asked.resolved);
        assertTrue(AccountUtils.isRefuseIn48Hour(activity, Manifest.permission.READ_CONTACTS));

        // refused within 48 hours: not asked again, JS hears why, once
        JsPromise again = new JsPromise();
        permissions.requestSpecialPermission(array("READ_CONTACTS"), again);
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList("通讯录未授予，将会导致某些功能无法正常使用,请到手机设置中打开。"), again.resolved);
        assertEquals(1, again.settled());
    }

    @Test
    public void grantedPermissionsResolveAtOnceAndAllAreAskedWithTheirOwnCode() {
        NewReactViewActivity activity = page();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionApplyUtils permissions = new PermissionApplyUtils(reactContext);
        JsPromise granted = new JsPromise();
        permissions.requestSpecialPermission(array("CAMERA"), granted);
        assertEquals(Arrays.asList(""), granted.resolved);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        permissions.requestPermisionAll();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionApplyUtils.REQUEST_PERMISSION_ALL, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(!Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
    }
}
