/*
 * Robolectric tests cover GalleryBigActivity, the single-photo view, using photo 302 in the
 * server's photos list. open logs in and passes the id, image URL and a type extra. photo looks up
 * the server entry by id so tests can read or change server state directly, and icon reports which
 * drawable resource the mark button shows. Tests cover deleting, marking and unmarking, a failed
 * mark, and sharing with an order QR drawn into the saved image.
 */
package com.syvetra.microbusiness.business.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.QrCodes;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.common.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Native graphics mode gives real bitmap pixels, which decoding the shared JPEG and reading its QR
 * need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryBigActivityTest extends AppTest {

    /** The album photo 302 as the gallery opens it. */
    private GalleryBigActivity open(String type) {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryBigActivity.class)
                .putExtra("id", "302").putExtra("img", server.url() + "v5/album/Photo/img?id=302").putExtra("type", type);
        return Robolectric.buildActivity(GalleryBigActivity.class, intent).setup().get();
    }

    /**
     * Returns null when no entry has the id, which is how the delete test proves removal.
     */
    private JSONObject photo(String id) {
        for (Object photo : server.list("photos")) {
            if (id.equals(((JSONObject) photo).getString("id"))) {
                return (JSONObject) photo;
            }
        }
        return null;
    }

    private static int icon(ImageView view) {
        // The shadow's created-from resource id tells which icon is shown without comparing
        // bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void deletesThePhoto() {
        GalleryBigActivity activity = open("common");
        click(activity.findViewById(R.id.del));
        // Deleting completes later, so the test waits for finishing before checking the toast, the
        // RESULT_OK code and the server list.
        waitFor(activity::isFinishing);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(photo("302"));
    }

    @Test
    public void marksAndUnmarksThePhoto() {
        GalleryBigActivity activity = open("common");
        ImageView mark = activity.findViewById(R.id.mark);
        assertEquals(R.drawable.albums_add_collection_unselected, icon(mark));

        click(mark);
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        // Marking switches the server entry's type from common to collect, and unmarking switches
        // it back.
        assertEquals("collect", photo("302").getString("type"));
        assertEquals(R.drawable.albums_add_collection_selected, icon(mark));

        click(mark);
        waitFor(() -> "取消标记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("common", photo("302").getString("type"));
        assertEquals(R.drawable.albums_add_collection_unselected, icon(mark));
    }

    @Test
    public void aFailedMarkLeavesThePhotoUnmarked() {
        GalleryBigActivity activity = open("common");
        JSONObject photo = photo("302");
        // With the photo gone from the server the mark fails with 图片不存在, and the icon stays
        // unselected, so it changes only when a mark succeeds.
        server.list("photos").remove(photo);
        ImageView mark = activity.findViewById(R.id.mark);
        click(mark);
        waitFor(() -> "图片不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.albums_add_collection_unselected, icon(mark));

        server.list("photos").add(photo);
        click(mark);
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed mark, the next tap marks again instead of unmarking, so no
        // collectCancel call is made.
        assertFalse(server.calls.contains("v5/album/Photo/collectCancel"));
        assertEquals("collect", photo.getString("type"));
    }

    @Test
    public void sharesThePhotoWithTheOrderQrOnIt() throws Exception {
        GalleryBigActivity activity = open("common");
        TextView share = activity.findViewById(R.id.tv_title_more1);
        assertEquals("一键分享", share.getText().toString());

        // Without an order QR set, choosing a platform only asks for one.
        click(share);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_positive).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("请选择要分享发件信息", ShadowToast.getTextOfLatestToast());

        click(share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_share_setting).performClick();
        // The share settings screen is started for a result, whose intent is answered below.
        ShadowActivity.IntentForResult setting = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingShareImageActivity.class.getName(), setting.intent.getComponent().getClassName());
        // The link the QR must encode; the result URL passes it URL-encoded as the text for the
        // qrcode endpoint.
        String link = server.url() + "h5/order?uid=13800001111&address_id=1&goods_id=1";
        SenderAddress sender = new SenderAddress();
        sender.setId("1");
        sender.setShipper("张三   13900002222");
        sender.setShipper_address("广东省深圳市南山区科技园1号");
        Goods goods = server.list("goods").getJSONObject(0).toJavaObject(Goods.class);
        shadowOf(activity).receiveResult(setting.intent, Activity.RESULT_OK, new Intent()
                .putExtra("url", server.url() + "vhome/order/qrcode?text=" + URLEncoder.encode(link, StandardCharsets.UTF_8))
                .putExtra("senderAddress", sender).putExtra("choosedGoods", goods));
        // The sender line joins shipper and address with two spaces.
        assertEquals("张三   13900002222  广东省深圳市南山区科技园1号",
                ((TextView) dialog.findViewById(R.id.tv_share_sender)).getText().toString());

        dialog.findViewById(R.id.tv_share_positive).performClick();
        assertFalse(dialog.isShowing());
        // Picking platform 1 closes the share dialog and shows a progress dialog while the image
        // is prepared; the send starts only after it closes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream points at share_0.jpg under the app root. Read back, it must be 600 pixels
        // wide and its QR must decode to the link.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/microbusiness/share/share_0.jpg"));
        byte[] jpeg = Files.readAllBytes(Paths.get(AppConfig.ROOT_PATH, "microbusiness/share/share_0.jpg"));
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(600, picture.getWidth());
        assertEquals(link, QrCodes.read(picture));
    }
}
