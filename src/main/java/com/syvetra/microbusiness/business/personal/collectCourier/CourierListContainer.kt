/*
 * Pairs a CourierView contract with a presenter that loads the pickup-courier list, looks up a
 * courier by phone and sets one for a brand. The presenter owns three lists that the view's
 * adapters read. loadCouriers refills them from courierList on create, on every later start, and
 * after a successful setCourier. A shown flag separates the first load, which hands the lists to
 * initViews, from later loads, which only call notifyRv. watcherText keeps at most one lookup
 * subscription alive and reports either the courier or a message through the view.
 */
package com.syvetra.microbusiness.business.personal.collectCourier

import android.content.DialogInterface
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.syvetra.microbusiness.basenew.BaseContainer
import com.syvetra.microbusiness.basenew.helper.PresenterHelper
import com.syvetra.microbusiness.business.personal.collectCourier.bean.CourierListEntry
import com.syvetra.microbusiness.business.personal.collectCourier.bean.CourierListEntry.AgreementBean
import com.syvetra.microbusiness.business.personal.collectCourier.bean.CourierListEntry.CollectBean
import com.syvetra.microbusiness.http.api.RetrofitUtil
import rx.Subscription
import rx.functions.Action1

class CourierListContainer : BaseContainer {
    interface CourierView : BaseContainer.BaseView {
        fun showRightCourierPhoneLayout(courierName: String, courierPhone: String?, courierBranch: String?)
        fun showDialogTips(message: String)
        fun showBottom(brand: String, brandName: String, phone: String)
        fun showSettingDialog(brand: String, brandName: String, phone: String)
        fun initViews(collect: ArrayList<CollectBean>, unSetting: ArrayList<CollectBean>, agreement: ArrayList<AgreementBean>)
        fun notifyRv()
    }

    class CourierPresenter : BaseContainer.BasePresenter<CourierView>() {
        // The view's adapter holds these lists, so every load refills them in place.
        private val collect = ArrayList<CollectBean>()
        private val unSetting = ArrayList<CollectBean>()
        private val agreement = ArrayList<AgreementBean>()
        /**
         * Holds the subscription of the latest lookup so that watcherText can cancel it before
         * starting another.
         */
        private var lookup: Subscription? = null
        /**
         * Set once the first load has reached the view. Until then onStart skips loading, because
         * onCreate has already started a load and a second one would be duplicated.
         */
        private var shown = false

        override fun onCreate(owner: LifecycleOwner?) {
            super.onCreate(owner)
            loadCouriers()
        }

        /** Back at the front (after signing or ending an agreement), the list is loaded again. */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            if (shown) loadCouriers()
        }

        /**
         * Collect rows with a courier go to the "揽件快递员" section, the others to "未设置". The
         * first answer hands the lists to the view; later ones refresh it.
         */
        private fun loadCouriers() {
            mView.showLoadingDialog("加载中...")
            PresenterHelper.api(this).courierList()
                .subscribe(PresenterHelper.getActivity(this).newSubscriber(Action1<JSONObject> { jsonObject ->
                    val entry = JSON.parseObject(jsonObject.toJSONString(), CourierListEntry::class.java)
                    collect.clear()
                    unSetting.clear()
                    agreement.clear()
                    // Example: three collect entries, one with an empty phone, put one row in
                    // unSetting and two in collect. A null collect list leaves both empty.
                    entry.collect?.forEach { if (TextUtils.isEmpty(it.courierPhone)) unSetting.add(it) else collect.add(it) }
                    entry.agreement?.let { agreement.addAll(it) }
                    if (shown) {
                        mView.notifyRv()
                    } else {
                        shown = true
                        mView.initViews(collect, unSetting, agreement)
                    }
                }))
        }

        /**
         * Looks the courier up for the brand; a newer number cancels the older lookup.
         */
        fun watcherText(phone: String, brand: String) {
            // Cancelling first means a slow answer for an older number can no longer reach the
            // view after a newer number has been typed.
            lookup?.unsubscribe()
            lookup = PresenterHelper.api(this).getCollectCourierInfo(phone, brand)
                .subscribe({ jsonObject ->
                    if (jsonObject.getIntValue("code") == 0) {
                        val data = jsonObject.getJSONObject("data")
                        mView.showRightCourierPhoneLayout(data.getString("courierName"), data.getString("courierPhone"), data.getString("courierBranch"))
                    } else {
                        mView.showDialogTips(jsonObject.getString("msg"))
                    }
                }, { throwable ->
                    if (throwable is RetrofitUtil.APIException) {
                        mView.showDialogTips(throwable.message ?: "")
                    } else {
                        mView.showShortToast("网络异常，请稍后重试")
                    }
                })
        }

        /**
         * This code dismisses the dialog only on success, and then reloads the whole list so the
         * brand moves to the right section.
         */
        fun setCourier(dialog: DialogInterface, phone: String, brand: String) {
            PresenterHelper.api(this).SetCollectCourier(phone, brand)
                .subscribe(PresenterHelper.getActivity(this).newSubscriber(Action1<JSONObject> {
                    mView.showShortToast("设置成功")
                    dialog.dismiss()
                    loadCouriers()
                }))
        }
    }
}
