/*
 * Shows a signed courier's agreement details and lets the user end that agreement. The presenter
 * returned by getPresenter loads the data and pushes it in through setDataToView, which fills the
 * text fields and the brand icon and wires the commit button. Tapping commit passes the courier
 * mobile from that same data back to presenter.commit. This activity handles only the title text
 * and back button itself.
 */
package com.syvetra.microbusiness.business.personal.collectCourier

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvetra.microbusiness.R
import com.syvetra.microbusiness.basenew.BaseActivity
import com.syvetra.microbusiness.utils.StatusBarUtils

class CourierInfoActivity :
    BaseActivity<CourierInfoContainer.CourierInfoView, CourierInfoContainer.CourierInfoPresenter>(),
    CourierInfoContainer.CourierInfoView {
    override fun setDataToView(
        monthly: String,
        nickname: String,
        useWay: String,
        mobile: String,
        realName: String,
        brandInfo: String,
        brand: String
    ) {
        findViewById<TextView>(R.id.name_mark)!!.text = nickname
        findViewById<TextView>(R.id.pay_way)!!.text = monthly
        findViewById<TextView>(R.id.use_waybill)!!.text = useWay
        // Look up the brand's icon drawable by its resource name
        try {
            // Reads the static int field named icon_ plus the brand from the generated drawable
            // class, so a brand value of x resolves to the resource field icon_x; getInt takes
            // null because the field is static.
            val iconRes = R.drawable::class.java.getDeclaredField("icon_$brand").getInt(null)
            // If no drawable named icon_<brand> exists, no image is set and the remaining fields
            // are still filled in.
            findViewById<ImageView>(R.id.img)!!.setImageResource(iconRes)
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.branch_name)!!.text = brandInfo
        // Joins real name and mobile on one line, separated by three spaces.
        findViewById<TextView>(R.id.name_phone)!!.text = "$realName   $mobile"
        // The listener captures the mobile from this call, which comes from the response's
        // courierMobile field rather than the intent extra, and it is set again on every
        // setDataToView call.
        findViewById<TextView>(R.id.commit)!!.setOnClickListener { view: View? ->
            presenter.commit(
                mobile
            )
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)

        findViewById<TextView>(R.id.tv_title_desc1)!!.text = "签约快递员"
        findViewById<ImageView>(R.id.iv_title_back1)!!.setOnClickListener {
            finish()
        }
    }

    override fun attachView(): CourierInfoContainer.CourierInfoView {
        return this
    }

    override fun getPresenter(): CourierInfoContainer.CourierInfoPresenter {
        return CourierInfoContainer.CourierInfoPresenter()
    }

    override fun getLayoutRes(): Int {
        // Sets the status bar to white as a side effect each time the layout id is requested.
        StatusBarUtils.setStatusBar(this, "#ffffff")
        return R.layout.activity_courier_info
    }
}
