/*
 * Shows a dialog built from the launching intent's extras as soon as the activity is created: a
 * title, a message and, when image bytes are present, the decoded image as the dialog's custom
 * view.
 */
package com.syvetra.microbusiness.business.pay.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.syvetra.microbusiness.R;

public class ShowFromWXActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_from_wx);
		showMessageDialog();
	}


	

	private void showMessageDialog() {
		String title = this.getIntent().getStringExtra("showmsg_title");
		String message = this.getIntent().getStringExtra("showmsg_message");
		byte[] thumbData = this.getIntent().getByteArrayExtra("showmsg_thumb_data");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		
		// 有图标时要显示出来
		if (thumbData != null && thumbData.length > 0) {
			ImageView iv = new ImageView(this);
			// decodeByteArray returns null for bytes it cannot decode, which leaves the image view
			// empty rather than failing.
			iv.setImageBitmap(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length));
			builder.setView(iv);
		}
		
		builder.show();
	}
}
