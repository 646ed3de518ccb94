/*
 * Exercises the template editor in its two modes, logging in before each test. Edit mode is given
 * the seeded template as a parcelable, shows its receiving provinces and sends a tapped row or a
 * newly picked province on to SettingMouldActivity. Add mode walks a new template from brand pick
 * through send province to one priced receiving province, running SettingMouldActivity for real
 * against the server, and then saves.
 */
package com.syvetra.microbusiness.business.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.Rows;
import com.syvetra.microbusiness.business.bill.entry.BillListEntry;
import com.syvetra.microbusiness.business.query.ExpressCompanyListActivity;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BillSettingActivityTest extends AppTest {

    @Before
    public void login() {
        loggedIn();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setup drives the activity to resumed; the controller is returned so add mode can pause and
     * resume it around results.
     */
    private ActivityController<BillSettingActivity> open(Intent intent) {
        return Robolectric.buildActivity(BillSettingActivity.class, intent).setup();
    }

    /** The template as the list hands it on, read from the server. */
    private BillListEntry seededBill() {
        JSONObject template = server.list("bill_templates").getJSONObject(0);
        // Round-tripping through JSON text maps the server record onto BillListEntry by field
        // names.
        return JSONObject.parseObject(template.toJSONString(), BillListEntry.class);
    }

    @Test
    public void editModeShowsTheTemplateAndOpensAProvince() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillSettingActivity.class)
                .putExtra("isAdd", false).putExtra("bill", seededBill());
        BillSettingActivity activity = open(intent).get();
        assertEquals("申通快递", text(activity.getWindow().getDecorView(), R.id.tv_title_desc1));
        assertEquals("申通快递", text(activity.getWindow().getDecorView(), R.id.brand_name));
        assertEquals("浙江省", text(activity.getWindow().getDecorView(), R.id.name));
        // In edit mode the more button is offered and the brand can no longer be changed.
        assertTrue(activity.findViewById(R.id.more_img).isShown());
        assertFalse(activity.findViewById(R.id.add_brand).isEnabled());
        LinearLayout rows = activity.findViewById(R.id.receive_layout);
        // The receiving rows are filled from the template list call, so the test waits until that
        // call has been made.
        waitFor(() -> server.calls.contains("vhome/bill/Template/tempList"));
        assertEquals(1, rows.getChildCount());
        assertEquals("上海市", text(rows.getChildAt(0), R.id.province));
        // The weight text shows first price and continue price per kg; the seeded 上海市 row has 8
        // and 2.
        assertEquals("首重8元/kg，续重2元/kg", text(rows.getChildAt(0), R.id.weight));

        rows.getChildAt(0).performClick();
        Intent mould = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingMouldActivity.class.getName(), mould.getComponent().getClassName());
        // A tapped row passes its address bean as entry, carrying address id 711, which is the
        // reprice case in SettingMouldActivityTest.
        BillListEntry.AddressBean entry = mould.getParcelableExtra("entry");
        assertEquals("711", entry.getAddressId());

        // The title's more button adds a receiving province to this template.
        click(activity.findViewById(R.id.more_img));
        // Picking a province from the more button's dialog starts SettingMouldActivity with the
        // template id 701 as brandId and the picked province.
        Rows.withText(Rows.dialogList(), "江苏省").performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals("701", add.getStringExtra("brandId"));
        assertEquals("江苏省", add.getStringExtra("province"));
    }

    @Test
    public void addModeBuildsANewTemplateForThePickedBrand() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillSettingActivity.class).putExtra("isAdd", true);
        ActivityController<BillSettingActivity> controller = open(intent);
        BillSettingActivity activity = controller.get();
        assertEquals("添加新模板", text(activity.getWindow().getDecorView(), R.id.tv_title_desc1));
        click(activity.findViewById(R.id.add_receive));
        // A receiving province needs a brand first, so this tap only shows a toast.
        assertEquals("请先选择快递品牌", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.add_brand));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExpressCompanyListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The brand pick is started for result with request code 1012, and that intent is answered
        // below.
        assertEquals(1012, pick.requestCode);
        ExpressCompany company = new ExpressCompany();
        company.setBrand("yt");
        company.setName("圆通速递");
        company.setLogo_link("");
        controller.pause();
        // The company comes back with result code 100, not RESULT_OK; pause and resume bracket the
        // result as when returning from another screen.
        shadowOf(activity).receiveResult(pick.intent, 100, new Intent().putExtra("company", company));
        controller.resume();
        assertEquals("圆通速递", text(activity.getWindow().getDecorView(), R.id.brand_name));

        click(activity.findViewById(R.id.add_send_address));
        // The send province is picked from the dialog list and shown in the name field.
        Rows.withText(Rows.dialogList(), "浙江省").performClick();
        assertEquals("浙江省", text(activity.getWindow().getDecorView(), R.id.name));

        click(activity.findViewById(R.id.tv_title_more1));
        // Saving with a brand and send province but no receiving province is refused.
        assertEquals("请添加收件省份", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.add_receive));
        Rows.withText(Rows.dialogList(), "广东省").performClick();
        // For a new template the picked brand's code yt is forwarded as brandId.
        Intent mouldIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("yt", mouldIntent.getStringExtra("brandId"));
        // The mould screen runs for real, so its save reaches the server and creates the new
        // template there.
        SettingMouldActivity mould = Robolectric.buildActivity(SettingMouldActivity.class, mouldIntent).setup().get();
        ((EditText) mould.findViewById(R.id.weight)).setText("1");
        ((EditText) mould.findViewById(R.id.first_price)).setText("12");
        ((EditText) mould.findViewById(R.id.second_price)).setText("4");
        click(mould.findViewById(R.id.tv_title_more1));
        waitFor(mould::isFinishing);

        // Pause then resume mirrors coming back from the mould screen; the row list fills only
        // after it, hence the wait.
        controller.pause().resume();
        LinearLayout rows = activity.findViewById(R.id.receive_layout);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("广东省", text(rows.getChildAt(0), R.id.province));
        assertEquals("首重12元/kg，续重4元/kg", text(rows.getChildAt(0), R.id.weight));
        // The new template sits after the seeded one in the server list and holds the brand code,
        // brand name and send province.
        JSONObject template = server.list("bill_templates").getJSONObject(1);
        assertEquals("yt", template.getString("brandId"));
        assertEquals("圆通速递", template.getString("brand"));
        assertEquals("浙江省", template.getString("sendProvince"));

        // Save now succeeds at once: the toast and finishing are checked without waiting.
        click(activity.findViewById(R.id.tv_title_more1));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
