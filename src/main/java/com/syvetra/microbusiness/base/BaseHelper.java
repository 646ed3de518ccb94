/*
 * Static helpers that the base activity and the base fragment both call, so that starting screens,
 * posting uploads and sharing behave the same in both. Uploads go out through OkGo as multipart
 * forms with the login session header. The reply body is parsed twice: once into OkGoResponse to
 * check code and msg, and again into a raw JSONObject for the success path. The share picker turns
 * the requested SHARE_MEDIA values into display names from PLATFORM_NAMES and shows them in a
 * dialog. A pick then either goes to an OpenShareListener or becomes a UMWeb share.
 */
package com.syvetra.microbusiness.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.syvetra.microbusiness.common.AppConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.syvetra.microbusiness.http.entity.ImgDataBundle;
import com.syvetra.microbusiness.http.okgo.OkGoApiException;
import com.syvetra.microbusiness.http.okgo.OkGoResponse;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What the base activity and the base fragment share.
 */
class BaseHelper {

    /**
     * Receives the outcome of okGoPost: success gets the parsed body, and error gets both
     * transport failures and replies whose code is not 0.
     */
    interface OkGoListener {
        void success(JSONObject json, Call call, Response response);

        void error(Call call, Response response, Exception e);
    }

    static void toast(String msg) {
        ToastUtils.show(msg);
    }

    static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle is allowed and leaves the Intent without extras.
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
        // The request is tagged with the calling activity or fragment and sends the stored login
        // session in the session header.
        PostRequest request = OkGo.post(AppConfig.serverUrl() + path).tag(tag).headers("session", AccountUtils.getLoginSession());
        // Every param is sent as a string form field whatever its JSON type, and params must not
        // be null because keySet is read from it.
        for (String key : params.keySet()) {
            request.params(key, params.getString(key));
        }
        // All files share the field name img, so several files arrive as repeated img parts; an
        // empty list sends only the fields.
        for (ImgDataBundle file : files) {
            request.params("img", file.getCompressFile());
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // The envelope is read only to test code: code 0 goes to success, and code 1, for
                // example, goes to error as an OkGoApiException carrying msg and the envelope.
                OkGoResponse<Object> reply = JSON.parseObject(body, OkGoResponse.class);
                if (reply.code == 0) {
                    // Success receives the body parsed again as a JSONObject, so callers see the
                    // whole envelope rather than only its data.
                    listener.success(JSON.parseObject(body), call, response);
                } else {
                    listener.error(call, response, new OkGoApiException(reply.msg, reply));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport and HTTP failures pass through unchanged.
                listener.error(call, response, e);
            }
        });
    }

    /**
     * Names shown in the share dialog; a platform missing from this map gets a null name.
     */
    private static final Map<SHARE_MEDIA, String> PLATFORM_NAMES = new HashMap<>();

    static {
        PLATFORM_NAMES.put(SHARE_MEDIA.WEIXIN, "微信");
        PLATFORM_NAMES.put(SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈");
        PLATFORM_NAMES.put(SHARE_MEDIA.QQ, "QQ");
        PLATFORM_NAMES.put(SHARE_MEDIA.QZONE, "QQ空间");
        PLATFORM_NAMES.put(SHARE_MEDIA.SINA, "微博");
        PLATFORM_NAMES.put(SHARE_MEDIA.SMS, "短信");
        PLATFORM_NAMES.put(SHARE_MEDIA.EMAIL, "邮件");
    }

    /**
     * The share board: a pick hands the platform's text (or the title) and the url to the share
     * service, or only names the platform to the listener when there is one.
     */
    static void openShare(Activity activity, String title, Map<String, String> texts, String url, OpenShareListener listener, SHARE_MEDIA... platforms) {
        // names[i] lines up with platforms[i], so the dialog's which index picks the platform
        // directly.
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = PLATFORM_NAMES.get(platforms[i]);
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, (dialog, which) -> {
            SHARE_MEDIA platform = platforms[which];
            // With a listener, the dialog only reports the platform's enum name and leaves the
            // sharing to the listener.
            if (listener != null) {
                listener.share(platform.name());
                return;
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            // Texts are keyed by the enum name, for example "WEIXIN"; with no map or no entry, the
            // title serves as both the description and the message.
            String text = texts == null ? null : texts.get(platform.name());
            web.setDescription(text == null ? title : text);
            new ShareAction(activity).setPlatform(platform).withText(text == null ? title : text).withMedia(web).share();
        }).show();
    }
}
