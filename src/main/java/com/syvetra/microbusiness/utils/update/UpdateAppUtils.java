/*
 * React Native module that downloads an APK from a URL, checks its MD5 against an expected value
 * and hands the file to the installer. downloadWithInstall starts an OkGo file download whose
 * callbacks drive a progress notification and settle the JavaScript promise. A static flag, shared
 * by every instance, turns away a new call while a download is running. The notification manager
 * and builder are created when the request starts and are reused by the progress and cancel
 * helpers. When the digest does not match, the file is deleted and the promise is rejected instead
 * of installing.
 */
package com.syvetra.microbusiness.utils.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.syvetra.microbusiness.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateAppUtils extends ReactContextBaseJavaModule {
  private String url;
  private String apkMD5;

  private ReactContext reactContext;
  private NotificationManager mNotificationManager;
  public static final String ModuleName = "UpdateAppUtils";
  /**
   * Static, so it spans every module instance; it is set true in onBefore and cleared on success,
   * on error and in onAfter.
   */
  private static AtomicBoolean downloading = new AtomicBoolean(false);
  private NotificationCompat.Builder builder;
  private Notification notification;
  private String dirFileStr;
  public static final int NOTIFICATION_ID = 100;

  public UpdateAppUtils(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;

  }

  @ReactMethod
  public void downloadWithInstall(ReadableMap paramsMap, Promise promise) {
    // A call while a download is flagged is rejected, not queued.
    if (downloading.get()) {
      promise.reject(new Throwable("正在下载"));
      return;
    }
    if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
      promise.reject(new Throwable("请检查是否开启文件读取权限"));
      return;
    }
    apkMD5 = paramsMap.getString("apkMD5");
    url = paramsMap.getString("url");
    // The expected digest is captured in a final local, so the callback checks the value from this
    // call even if a later call overwrites the apkMD5 field.
    final String expectedMD5 = apkMD5;
    // The tag lets the request be cancelled through OkGo by that tag.
    GetRequest request = OkGo.get(url).tag("okGo");
    request.execute(new FileCallback() {
      @Override
      public void onSuccess(File file, Call call, Response response) {
        downloading.set(false);
        // On a mismatch the downloaded file is removed so no unverified APK remains, and the user
        // gets a toast as well as the rejection.
        if (!md5Matches(file, expectedMD5)) {
          if (file != null) {
            file.delete();
          }
          cancelDownloadNotification();
          Toast.makeText(reactContext, "下载失败", Toast.LENGTH_SHORT).show();
          promise.reject(new Throwable("下载失败"));
          return;
        }
        // Installation starts only after the digest matches; the promise resolves once the file is
        // handed to the installer, not when installing finishes.
        AppUtils.installApp(file);
        promise.resolve(null);
      }

      @Override
      public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        cancelDownloadNotification();
        Toast.makeText(reactContext, "下载失败", Toast.LENGTH_SHORT).show();
        promise.reject(new Throwable("下载失败"));
        downloading.set(false);
      }

      @Override
      public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
        // progress is a fraction, scaled and truncated to match the notification's maximum of 100,
        // e.g. 0.456 becomes 45.
        refreshNotificationProgress((int) (progress*100));
      }

      @Override
      public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // The notification and builder are created before the flag is set, so the progress
        // refreshes that follow have a builder to update.
        createNotificationView();
        downloading.set(true);
      }

      @Override
      public void onAfter(File file, Exception e) {
        super.onAfter(file, e);
        downloading.set(false);
        cancelDownloadNotification();
      }
    });
  }

  /**
   * Streams the file through MD5 in 8 KB chunks so the whole APK is never held in memory. It
   * returns false for a null file, a null or blank expected value, or any exception while reading.
   */
  private static boolean md5Matches(File file, String expected) {
    if (file == null || expected == null || expected.trim().isEmpty()) {
      return false;
    }
    InputStream in = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      in = new FileInputStream(file);
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        digest.update(buffer, 0, read);
      }
      StringBuilder sb = new StringBuilder();
      for (byte b : digest.digest()) {
        // Masking with 0xff keeps negative bytes at two hex digits, e.g. byte -1 becomes "ff"; the
        // 16 digest bytes give 32 characters, compared with the trimmed expected value ignoring
        // case.
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString().equalsIgnoreCase(expected.trim());
    } catch (Exception e) {
      return false;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException ignored) {}
      }
    }
  }

  private void createNotificationView() {

    mNotificationManager = (NotificationManager) reactContext.getSystemService(reactContext.NOTIFICATION_SERVICE);

    // From Android O a notification must belong to a channel; creating a channel whose id already
    // exists again does not add a second one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel("your channel id","name", NotificationManager.IMPORTANCE_DEFAULT);
      mNotificationManager.createNotificationChannel(channel);
    }
    builder = new NotificationCompat.Builder(reactContext,"your channel id");
    builder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("正在下载")
            .setContentText("下载进度")
            .setAutoCancel(true);
    // The notification posted here is built before setProgress is called, so its progress bar
    // first appears on the first refresh, which rebuilds from the builder.
    notification = builder.build();
    builder.setProgress(100, 0, false);
    builder.setSmallIcon(R.mipmap.ic_launcher);
    mNotificationManager.notify(NOTIFICATION_ID, notification);
  }

  private void refreshNotificationProgress(int progress) {
    if (builder != null) {
      builder.setProgress(100, progress, false);
      builder.setContentText("已经完成下载:" + progress + "%");
    }
    // Looks the manager up if it is not set yet, so a progress update can still post.
    if(mNotificationManager==null){
      mNotificationManager = (NotificationManager) reactContext.getSystemService(reactContext.NOTIFICATION_SERVICE);
    }
    mNotificationManager.notify(NOTIFICATION_ID, builder.build());
  }

  private void cancelDownloadNotification() {
    if (mNotificationManager != null) {
      // Exceptions from cancelling are swallowed so they cannot stop the callbacks from settling
      // the promise.
      try {
        mNotificationManager.cancel(NOTIFICATION_ID);
      } catch (Exception e) {}
    }
  }

  @Override
  public String getName() {
    return ModuleName;
  }
}
