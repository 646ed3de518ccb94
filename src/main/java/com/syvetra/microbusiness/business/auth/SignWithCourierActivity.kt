/*
 * Shows a courier's profile, looked up by the phone number in the launching intent, and lets the
 * user send a signing request to that courier. onCreate reads the phone extra first because the
 * profile lookup and the sign button both use it. It then wires the back and sign buttons and
 * starts the courierInfo request, whose callback fills the name, shop, mobile and avatar views.
 * Pressing sign calls agreementOperation with the same phone and "Apply"; on success it shows a
 * toast and closes the page.
 */
package com.syvetra.microbusiness.business.auth

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.syvetra.microbusiness.R
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity
import com.syvetra.microbusiness.http.api.OrderApi
import com.syvetra.microbusiness.utils.ImageLoader

import rx.functions.Action1

/**
 * 描述：签约页面
 */
class SignWithCourierActivity : RxRetrofitBaseActivity() {
    /**
     * Empty only until onCreate replaces it with the intent extra.
     */
    var phone = ""
    override fun isLoginRequired() = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_with_courier)
        // The !! throws if the launcher did not put a "phone" extra, so callers must always supply
        // one.
        phone = intent.getStringExtra("phone")!!
        findViewById<TextView>(R.id.tv_title_desc1)!!.text = "与快递员签约"
        findViewById<ImageView>(R.id.iv_title_back1)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.sign)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Only a success callback is given; the returned JSONObject is not read, so any
                // success response closes the page.
                OrderApi().agreementOperation(phone,"Apply").subscribe(newSubscriber(object :Action1<JSONObject>{
                    override fun call(result: JSONObject?) {
                        showToast("申请成功")
                        finish()
                    }
                }))
            }
        })
        // The response keys map to views as realname to name, index_shop_name to address, and
        // username to mobile.
        OrderApi().courierInfo(phone).subscribe(newSubscriber(object :Action1<JSONObject>{
            override fun call(obj: JSONObject) {
                val username = obj.getString("username")
                val shopName = obj.getString("index_shop_name")
                val realname = obj.getString("realname")
                val ava_img = obj.getString("ava_img")
                var name = findViewById<TextView>(R.id.name)!!
                name.text = realname
                var address = findViewById<TextView>(R.id.address)!!
                address.text = shopName
                var mobile = findViewById<TextView>(R.id.mobile)!!
                mobile.text = username
                var headerImage = findViewById<ImageView>(R.id.header)!!
                // The same global_avatar drawable is passed for both drawable arguments.
                ImageLoader.GlideCircleImg(context,ava_img,headerImage,R.drawable.global_avatar,R.drawable.global_avatar)
            }
        }))
    }

}
