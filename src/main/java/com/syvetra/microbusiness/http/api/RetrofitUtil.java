/*
 * Builds one Retrofit service over a shared OkHttp client that adds the saved login session to
 * each request. It exposes post, which turns varargs pairs into form fields, sends them, parses
 * the JSON reply and hands back its data. Network work and parsing run on the io scheduler, and
 * results arrive on the Android main thread. A non-success reply becomes an APIException in the
 * subscriber's onError.
 */
package com.syvetra.microbusiness.http.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.http.entity.Response;
import com.syvetra.microbusiness.utils.AccountUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Posts a form to the server and unwraps its {code, msg, data} envelope: code 0 gives data, any
 * other code an APIException.
 */
public class RetrofitUtil {

    interface Service {
        @FormUrlEncoded
        @POST("{path}")
        Observable<String> post(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> fields);
    }

    /**
     * The interceptor reads the session on every request, so a login or logout applies to the next
     * call without rebuilding the client.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("session", AccountUtils.getLoginSession()).build()))
            .build();

    private final Service service = new Retrofit.Builder()
            .baseUrl(AppConfig.serverUrl())
            .client(CLIENT)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(Service.class);

    /**
     * keyValues: field name, value, field name, value, ... ; null values are left out.
     */
    public <T> Observable<T> post(String path, Object... keyValues) {
        Map<String, String> fields = new HashMap<>();
        // Pairs are read two at a time. An odd trailing key is dropped and a repeated key keeps
        // its last value, so ("a",1,"b",null,"a",2,"c") sends just a=2.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                fields.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return service.post(path, fields)
                .map(body -> {
                    Response<Object> response = JSON.parseObject(body, new TypeReference<Response<Object>>() {});
                    if (!response.isSuccess()) {
                        throw new APIException(response.code, response.msg);
                    }
                    // The cast is unchecked, so a wrong T only fails where the subscriber uses the
                    // value.
                    @SuppressWarnings("unchecked") T data = (T) response.data;
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static class APIException extends RuntimeException {
        public int code;

        public APIException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
