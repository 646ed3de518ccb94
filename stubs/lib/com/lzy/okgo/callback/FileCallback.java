// Stand-in for OkGo 2.x (com.lzy.okgo): only the members this app calls, on OkHttp 3.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the response body to a file named after the url's last path segment, in the app's
 * external Download folder (the public one if OkGo.init was not called), reporting
 * downloadProgress about every 200 ms and once at the end.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 200;

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = downloadDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, fileName(response));
        ResponseBody body = response.body();
        final long total = body.contentLength();
        Handler main = new Handler(Looper.getMainLooper());
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        long current = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(main, current, total, now - start);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        postProgress(main, current, total < 0 ? current : total, SystemClock.elapsedRealtime() - start);
        return file;
    }

    private void postProgress(Handler main, final long current, final long total, long elapsedMs) {
        final float progress = total > 0 ? (float) current / total : 0f;
        final long speed = elapsedMs > 0 ? current * 1000 / elapsedMs : current;
        main.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }

    /**
     * OkGo 2.x saves by default into a download folder at the root of external storage; this stub
     * uses the app's Download folder instead.
     */
    private static File downloadDir() {
        Context context = OkGo.getInstance().getContext();
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return dir != null ? dir : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * OkGo 2.x takes a name from a Content-Disposition header first; this stub ignores headers and
     * uses only the url's last non-empty segment.
     */
    private static String fileName(Response response) {
        String name = null;
        for (String segment : response.request().url().pathSegments()) {
            if (!segment.isEmpty()) {
                name = segment;
            }
        }
        return name != null ? name : "download_" + System.currentTimeMillis();
    }
}
