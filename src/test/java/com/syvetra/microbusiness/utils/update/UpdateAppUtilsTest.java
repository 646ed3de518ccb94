package com.syvetra.microbusiness.utils.update;

import static com.syvetra.microbusiness.react.JsBridge.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.react.JsBridge.JsPromise;
import com.syvetra.microbusiness.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UpdateAppUtilsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final UpdateAppUtils update = new UpdateAppUtils(new ReactApplicationContext(app));

    /** The update package the server offers. */
    @Before
    public void offerUpdate() {
        server.on("vhome/app/microbusiness.apk", request -> new StandInServer.Raw("application/vnd.android.package-archive",
                "com.syvetra.microbusiness 1.0.1".getBytes(StandardCharsets.UTF_8)));
    }

    private String apkUrl() {
        return server.url() + "vhome/app/microbusiness.apk";
    }

    /** The MD5 of what the server serves, as the update's release notes give it. */
    private String servedMd5() throws Exception {
        byte[] apk = new OkHttpClient().newCall(new Request.Builder().url(apkUrl()).build()).execute().body().bytes();
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
    }

    private File downloaded() {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "microbusiness.apk");
    }

    @Test
    public void matchingApkGoesToTheInstaller() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsPromise promise = new JsPromise();
        update.downloadWithInstall(map("url", apkUrl(), "apkMD5", servedMd5().toUpperCase()), promise);
        waitFor(() -> promise.settled() > 0);
        assertEquals(Arrays.asList((Object) null), promise.resolved);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(downloaded().exists());
    }

    @Test
    public void wrongMd5DeletesTheApk() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsPromise promise = new JsPromise();
        String wrong = new StringBuilder(servedMd5()).reverse().toString();
        update.downloadWithInstall(map("url", apkUrl(), "apkMD5", wrong), promise);
        waitFor(() -> promise.settled() > 0);
        assertEquals(Arrays.asList("下载失败"), promise.rejected);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded().exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedWithoutStoragePermissionOrWhileDownloading() throws Exception {
        JsPromise noPermission = new JsPromise();
        update.downloadWithInstall(map("url", apkUrl(), "apkMD5", "x"), noPermission);
        assertEquals(Arrays.asList("请检查是否开启文件读取权限"), noPermission.rejected);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsPromise first = new JsPromise();
        JsPromise second = new JsPromise();
        update.downloadWithInstall(map("url", server.url() + "vhome/app/missing.apk", "apkMD5", "x"), first);
        update.downloadWithInstall(map("url", apkUrl(), "apkMD5", "x"), second);
        assertEquals(Arrays.asList("正在下载"), second.rejected);
        waitFor(() -> first.settled() > 0);
        assertEquals(1, first.settled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void updateButtonRedrawnAfterAResizeKeepsNoOldOutline() {
        DownLoadButtonView button = new DownLoadButtonView(app);
        Bitmap drawn = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        for (int width : new int[]{200, 100}) {
            drawn.eraseColor(Color.TRANSPARENT);
            button.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            button.layout(0, 0, width, 40);
            button.draw(new Canvas(drawn));
        }
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 40; y++) {
                assertEquals(0, Color.alpha(drawn.getPixel(x, y)));
            }
        }
    }
}
