/*
 * Checks how ShowFromWXActivity turns the showmsg_ title, message and thumbnail extras into an
 * alert dialog. Both tests build the intent with fromWeChat and read the dialog back through
 * ShadowAlertDialog. One test passes a PNG thumbnail and expects an image view. The other passes
 * an empty byte array and expects no custom view.
 */
package com.syvetra.microbusiness.business.pay.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.syvetra.microbusiness.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

public class ShowFromWXActivityTest extends AppTest {

    /** What WeChat's entry activity does with a message WeChat hands the app. */
    private static Intent fromWeChat(String title, String message, byte[] thumb) {
        // The extras are keyed showmsg_title, showmsg_message and showmsg_thumb_data; the
        // thumbnail is encoded image bytes, and an empty array is allowed.
        return new Intent(RuntimeEnvironment.getApplication(), ShowFromWXActivity.class)
                .putExtra("showmsg_title", title)
                .putExtra("showmsg_message", message)
                .putExtra("showmsg_thumb_data", thumb);
    }

    @Test
    public void theMessageShowsWithItsThumbnail() {
        // A 40 by 30 solid bitmap, PNG-encoded at quality 100 (PNG ignores quality), gives bytes
        // the activity must decode back into an image of the same width.
        Bitmap thumb = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, png);
        Robolectric.buildActivity(ShowFromWXActivity.class, fromWeChat("订单分享", "王芳的订单已打印", png.toByteArray())).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("订单分享", shadowOf(dialog).getTitle().toString());
        assertEquals("王芳的订单已打印", shadowOf(dialog).getMessage().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) shadowOf(dialog).getView()).getDrawable()).getBitmap();
        // Only the width is compared: 40 shows the displayed bitmap came from the supplied bytes.
        assertEquals(40, shown.getWidth());
    }

    @Test
    public void withoutAThumbnailOnlyTheTextShows() {
        // An empty thumbnail array must still show the dialog text, and a null getView() means no
        // image view was attached.
        Robolectric.buildActivity(ShowFromWXActivity.class, fromWeChat("订单分享", "王芳的订单已打印", new byte[0])).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("王芳的订单已打印", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(dialog).getView());
    }
}
