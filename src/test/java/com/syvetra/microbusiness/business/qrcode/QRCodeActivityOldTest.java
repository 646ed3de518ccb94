/*
 * Robolectric tests for the two-tab QR code screen, run in native graphics mode so its bitmaps
 * hold real pixels. Tab 0 shows CustomerSendCodeFragment and tab 1 CustomerCheckCodeFragment, and
 * the String extra "selectedSegmentIndex" picks the starting tab. page() finds a tab's view among
 * the activity's fragments. shownCode() waits for the ImageView to get a drawable and decodes it
 * with QrCodes.read, so the link inside can be compared with the test server's url. Each test
 * destroys its controller at the end.
 */
package com.syvetra.microbusiness.business.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.QrCodes;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.sendaddress.UpdateAddressActivity;
import com.syvetra.microbusiness.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeActivityOldTest extends AppTest {

    /**
     * The tab index is passed as a String. Null leaves the extra out, and the pager then starts at
     * item 0.
     */
    private ActivityController<QRCodeActivityOld> open(String selectedSegmentIndex) {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeActivityOld.class);
        if (selectedSegmentIndex != null) {
            intent.putExtra("selectedSegmentIndex", selectedSegmentIndex);
        }
        return Robolectric.buildActivity(QRCodeActivityOld.class, intent).setup();
    }

    /**
     * Tests look up both tabs right after setup, so each fragment's view must already exist. The
     * method throws AssertionError when no fragment matches.
     */
    private static View page(QRCodeActivityOld activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The QR shown once it is drawn, read back as text. */
    private static String shownCode(View page) {
        ImageView code = page.findViewById(R.id.iv_code_image);
        waitFor(() -> code.getDrawable() != null);
        // The cast requires the image to be set as a BitmapDrawable.
        return QrCodes.read(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theSendCodeIsShownSavedAndShared() {
        ActivityController<QRCodeActivityOld> controller = open(null);
        QRCodeActivityOld activity = controller.get();
        assertEquals("我的二维码", ((TextView) activity.findViewById(R.id.tv_title_desc)).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.qrcode_view_pager)).getCurrentItem());
        View page = page(activity, CustomerSendCodeFragment.class);
        // The send link carries the account's uid and address_id 1.
        assertEquals(server.url() + "h5/send?uid=13800001111&address_id=1", shownCode(page));

        // The pink button saves the code to the gallery under the name weikuaidi.
        page.findViewById(R.id.tv_code_pink_bt).performClick();
        assertEquals("二维码已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(ImageUtils.picFilePath(ImageUtils.galleryPath(), "weikuaidi").exists());

        // The blue button opens a list of share targets. Item 0 starts a chooser whose wrapped
        // intent, under EXTRA_INTENT, carries the subject and a text ending in the same link.
        page.findViewById(R.id.tv_code_blue_bt).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小微的寄件码", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "h5/send?uid=13800001111&address_id=1"));
        controller.destroy();
    }

    @Test
    public void withoutASenderAddressItOffersToAddOneAndShowsTheCodeAfter() {
        // A clone is kept so the emptied list can be restored further down.
        JSONArray addresses = (JSONArray) server.list("addresses").clone();
        server.list("addresses").clear();
        ActivityController<QRCodeActivityOld> controller = open(null);
        View page = page(controller.get(), CustomerSendCodeFragment.class);
        // With no address the tab shows its error panel and a toast. The save button is hidden,
        // and the blue button becomes an add-address button that starts UpdateAddressActivity.
        waitFor(() -> page.findViewById(R.id.ll_error_message).getVisibility() == View.VISIBLE);
        assertEquals("请先添加发件地址", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.tv_code_pink_bt).getVisibility());
        assertEquals("添加发件地址", text(page, R.id.tv_code_blue_bt));

        page.findViewById(R.id.tv_code_blue_bt).performClick();
        assertEquals(UpdateAddressActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Restoring the addresses and then pausing and resuming must make the tab show the code
        // again, with the normal button labels.
        server.list("addresses").addAll(addresses);
        controller.pause().resume();
        waitFor(() -> page.findViewById(R.id.ll_error_message).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_code_pink_bt).getVisibility());
        assertEquals("保存图片", text(page, R.id.tv_code_pink_bt));
        assertEquals("分享寄件码", text(page, R.id.tv_code_blue_bt));
        controller.destroy();
    }

    @Test
    public void anAnswerWithoutALinkShowsTheErrorPanelOnBothTabs() {
        // Both endpoints answer with an empty object, which has no link, and both tabs must then
        // show the error panel.
        server.on("vhome/user/customerSendCode", request -> new JSONObject());
        server.on("vhome/user/customerCheckCode", request -> new JSONObject());
        ActivityController<QRCodeActivityOld> controller = open(null);
        View send = page(controller.get(), CustomerSendCodeFragment.class);
        View check = page(controller.get(), CustomerCheckCodeFragment.class);
        waitFor(() -> send.findViewById(R.id.ll_error_message).getVisibility() == View.VISIBLE
                && check.findViewById(R.id.ll_error_message).getVisibility() == View.VISIBLE);
        assertEquals("添加发件地址", text(send, R.id.tv_code_blue_bt));
        controller.destroy();
    }

    @Test
    public void theCheckCodeTabSharesTheFramedCode() throws Exception {
        ActivityController<QRCodeActivityOld> controller = open("1");
        QRCodeActivityOld activity = controller.get();
        // "1" opens the pager on the check tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.qrcode_view_pager)).getCurrentItem());
        View page = page(activity, CustomerCheckCodeFragment.class);
        String checkUrl = server.url() + "h5/check?uid=13800001111";
        assertEquals(checkUrl, shownCode(page));

        // On this tab the pink button opens the share list. Item 2 shares a JPEG that takes its
        // file name from the gallery name below.
        page.findViewById(R.id.tv_code_pink_bt).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("微掌柜收件人查件专用二维码.jpg", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        File saved = ImageUtils.picFilePath(ImageUtils.galleryPath(), "微掌柜收件人查件专用二维码");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap card = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved card is taller than it is wide, so the code is framed rather than saved bare,
        // and it still decodes to the check link.
        assertTrue(card.getHeight() > card.getWidth());
        assertEquals(checkUrl, QrCodes.read(card));
        controller.destroy();
    }
}
