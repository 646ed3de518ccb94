/*
 * Shows one RecyclerView that stacks three sections: signed couriers, then collect couriers, then
 * brands with no courier set. Each section's title is visible only on its first row. The presenter
 * fills the list by calling initViews. A tap comes back with a section type: 0 opens
 * CourierInfoActivity, 1 opens the phone dialog, and 2 opens a bottom sheet that leads to
 * PrinterScanActivity or to the same dialog. While the dialog is open, typed phones go to
 * presenter.watcherText. Its answers arrive through showRightCourierPhoneLayout or showDialogTips,
 * which write into views taken from the most recently inflated dialog.
 */
package com.syvetra.microbusiness.business.personal.collectCourier

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.nativepackage.views.CommonDialog
import com.syvetra.microbusiness.R
import com.syvetra.microbusiness.basenew.BaseActivity
import com.syvetra.microbusiness.basenew.helper.PresenterHelper
import com.syvetra.microbusiness.business.order.PrinterScanActivity
import com.syvetra.microbusiness.business.personal.collectCourier.CourierListContainer.CourierPresenter
import com.syvetra.microbusiness.business.personal.collectCourier.CourierListContainer.CourierView
import com.syvetra.microbusiness.business.personal.collectCourier.bean.CourierListEntry.AgreementBean
import com.syvetra.microbusiness.business.personal.collectCourier.bean.CourierListEntry.CollectBean
import com.syvetra.microbusiness.utils.StatusBarUtils
import com.syvetra.microbusiness.utils.tree.BaseViewHolder
import com.syvetra.microbusiness.view.BottomListDialog
import com.syvetra.microbusiness.view.ClearEditText

/**
 * 展示用户的所有快递员列表
 */
class CourierListActivity : BaseActivity<CourierView, CourierPresenter>(), CourierView {
    /**
     * These four views are set only in showSettingDialog, so showRightCourierPhoneLayout and
     * showDialogTips must not run before a dialog has been inflated, or the lateinit access
     * throws.
     */
    private lateinit var detailRoot: LinearLayout
    private lateinit var tips: TextView
    private lateinit var namePhone: TextView
    private lateinit var company: TextView
    /**
     * The builder is created once and reused; each showSettingDialog call gives it a new title,
     * content view and buttons and creates a fresh dialog from it.
     */
    private var addCollectDialog: CommonDialog? = null
    private var addCollectBuilder: CommonDialog.CommonDialogBuilder? = null
    private lateinit var bottomListDialog: BottomListDialog<String>
    lateinit var adapter: CourierAdapter

    override fun getLayoutRes(): Int {
        // Sets the status bar colour as a side effect, because the base class asks for the layout
        // during setup.
        StatusBarUtils.setStatusBar(this, "#ffffff")
        return R.layout.activity_base_rv
    }

    override fun attachView(): CourierView {
        return this
    }

    override fun getPresenter(): CourierPresenter {
        return CourierPresenter()
    }


    /**
     * 显示快递员姓名、手机号及网点信息
     */
    override fun showRightCourierPhoneLayout(courierName: String, courierPhone: String?, courierBranch: String?) {
        // Result mode: the panel shows the name with the phone and the branch, and hides the tip
        // line.
        detailRoot.visibility = View.VISIBLE
        tips.visibility = View.GONE
        namePhone.visibility = View.VISIBLE
        company.visibility = View.VISIBLE
        namePhone.text = courierName + "  " + courierPhone
        company.text = courierBranch
    }

    /**
     * 提示操作一些提示信息
     */
    override fun showDialogTips(message: String) {
        // Tip mode is the reverse of showRightCourierPhoneLayout: only the message line is visible
        // inside the panel.
        detailRoot.visibility = View.VISIBLE
        tips.visibility = View.VISIBLE
        namePhone.visibility = View.GONE
        company.visibility = View.GONE
        tips.text = message
    }

