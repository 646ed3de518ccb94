package com.syvetra.microbusiness.http.api;

import com.alibaba.fastjson.JSONObject;

import rx.Observable;

/**
 * The app's server calls. Each one delivers the envelope's data on the main thread.
 */
public class OrderApi {

    private final RetrofitUtil http = new RetrofitUtil();

    public Observable<JSONObject> login(String mobile, String password) {
        return http.post("vhome/user/login", "mobile", mobile, "password", password);
    }

    public Observable<JSONObject> scanLogin(String code) {
        return http.post("vhome/user/scanLogin", "code", code);
    }
}
