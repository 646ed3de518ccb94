// Hand-written stand-in for what the Kotlin Android Extensions plugin generated for
// res/layout/activity_upload_file.xml: one extension property per view id.
package kotlinx.android.synthetic.main.activity_upload_file

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syvetra.microbusiness.R

val Activity.tv_check_file: View get() = findViewById<View>(R.id.tv_check_file)!!
val Activity.iv_title_back2: View get() = findViewById<View>(R.id.iv_title_back2)!!
val Activity.tv_cancle: View get() = findViewById<View>(R.id.tv_cancle)!!
val Activity.tv_load: View get() = findViewById<View>(R.id.tv_load)!!
val Activity.tv_title_desc2: TextView get() = findViewById<TextView>(R.id.tv_title_desc2)!!
val Activity.tv_name: TextView get() = findViewById<TextView>(R.id.tv_name)!!
