/*
 * Static shortcuts for presenters: an API client, the activity behind the presenter's view, and an
 * empty view attached to a list.
 */
package com.syvetra.microbusiness.basenew.helper;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.basenew.BaseContainer;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;

public class PresenterHelper {

    public static OrderApi api(BaseContainer.BasePresenter<?> presenter) {
        return new OrderApi();
    }

    /**
     * The screen the presenter's view lives in.
     */
    public static RxRetrofitBaseActivity getActivity(BaseContainer.BasePresenter<?> presenter) {
        // Needs mView to be set and its context to be an RxRetrofitBaseActivity; otherwise this
        // throws.
        return (RxRetrofitBaseActivity) presenter.mView.getIContext();
    }

    public static void setEmptyView(RecyclerView recyclerView, int layoutRes, EmptyViewTipsCallback callback) {
        // Each call creates a new EmptyViewAttacher for the given list.
        new EmptyViewAttacher().attachRecyclerView(recyclerView, layoutRes, callback);
    }
}
