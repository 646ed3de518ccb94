/*
 * Maps the BaseActivityView contract onto RxRetrofitBaseFragment helpers: toasts, the progress
 * dialog, finishing the host screen and exposing mContext as the view's context.
 */
package com.syvetra.microbusiness.basenew;

import android.app.Activity;
import android.content.Context;

import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;

public abstract class BaseFragment<V extends BaseActivityContainer.BaseActivityView,P extends BaseContainer.BasePresenter<V>> extends RxRetrofitBaseFragment implements BaseActivityContainer.BaseActivityView {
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
        // getActivity() is null once the fragment is detached, so mContext is tried as a fallback.
        // If neither is an Activity, nothing is finished.
        if(getActivity()!=null){
            getActivity().finish();
        }else if(mContext!=null&& mContext instanceof Activity){
            ((Activity) mContext).finish();
        }
    }

    @Override
    public Context getIContext() {
        return mContext;
    }
}