    /**
     * 显示添加揽件快递员界面
     */
    override fun showBottom(brand: String, brandName: String, phone: String) {
        // The onClick below depends on this order: index 0 goes to PrinterScanActivity and index 1
        // opens the setting dialog.
        val bottomList: MutableList<String> = ArrayList()
        bottomList.add("与快递员签约")
        bottomList.add("设置揽件快递员")
        // The lambda { it } is the label for each item, so the strings are shown as they are.
        bottomListDialog = BottomListDialog(context, bottomList, { it }, object : BottomListDialog.ClickListener<String> {
            override fun onClick(item: String, position: Int) {
                if (position == 0) {
                    jumpTo(PrinterScanActivity::class.java)
                } else {
                    showSettingDialog(brand, brandName, phone)
                }
                // The sheet is dismissed after either choice.
                bottomListDialog.dismiss()
            }
        })
        bottomListDialog.show()
        bottomListDialog.showDismiss(true)
    }

    /**显示对话框设置快递员
     */
    override fun showSettingDialog(brand: String, brandName: String, phone: String) {
        // The builder is created only once; on later calls the old settings are overwritten below.
        if (addCollectBuilder == null) {
            addCollectBuilder = CommonDialog.CommonDialogBuilder()
        }
        val view = View.inflate(this, R.layout.dialog_with_edit, null)
        val editPhone = view.findViewById<View>(R.id.et) as ClearEditText
        // Points the shared view fields at this dialog's views, so presenter callbacks update the
        // dialog the user is looking at now.
        detailRoot = view.findViewById<View>(R.id.detail_root) as LinearLayout
        tips = view.findViewById<View>(R.id.tv_tips) as TextView
        namePhone = view.findViewById<View>(R.id.tv_fullname) as TextView
        company = view.findViewById<View>(R.id.company) as TextView
        editPhone.hint = "请输入快递员手机号"
        // A known phone is prefilled with the cursor at its end; an empty phone leaves only the
        // hint.
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(phone)
            editPhone.setSelection(phone.length)
        }
        addCollectBuilder?.setTitle("设置" + brandName + "取件快递员")
        // The watcher is added after the prefill, so a prefilled number does not start a lookup by
        // itself.
        editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val content = s.toString()
                // The lookup runs on every edit once the text is 11 or more characters long.
                // Typing the 11th digit triggers it, and so does each later change while the
                // length stays at 11 or more.
                if (content.length >= 11) { //分发进行查找
                    presenter.watcherText(content, brand)
                }
            }
        })
        addCollectBuilder?.setContentView(view)
        addCollectBuilder?.setCancleOutTouch(false)
        // An empty field only raises a toast; otherwise the dialog itself goes to the presenter
        // along with the phone and brand.
        addCollectBuilder?.setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
            if (TextUtils.isEmpty(editPhone.text.toString())) {
                showToast("请输入手机号");
            } else {
                presenter.setCourier(dialog, editPhone.text.toString(), brand)
            }
        })
        addCollectBuilder?.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        addCollectDialog = addCollectBuilder?.create(this)
        // The check is made on the dialog just created by the builder, and that dialog is shown.
        if (!addCollectDialog!!.isShowing) {
            addCollectDialog!!.show()
        }
    }

    /**拿到数据后,将数据分配好
     */
    override fun initViews(collect: ArrayList<CollectBean>, unSetting: ArrayList<CollectBean>, agreement: ArrayList<AgreementBean>) {
        // Title, back button and list are looked up with !!, so the layout from getLayoutRes must
        // contain these ids.
        val tvTitle = findViewById<TextView>(R.id.tv_title_desc1)!!
        tvTitle.text = "我的快递员"
        findViewById<ImageView>(R.id.iv_title_back1)!!.setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv)!!.layoutManager = LinearLayoutManager(context)
        adapter = CourierAdapter(collect, unSetting, agreement)
        findViewById<RecyclerView>(R.id.rv)!!.adapter = adapter
        // The empty layout appears when all three lists are empty.
        PresenterHelper.setEmptyView(findViewById<RecyclerView>(R.id.rv)!!, R.layout.layout_empty_view) { }
        //点击事件
        adapter.setOnItemClickListener { type, position ->
            when (type) {
                // Each position is already relative to its own section, so it indexes the list for
                // that type directly.
                0 -> {
                    var bundle = Bundle()
                    val item = agreement[position]
                    bundle.putString("mobile", item.courier_mobile)
                    jumpTo(CourierInfoActivity::class.java, bundle)
                }
                1 -> {
                    val item = collect[position]
                    showSettingDialog(item.brand, item.brandName, item.courierPhone)
                }
                else -> {
                    val item = unSetting[position]
                    // A null courierPhone becomes an empty string, so the dialog opens without a
                    // prefill.
                    showBottom(item.brand, item.brandName, item.courierPhone ?: "")
                }
            }
        }
    }

    /**
     * The adapter holds the same list objects passed to initViews, so changes made to those lists
     * show only after this full rebind.
     */
    override fun notifyRv() {
        adapter.notifyDataSetChanged()
    }


    /**
     * Flattens the three lists into one range in the order agreement, collect, unSetting. With
     * sizes 2, 3 and 1, positions 0–1 are agreement, 2–4 are collect and 5 is unSetting. Position
     * 4 therefore binds collect[2] and reports (1, 2).
     */
    class CourierAdapter(private var collect: ArrayList<CollectBean>, private var unSetting: ArrayList<CollectBean>, private var agreement: ArrayList<AgreementBean>) : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * This must be set before any row is tapped, or the lateinit access throws; initViews sets
         * it right after creating the adapter.
         */
        private lateinit var onItemClickListener: ((type: Int, position: Int) -> Unit)


        fun setOnItemClickListener(listener: (Int, Int) -> Unit) {
            onItemClickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // There is one row layout for all three sections, since getItemViewType is not
            // overridden.
            return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_courier, parent, false))
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (position < agreement.size) {
                // Each section's header is shown only on its first row, which is position 0 for
                // the agreement section.
                holder.setText(R.id.title, "签约快递员")?.setVisible(R.id.title, position == 0)
                val item = agreement[position]
                holder
                        .setText(R.id.company, item.brand_info)
                        ?.setText(R.id.tv_fullname, item.real_name + "   " + item.courier_mobile)
                try {
                    // The icon is looked up by reflection as the drawable named "icon_" plus the
                    // brand. If a brand has no such drawable, the exception is swallowed and the
                    // image is cleared, so a recycled row shows no other brand's icon.
                    val brand = "icon_" + item.brand
                    val field = R.drawable::class.java.getDeclaredField(brand)
                    val resId = field.getInt(null)
                    holder.setImageResource(R.id.iv_icon, resId);
                } catch (e: Exception) {
                    holder.setImageResource(R.id.iv_icon, 0)
                }
                holder.itemView.setOnClickListener {
                    // The click handler keeps the position from bind time.
                    onItemClickListener.invoke(0, position)
                }
            } else if (position < agreement.size + collect.size) {
                // Subtracts the agreement count to turn the adapter position into an index in
                // collect.
                val item = collect[position - agreement.size]
                holder
                        .setText(R.id.company, item.brandName)
                        ?.setText(R.id.tv_fullname, item.courierName + "   " + item.courierPhone)
                try {
                    val brand = "icon_" + item.brand
                    val field = R.drawable::class.java.getDeclaredField(brand)
                    val resId = field.getInt(null)
                    holder.setImageResource(R.id.iv_icon, resId);
                } catch (e: Exception) {
                    holder.setImageResource(R.id.iv_icon, 0)
                }
                // The title is visible only on the first collect row, where the local index is 0.
                holder.setText(R.id.title, "揽件快递员")?.setVisible(R.id.title, position - agreement.size == 0)
                holder.itemView.setOnClickListener {
                    onItemClickListener.invoke(1, position - agreement.size)
                }
            } else {
                // Subtracts both earlier section sizes to reach the index in unSetting.
                val item = unSetting[position - agreement.size - collect.size]
                holder
                        .setText(R.id.company, item.brandName)
                        ?.setText(R.id.tv_fullname, "未设置")
                try {
                    val brand = "icon_" + item.brand
                    val field = R.drawable::class.java.getDeclaredField(brand)
                    val resId = field.getInt(null)
                    holder.setImageResource(R.id.iv_icon, resId);
                } catch (e: Exception) {
                    holder.setImageResource(R.id.iv_icon, 0)
                }
                // The title is visible only on the first row of this section.
                holder.setText(R.id.title, "未设置")?.setVisible(R.id.title, position - agreement.size - collect.size == 0)
                holder.itemView.setOnClickListener {
                    onItemClickListener.invoke(2, position - agreement.size - collect.size)
                }
            }
        }

        override fun getItemCount(): Int {
            // The total must match the three ranges in onBindViewHolder, or the last branch
            // indexes past the end of unSetting.
            return collect.size + unSetting.size + agreement.size
        }

    }

}
