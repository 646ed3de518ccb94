package com.syvetra.microbusiness.basenew;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * The view and presenter contracts of the presenter-based screens.
 */
public interface BaseContainer {

    interface BaseView {
        void showShortToast(String msg);

        void showLoadingDialog(String msg);

        void hideLoadingDialog();

        void superFinishActivity();

        Context getIContext();
    }

    /**
     * Observes its screen's lifecycle; mView is set before onCreate runs.
     */
    class BasePresenter<V extends BaseView> implements LifecycleObserver {
        public V mView;

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate(LifecycleOwner owner) {
        }
    }
}
