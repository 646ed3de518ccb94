/*
 * Drives the real-name verification screen against the test server from AppTest: photographing
 * both sides of an ID card, waiting for the read fields, picking a sex and submitting.
 * openAndReadTheCard is the setup both tests start from; it calls photograph twice, which answers
 * the camera intent by writing a blank JPEG where the photo is expected. The first test checks the
 * stored record and the status screen started next; the second checks that bad input is refused on
 * the device without a server call.
 */
package com.syvetra.microbusiness.business.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class AuthActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The looper is drained first so work posted by the previous step, such as a dialog or a read
     * result, has run before the tap.
     */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Taps the card side, picks 拍照 and takes a photo of the card with the camera. */
    private static void photograph(AuthActivity activity, int side, String file) throws IOException {
        click(activity, side);
        // The first choice of the source picker dialog is the camera path, which is what starts
        // the capture intent checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_first).performClick();
        // The capture intent is kept so the same intent can be answered with a result below.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The result carries no data intent, so the blank 120 x 76 JPEG is written at this path
        // before the result is delivered.
        File photo = new File(Environment.getExternalStorageDirectory(), "microBusiness/" + file);
        ImageIO.write(new BufferedImage(120, 76, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    private AuthActivity openAndReadTheCard() throws IOException {
        loggedIn();
        // Camera and storage permissions are granted before the activity starts so no permission
        // request interrupts the capture flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertEquals("实名认证", text(activity, R.id.tv_title_desc1));
        // Submit starts disabled and is asserted enabled only after both sides have been read.
        assertFalse(activity.findViewById(R.id.commit).isEnabled());
        photograph(activity, R.id.face_layout, "face.jpg");
        // The card fields arrive asynchronously after each photo, so the test polls for the name
        // and later for the validity dates before reading the rest.
        waitFor(() -> "张三".equals(text(activity, R.id.name)));
        photograph(activity, R.id.back_layout, "back.jpg");
        waitFor(() -> "2015.01.01-2035.01.01".equals(text(activity, R.id.date)));
        assertEquals("110101199001011234", text(activity, R.id.id));
        assertEquals("1990-01-01", text(activity, R.id.birth));
        assertEquals("北京市公安局东城分局", text(activity, R.id.gov));
        assertTrue(activity.findViewById(R.id.commit).isEnabled());
        return activity;
    }

    @Test
    public void verifiesWithBothSidesOfTheIdCard() throws IOException {
        AuthActivity activity = openAndReadTheCard();
        // The sex choice is a popup window, not a dialog, so it is reached through the
        // application's latest popup.
        click(activity, R.id.sex);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.female).performClick();
        assertEquals("女", text(activity, R.id.sex));
        click(activity, R.id.commit);
        waitFor(activity::isFinishing);

        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The new record is read at index 1 of the server's realNames list.
        JSONObject record = server.list("realNames").getJSONObject(1);
        assertEquals("13800001111", record.getString("mobile"));
        assertEquals("女", record.getString("sex"));
        // Dates are sent without separators: the shown 1990-01-01 is stored as 19900101, and the
        // end of 2015.01.01-2035.01.01 as 20350101.
        assertEquals("19900101", record.getString("birth_date"));
        assertEquals("20350101", record.getString("end_date"));
        // face_source and back_source must be the ids of the uploaded images in upload order,
        // front first.
        assertEquals(server.list("idCardImages").getJSONObject(0).getString("id"), record.getString("face_source"));
        assertEquals(server.list("idCardImages").getJSONObject(1).getString("id"), record.getString("back_source"));

        // Finishing also started the status screen; its intent is fed into a fresh activity to
        // check what it shows.
        Intent status = shadowOf(activity).getNextStartedActivity();
        AuthStatusActivity statusActivity = Robolectric.buildActivity(AuthStatusActivity.class, status).setup().get();
        waitFor(() -> "已认证".equals(text(statusActivity, R.id.tv_auth_status)));
        assertEquals("姓名：张三", text(statusActivity, R.id.tv_auth_name));
        // The 18-digit number is masked to its first four and last four digits: 1101, ten stars,
        // 1234.
        assertEquals("身份证号：1101**********1234", text(statusActivity, R.id.tv_auth_id));
    }

    @Test
    public void submitIsRefusedWithAnEmptyFieldOrAWrongIdLength() throws IOException {
        AuthActivity activity = openAndReadTheCard();
        ((EditText) activity.findViewById(R.id.address)).setText("");
        // An empty address alone is enough for the refusal toast.
        click(activity, R.id.commit);
        assertEquals("请输入有效的身份证信息", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.address)).setText("北京市东城区示例路1号");
        ((EditText) activity.findViewById(R.id.id)).setText("1101011990");
        // The toast record is cleared so the second assertion proves a new toast with the same
        // text rather than rereading the first.
        ShadowToast.reset();
        click(activity, R.id.commit);
        assertEquals("请输入有效的身份证信息", ShadowToast.getTextOfLatestToast());
        // A 10-digit number instead of 18 is also refused on the device: the set endpoint was
        // never called and the screen stays open.
        assertFalse(server.calls.contains("vhome/waybill/RealName/set"));
        assertFalse(activity.isFinishing());
    }
}
