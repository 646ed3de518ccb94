package com.syvetra.microbusiness.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.http.entity.ImgDataBundle;
import com.syvetra.microbusiness.http.okgo.OkGoApiException;
import com.syvetra.microbusiness.http.okgo.OkGoResponse;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What the base activity and the base fragment share.
 */
class BaseHelper {

    interface OkGoListener {
        void success(JSONObject json, Call call, Response response);

        void error(Call call, Response response, Exception e);
    }

    static void toast(String msg) {
        ToastUtils.show(msg);
    }

    static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Params go as form fields, each file as an "img" part. A reply whose code is not 0 is an
     * OkGoApiException carrying it.
     */
    static void okGoPost(Object tag, String path, JSONObject params, List<ImgDataBundle> files, final OkGoListener listener) {
        PostRequest request = OkGo.post(AppConfig.serverUrl() + path).tag(tag).headers("session", AccountUtils.getLoginSession());
        for (String key : params.keySet()) {
            request.params(key, params.getString(key));
        }
        for (ImgDataBundle file : files) {
            request.params("img", file.getCompressFile());
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                OkGoResponse<Object> reply = JSON.parseObject(body, OkGoResponse.class);
                if (reply.code == 0) {
                    listener.success(JSON.parseObject(body), call, response);
                } else {
                    listener.error(call, response, new OkGoApiException(reply.msg, reply));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                listener.error(call, response, e);
            }
        });
    }
}
