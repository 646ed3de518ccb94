/*
 * Lets the user pick an office document through the system chooser, then forwards its path to
 * CheckFileDeliveryActivity. initView starts with tv_load disabled. tv_check_file calls
 * intentToExcel, which opens the chooser with request code 149. onActivityResult turns the
 * returned URI into a path, stores it in bundle under "path", shows it in tv_name and enables
 * tv_load. Tapping tv_load starts the next activity with that bundle and request code 150, then
 * finishes this one. bundle is the only state shared between the result callback and the click
 * handler.
 */
package com.syvetra.microbusiness.business.delivery

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.common.utils.FilePathUtils
import com.syvetra.microbusiness.R
import com.syvetra.microbusiness.utils.StatusBarUtils
import com.syvetra.microbusiness.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_upload_file.*

//录入界面
class UploadFileDeliveryActivity : AppCompatActivity(), View.OnClickListener {

    // Matched in onActivityResult to recognise the chooser's reply.
    private val REC_REQUESTCODE = 149
    // Passed to jumpTo, but this activity finishes right after, and onActivityResult only handles
    // 149.
    private val UPLOAD_FILE = 150
    // Null until a file has been picked, and replaced by a fresh Bundle on each pick.
    var bundle :Bundle?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, "#0077ff") //设置状态栏的颜色
        setContentView(R.layout.activity_upload_file)
        initView()
    }

    private fun initView() {
        tv_check_file.setOnClickListener(this)
        iv_title_back2.setOnClickListener(this)
        tv_cancle.setOnClickListener(this)
        tv_load.setOnClickListener(this)
        tv_title_desc2.text= "文件导入下单"
        // Kept disabled until onActivityResult has a file path to pass on.
        tv_load.isEnabled = false

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_check_file -> {
                intentToExcel()
            }
            R.id.iv_title_back2 -> {
                finish()
            }
            R.id.tv_cancle -> {
                finish()
            }
            R.id.tv_load -> {
                // Stops the next screen from opening without a "path" extra; the toast asks the
                // user to choose a file again.
                if(bundle==null){
                    ToastUtils.showCenter("请重新选择文件")
                    return
                }
                jumpTo(CheckFileDeliveryActivity::class.java , bundle , UPLOAD_FILE)
                finish()
            }
        }
    }

    private fun intentToExcel() {
        //文件选择器
        val types = arrayOf("application/pdf", //pdf
            "application/msword", //doc
            "application/vnd.ms-powerpoint", //ppt
            "application/vnd.ms-excel", //xls
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", //docx
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") //xlsx
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        if (Build.VERSION.SDK_INT >= 19) {
            intent.type = if (types.size == 1) types[0] else "*/*"
            if (types.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types)
            }
        } else {
            // Older versions take one type string, so the types are joined with "|". For example
            // "a|b|" becomes "a|b" once the trailing bar is cut. The list is never empty here, so
            // length - 1 is in range.
            var mimeTypes = ""
            for (type in types) mimeTypes += "$type|"
            mimeTypes = mimeTypes.substring(0, mimeTypes.length - 1)
            intent.type = mimeTypes
        }
        val wrapperIntent = Intent.createChooser(intent, "ChooseFile")
        startActivityForResult(wrapperIntent, REC_REQUESTCODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 读取文件
        if (requestCode == REC_REQUESTCODE) {
            // When data is null, the earlier bundle, label and button state stay as they were.
            if (data != null) {
                val uri = data.data
                var filePath = FilePathUtils.getPathByUri(this, uri)
                if (filePath == null) {
                    // Used only when the first lookup gives no path, as a second way to resolve
                    // the same URI.
                    filePath = FilePathUtils.getFilePathFromURI(this, uri)

                }
                bundle = Bundle()
                bundle?.putString("path",filePath)
                tv_load.isEnabled = true
                tv_name.text = filePath

            }
        }
    }


    fun jumpTo(cls: Class<out Activity>? ,  bundle: Bundle? , requestCode:Int ) {
        val intent = Intent(this, cls)
        // Extras are copied only when a bundle is given, so a null bundle starts the target with
        // no "path".
        if (bundle != null) intent.putExtras(bundle)
        startActivityForResult(intent,requestCode)
    }
}
