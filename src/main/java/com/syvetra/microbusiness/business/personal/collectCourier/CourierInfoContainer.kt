/*
 * Defines the contract between the courier screen and its presenter. When the presenter's
 * lifecycle onCreate fires, it reads the "mobile" extra from the hosting activity's intent,
 * requests the agreement info for it, and passes seven string fields to the view. commit sends a
 * "Relieve" agreement operation for a given mobile. On success it shows a toast and closes the
 * activity. Both requests show a loading dialog before they are subscribed.
 */
package com.syvetra.microbusiness.business.personal.collectCourier

import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.syvetra.microbusiness.basenew.BaseContainer
import com.syvetra.microbusiness.basenew.helper.PresenterHelper
import rx.functions.Action1

class CourierInfoContainer : BaseContainer {
    interface CourierInfoView : BaseContainer.BaseView {
        /**
         * All seven values are plain strings passed by position, so swapping two arguments
         * compiles but puts text in the wrong field.
         */
        fun setDataToView(
            monthly: String,
            nickname: String,
            useWay: String,
            mobile: String,
            realName: String,
            brandInfo: String,
            brand: String
        )
    }

    class CourierInfoPresenter : BaseContainer.BasePresenter<CourierInfoView>() {
        override fun onCreate(owner: LifecycleOwner?) {
            super.onCreate(owner)
            // Loading starts as soon as the lifecycle onCreate runs and uses mView at once, so the
            // view must already be attached at that point.
            loadInfo()
        }

        fun commit(mobile: String) {
            mView.showLoadingDialog("解约中..,")
            // The operation name "Relieve" selects ending the agreement, as opposed to another
            // agreementOperation action.
            PresenterHelper.api(this).agreementOperation(mobile, "Relieve")
                .subscribe(PresenterHelper.getActivity(this).newSubscriber(Action1<JSONObject> { jsonObject: JSONObject? ->
                    mView.showShortToast("解约成功")
                    // Runs only inside the subscriber's success callback, so a failed request
                    // leaves the screen open.
                    mView.superFinishActivity()
                }))
        }

        private fun loadInfo() {
            mView.showLoadingDialog("加载中..,")
            // getStringExtra returns null when the intent has no "mobile" extra, and that value is
            // passed on unchanged.
            val courierMobile = PresenterHelper.getActivity(this).getIntent().getStringExtra("mobile")
            PresenterHelper.api(this).agreementInfo(courierMobile)
                .subscribe(PresenterHelper.getActivity(this).newSubscriber(Action1<JSONObject> { jsonObject: JSONObject? ->
                    if (jsonObject != null) {
                        val monthly = jsonObject.getString("monthly")
                        val nickname = jsonObject.getString("nickname")
                        val since = jsonObject.getString("since")
                        // Response keys differ from parameter names: default_waybill becomes
                        // useWay, and courierMobile becomes mobile.
                        val useWay = jsonObject.getString("default_waybill")
                        val mobile = jsonObject.getString("courierMobile")
                        val realName = jsonObject.getString("real_name")
                        val brandInfo = jsonObject.getString("brand_info")
                        val brand = jsonObject.getString("brand")
                        // The argument order must match setDataToView.
                        mView.setDataToView(monthly, nickname, useWay, mobile, realName, brandInfo, brand)
                    }
                }))
        }
    }
}
