/*
 * Base fragment that inflates its layout in onCreateView, binds views with ButterKnife, then calls
 * initViews and initData in that order. Toasts and Rx subscribers work as in the activity, and
 * progress dialogs are taken from the host activity. The host is found by casting the Context
 * received in onAttach to RxRetrofitBaseActivity, so the fragment must live in such an activity
 * and be attached before those calls. The fragment's own Rx subscriptions are unsubscribed in
 * onDestroy, and OkGo uploads are routed to this fragment's overridable onSuccessRequest and
 * onErrorRequest.
 */
package com.syvetra.microbusiness.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.http.entity.ImgDataBundle;

import java.util.List;

import butterknife.ButterKnife;
import okhttp3.Call;
import okhttp3.Response;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Inflates getContentView(), binds it, then runs initViews() and initData(). Server calls go
 * through the hosting RxRetrofitBaseActivity.
 */
public abstract class RxRetrofitBaseFragment extends Fragment {

    protected Context mContext;
    /**
     * Unsubscribed as a whole in onDestroy, which ends every call the fragment added.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Layout resource inflated by onCreateView.
     */
    public abstract int getContentView();

    /**
     * Called after binding, so bound view fields are already set.
     */
    public abstract void initViews();

    /**
     * Runs once after initViews().
     */
    protected void initData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, view);
        initViews();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Casts the Context stored in onAttach; it is null before onAttach, and a host of any other
     * activity type makes the cast throw ClassCastException.
     */
    private RxRetrofitBaseActivity host() {
        return (RxRetrofitBaseActivity) mContext;
    }

    public <T> Subscriber<T> newSubscriber(Action1<T> onNext) {
        // Errors from this subscriber always become toasts, since no ApiErrorCallback is passed.
        return host().newSubscriber(onNext);
    }

    public void showToast(String msg) {
        BaseHelper.toast(msg);
    }

    public void showProgressDialog(String message) {
        // The dialog belongs to the host activity, so the fragment and its host share one dialog.
        host().showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        host().dismissProgressDialog();
    }

    public void jumpTo(Class<?> cls) {
        jumpTo(cls, null);
    }

    public void jumpTo(Class<?> cls, Bundle bundle) {
        startActivity(BaseHelper.intent(mContext, cls, bundle));
    }

    public void jumpTo(Class<?> cls, int requestCode) {
        jumpTo(cls, null, requestCode);
    }

    public void jumpTo(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(BaseHelper.intent(mContext, cls, bundle), requestCode);
    }

    /**
     * As the activity's okGoPost; the answer comes to this fragment's onSuccessRequest or
     * onErrorRequest.
     */
    public void okGoPost(String path, JSONObject params, List<ImgDataBundle> files, String progressText, boolean showProgress, boolean isCache) {
        if (showProgress) {
            showProgressDialog(progressText);
        }
        // The fragment itself is the OkGo tag for this request.
        BaseHelper.okGoPost(this, path, params, files, new BaseHelper.OkGoListener() {
            @Override
            public void success(JSONObject json, Call call, Response response) {
                // The callbacks receive isCache, not showProgress, as their last argument.
                onSuccessRequest(json, call, response, isCache);
            }

            @Override
            public void error(Call call, Response response, Exception e) {
                onErrorRequest(call, response, e, isCache);
            }
        });
    }

    /**
     * Override this to read the reply envelope; the default only closes the host's dialog.
     */
    public void onSuccessRequest(JSONObject json, Call call, Response response, boolean isCache) {
        dismissProgressDialog();
    }

    public void onErrorRequest(Call call, Response response, Exception e, boolean isCache) {
        dismissProgressDialog();
    }
}
