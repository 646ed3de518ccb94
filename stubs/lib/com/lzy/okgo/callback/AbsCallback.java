// Stand-in for OkGo 2.x (com.lzy.okgo): only the members this app calls, on OkHttp 3.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/** Callbacks of one request, all on the main thread. convertSuccess runs on a worker thread. */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns a successful response into the result; runs on OkHttp's thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** call is null when the request could not be built; response is null when none arrived. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** After onSuccess (t set, e null) or onError (t null, e set). */
    public void onAfter(T t, Exception e) {
    }

    /** progress is currentSize / totalSize (0 when the size is unknown); networkSpeed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
