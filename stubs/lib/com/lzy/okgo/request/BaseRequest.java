// Stand-in for OkGo 2.x (com.lzy.okgo): only the members this app calls, on OkHttp 3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request under construction. execute() runs it on OkHttp's threads and delivers every callback
 * on the main thread: onBefore (at once), then onSuccess or onError, then onAfter.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value sends no such header. */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** A null value sends no such param. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    /** A Request.Builder with this request's tag and headers; the url and method are the subclass's. */
    protected Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    protected abstract Request buildRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        final Request request;
        try {
            request = buildRequest();
        } catch (final RuntimeException e) {
            // e.g. a malformed url: reported like any other failure
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                    callback.onAfter(null, e);
                }
            });
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any non-2xx status is an error in this stub, while OkGo 2.x reports only 404 and
                // codes of 500 and up as errors and passes other responses, such as a 403, to
                // convertSuccess as results.
                if (!response.isSuccessful()) {
                    deliverError(main, callback, call, response, new IllegalStateException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(main, callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                deliverSuccess(main, callback, result, call, response);
            }
        });
    }

    private static <T> void deliverSuccess(Handler main, final AbsCallback<T> callback, final T result, final Call call, final Response response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                callback.onSuccess(result, call, response);
                callback.onAfter(result, null);
            }
        });
    }

    private static <T> void deliverError(Handler main, final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
