/*
 * Streams a URL into dir/fileName through OkGo's shared OkHttp client and reports progress as an
 * RxJava Observable. The work runs on the io scheduler and is observed on the main thread.
 * download writes the body in 8 KB chunks, emitting current/total after each chunk when the length
 * is known, and always ends with a 1. Nothing runs until subscription, and each new subscription
 * downloads again into the same file.
 */
package com.syvetra.microbusiness.utils.update;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Downloads a file (an image) into a folder.
 */
public class ImageDownloader {

    /**
     * Starts on subscribe: emits the progress (0..1) on the main thread, then calls the callback
     * with the saved file; a failed download ends in onError and leaves no file behind.
     */
    public static Observable<Float> createDownLoadManger(final String url, final String dir, final String fileName,
                                                        final DownloadCallback callback) {
        // Fixed when the observable is built, so the cleanup on failure and the completion
        // callback refer to the same path.
        final File file = new File(dir, fileName);
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                try {
                    download(url, file, subscriber);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    file.delete();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    // doOnCompleted comes after observeOn, so the callback runs on the main
                    // thread, before the subscriber's own onCompleted.
                    @Override
                    public void call() {
                        if (callback != null) {
                            callback.success(file);
                        }
                    }
                });
    }

    private static void download(String url, File file, Subscriber<? super Float> subscriber) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length, and then only the final 1 is
            // emitted; 16384 bytes read in two full chunks emit 0.5 and 1.0.
            long total = body.contentLength();
            long current = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (total > 0) {
                        subscriber.onNext((float) current / total);
                    }
                }
            }
        }
        // Emitted even when 1.0 was already sent, so subscribers always see 1 before completion.
        subscriber.onNext(1f);
    }
}
