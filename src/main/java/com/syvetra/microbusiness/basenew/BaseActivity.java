/*
 * Generic base for presenter-driven screens, where V is the view contract and P its presenter.
 * Because the class implements BaseView itself, the toast, dialog, finish and context calls map
 * onto RxRetrofitBaseActivity's helpers.
 */
package com.syvetra.microbusiness.basenew;

import android.content.Context;
import android.os.Bundle;

import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;

/**
 * Sets getLayoutRes() as the content, then creates the one presenter, hands it attachView() and
 * lets it observe this screen's lifecycle, then calls onBaseCreate.
 */
public abstract class BaseActivity<V extends BaseContainer.BaseView, P extends BaseContainer.BasePresenter<V>> extends RxRetrofitBaseActivity implements BaseContainer.BaseView {

    protected P presenter;

    public abstract int getLayoutRes();

    public abstract V attachView();

    public abstract P getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        // mView is set before the presenter starts observing the lifecycle, so its ON_CREATE
        // handler can already use the view.
        presenter = getPresenter();
        presenter.mView = attachView();
        getLifecycle().addObserver(presenter);
        // Runs last, so subclasses see the layout and a ready presenter.
        onBaseCreate(savedInstanceState);
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    @Override
    public void showShortToast(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void superFinishActivity() {
        finish();
    }

    @Override
    public Context getIContext() {
        return this;
    }
}
