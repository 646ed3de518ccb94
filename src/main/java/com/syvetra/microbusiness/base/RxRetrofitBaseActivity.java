/*
 * Base activity for screens that talk to the server. On creation it may send a logged-out user to
 * the login screen and finish; after either setContentView it binds ButterKnife views. Rx calls
 * are collected in compositeSubscription and cut off in onDestroy. Subscribers from newSubscriber
 * close the progress dialog on completion or error and turn errors into a toast or an
 * ApiErrorCallback. OkGo uploads deliver their answer to the overridable onSuccessRequest and
 * onErrorRequest, whose defaults only dismiss the dialog.
 */
package com.syvetra.microbusiness.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.business.login.LoginActivity;
import com.syvetra.microbusiness.http.api.RetrofitUtil;
import com.syvetra.microbusiness.http.entity.ImgDataBundle;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import okhttp3.Call;
import okhttp3.Response;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Binds the views, runs server calls for the screen and shows their progress and errors.
 */
public abstract class RxRetrofitBaseActivity extends AppCompatActivity {

    protected Context context;
    /**
     * Everything added here is unsubscribed together in onDestroy, so results of pending calls are
     * no longer delivered to the screen.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    protected boolean isLoading;
    /**
     * Created on first use and then reused, so repeated showProgressDialog calls only change the
     * message.
     */
    private ProgressDialog progressDialog;

    /**
     * A screen that answers true sends a logged-out user to LoginActivity.
     */
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The login redirect names this screen's class in the from extra, and finish closes the
        // guarded screen; code after super.onCreate in a subclass still runs.
        if (isLoginRequired() && !AccountUtils.getloginStatus()) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("from", getClass().getSimpleName()));
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here gives every subclass that sets its layout bound view fields right after the
        // call.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops all of this screen's pending Rx calls, then closes any open progress dialog so it
        // does not outlive the window.
        compositeSubscription.unsubscribe();
        dismissProgressDialog();
        super.onDestroy();
    }

    public <T> Subscriber<T> newSubscriber(Action1<T> onNext) {
        // With no error callback, every error becomes a toast.
        return newSubscriber(onNext, null);
    }

    /**
     * onApiError, when given, takes the server's errors instead of the message shown.
     */
    public <T> Subscriber<T> newSubscriber(final Action1<T> onNext, final ApiErrorCallback onApiError) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
                // Both completion and error close the dialog, so a caller that opened it does not
                // need to.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                // onApiError only receives RetrofitUtil.APIException; when there is no callback,
                // or for any other throwable such as an IO failure, a toast is shown.
                if (onApiError != null && e instanceof RetrofitUtil.APIException) {
                    onApiError.error((RetrofitUtil.APIException) e);
                } else {
                    // An APIException shows its own message, and any other error shows the fixed
                    // network-error text.
                    showToast(e instanceof RetrofitUtil.APIException ? e.getMessage() : "网络异常，请稍后重试");
                }
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    public void showToast(String msg) {
        BaseHelper.toast(msg);
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        // The message is updated either way, but the dialog is only shown while the activity is
        // not finishing.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden, so callbacks can call
        // it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void jumpTo(Class<?> cls) {
        jumpTo(cls, null);
    }

    /**
     * Goes through BaseHelper.intent, so a null bundle starts the screen without extras.
     */
    public void jumpTo(Class<?> cls, Bundle bundle) {
        startActivity(BaseHelper.intent(this, cls, bundle));
    }

    public void jumpTo(Class<?> cls, int requestCode) {
        jumpTo(cls, null, requestCode);
    }

    public void jumpTo(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(BaseHelper.intent(this, cls, bundle), requestCode);
    }

    /**
     * Uploads the files with the params as a multipart form; the answer comes to onSuccessRequest
     * (the whole {code, msg, data} envelope) or onErrorRequest.
     */
    public void okGoPost(String path, JSONObject params, List<ImgDataBundle> files, String progressText, boolean showProgress) {
        // showProgress is passed on to the callbacks so that overrides can tell whether a dialog
        // was opened.
        if (showProgress) {
            showProgressDialog(progressText);
        }
        // The activity itself is the OkGo tag for this request.
        BaseHelper.okGoPost(this, path, params, files, new BaseHelper.OkGoListener() {
            @Override
            public void success(JSONObject json, Call call, Response response) {
                onSuccessRequest(json, call, response, showProgress);
            }

            @Override
            public void error(Call call, Response response, Exception e) {
                onErrorRequest(call, response, e, showProgress);
            }
        });
    }

    /**
     * Override this to read the reply envelope; the default only closes the dialog, so an override
     * must call super or dismiss the dialog itself.
     */
    public void onSuccessRequest(JSONObject json, Call call, Response response, boolean showProgress) {
        dismissProgressDialog();
    }

    public void onErrorRequest(Call call, Response response, Exception e, boolean showProgress) {
        dismissProgressDialog();
    }

    public void openShare(Activity activity, String title, Map<String, String> texts, String url, int iconRes, SHARE_MEDIA... platforms) {
        // With a null listener, a pick shares directly through the share service.
        BaseHelper.openShare(activity, title, texts, url, null, platforms);
    }

    public void openShare(Activity activity, String title, Map<String, String> texts, String url, int iconRes, OpenShareListener listener, SHARE_MEDIA... platforms) {
        BaseHelper.openShare(activity, title, texts, url, listener, platforms);
    }
}
