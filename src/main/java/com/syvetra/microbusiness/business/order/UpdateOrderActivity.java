/*
 * Edits one receiver taken from the launching Intent and hands it back, or asks for its removal,
 * through setResult. onCreate fills the form from the receiver and wires one click listener for
 * five views. Region and goods choices are written into the receiver as soon as they are picked,
 * while the text fields are copied into it only when save is tapped. The save button is enabled
 * only while name, phone, region and address are all non-empty.
 */
package com.syvetra.microbusiness.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.utils.ClickEnabler;
import com.syvetra.microbusiness.utils.TextFormatUtils;
import com.syvetra.microbusiness.view.RegionPicker;

/**
 * 修改收件人: edits one receiver of an order page ("receiverInfos", at "position") or deletes it.
 * Both answer 100 with "position" and "receiver"; a delete also carries "delete" = "OK".
 */
public class UpdateOrderActivity extends RxRetrofitBaseActivity {

    /**
     * Request code for the goods picker; onActivityResult acts only on this code together with
     * result 100.
     */
    private static final int REQUEST_GOODS = 2313;

    /**
     * The object being edited; when the Intent carries none, a new empty one is used, so the form
     * starts blank.
     */
    private ReceiverAddress receiver;
    /**
     * Index of the receiver in the caller's list, -1 when not given; it is sent back unchanged so
     * the caller can find which entry to replace or remove.
     */
    private int position;
    private EditText etName;
    private EditText etPhone;
    private TextView tvRegion;
    private EditText etAddress;
    private EditText etNote;
    private TextView tvGoods;
    private TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_order);
        receiver = (ReceiverAddress) getIntent().getSerializableExtra("receiverInfos");
        if (receiver == null) {
            receiver = new ReceiverAddress();
        }
        position = getIntent().getIntExtra("position", -1);
        ((TextView) findViewById(R.id.tv_title_desc1)).setText("修改收件人");
        tvSave = findViewById(R.id.tv_title_more1);
        tvSave.setText("保存");
        etName = findViewById(R.id.et_receiver_name);
        etPhone = findViewById(R.id.et_receiver_phone);
        tvRegion = findViewById(R.id.tv_receiver_region);
        etAddress = findViewById(R.id.et_receiver_address);
        etNote = findViewById(R.id.et_receiver_note);
        tvGoods = findViewById(R.id.tv_receiver_goods);

        // ClickEnabler watches these four views, leaving the note optional; its callback only
        // switches the save button's state and color.
        ClickEnabler.shouldEnableClick(new ClickEnabler.OnEnableClickListener() {
            @Override
            public void enableClick(boolean enable) {
                showSaveEnabled(enable);
            }
        }, new TextView[]{etName, etPhone, tvRegion, etAddress});
        etName.setText(TextFormatUtils.formatString(receiver.getShipping_name()));
        etPhone.setText(TextFormatUtils.formatString(receiver.getShipping_mobile()));
        showRegion();
        etAddress.setText(TextFormatUtils.formatString(receiver.getShipping_address()));
        etNote.setText(TextFormatUtils.formatString(receiver.getNote()));
        showGoods();
        // Applies the same four-field rule to the prefilled text, so an already complete receiver
        // can be saved at once.
        showSaveEnabled(!TextUtils.isEmpty(etName.getText()) && !TextUtils.isEmpty(etPhone.getText())
                && !TextUtils.isEmpty(tvRegion.getText()) && !TextUtils.isEmpty(etAddress.getText()));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.tv_title_more1:
                        // Only the text fields are copied here, and trimming stores input made
                        // only of spaces as an empty string; region and goods are already in the
                        // receiver.
                        receiver.setShipping_name(etName.getText().toString().trim());
                        receiver.setShipping_mobile(etPhone.getText().toString().trim());
                        receiver.setShipping_address(etAddress.getText().toString().trim());
                        receiver.setNote(etNote.getText().toString().trim());
                        answer(false);
                        break;
                    case R.id.tv_delete_receiver:
                        // Delete skips the copying, so the receiver sent back carries none of the
                        // unsaved text edits.
                        answer(true);
                        break;
                    case R.id.rl_receiver_region:
                        // The picker starts from the receiver's current province, city and
                        // district and writes the choice straight into the receiver.
                        RegionPicker.show(context, receiver.getShipping_province(), receiver.getShipping_city(), receiver.getShipping_district(),
                                new RegionPicker.OnRegionPickedListener() {
                                    @Override
                                    public void picked(String province, String city, String district) {
                                        receiver.setShipping_province(province);
                                        receiver.setShipping_city(city);
                                        receiver.setShipping_district(district);
                                        showRegion();
                                    }
                                });
                        break;
                    case R.id.rl_receiver_goods:
                        startActivityForResult(new Intent(context, GoodsDialogActivity.class), REQUEST_GOODS);
                        overridePendingTransition(R.anim.dialog_goods_in, 0);
                        break;
                }
            }
        };
        // Every id handled in the switch must also be in this array, or its view never gets the
        // listener.
        for (int id : new int[]{R.id.iv_back, R.id.tv_title_more1, R.id.tv_delete_receiver, R.id.rl_receiver_region, R.id.rl_receiver_goods}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    private void answer(boolean delete) {
        // The receiver goes back as a serialized extra, so the caller gets a new object and needs
        // position to locate its entry.
        Intent data = new Intent();
        data.putExtra("position", position);
        data.putExtra("receiver", receiver);
        if (delete) {
            data.putExtra("delete", "OK");
        }
        setResult(100, data);
        finish();
    }

    private void showRegion() {
        tvRegion.setText(TextFormatUtils.formatString(receiver.getShipping_province())
                + TextFormatUtils.formatString(receiver.getShipping_city())
                + TextFormatUtils.formatString(receiver.getShipping_district()));
    }

    private void showGoods() {
        tvGoods.setText(TextUtils.isEmpty(receiver.getPackage_name()) ? "请选择商品" : receiver.getPackage_name());
    }

    private void showSaveEnabled(boolean enable) {
        // A disabled view does not call its click listener, so save cannot run while a required
        // field is empty; the color only mirrors that state.
        tvSave.setEnabled(enable);
        tvSave.setTextColor(ContextCompat.getColor(this, enable ? R.color.gray_1 : R.color.gray_3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOODS && resultCode == 100) {
            // Copies name, price, weight, image and type of the picked goods into the receiver; a
            // missing extra leaves the earlier choice unchanged.
            Goods goods = (Goods) data.getSerializableExtra("checkedGoods");
            if (goods != null) {
                receiver.setPackage_name(goods.getShortName());
                receiver.setPackage_price(goods.getPrice());
                receiver.setPackage_weight(goods.getWeight());
                receiver.setPackage_img(goods.getImg());
                receiver.setOrder_type(goods.getType());
                showGoods();
            }
        }
    }
}
