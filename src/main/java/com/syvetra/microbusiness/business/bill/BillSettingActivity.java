/*
 * Edits one bill template in one of two modes, chosen by the IS_ADD_KEY extra. In add mode the
 * user picks an express brand through ExpressCompanyListActivity and a sender province from a
 * dialog. The user then adds receiving provinces, and each one opens SettingMouldActivity to save
 * its prices. In edit mode the passed BillListEntry fills a read-only header, and its addresses
 * become tappable rows. brandId gates every receiving-province action and the reload in onResume,
 * which fetches the template list again and swaps in the matching entry as bill. The save button
 * sends nothing itself; it only checks for a brand and saved addresses before closing.
 */
package com.syvetra.microbusiness.business.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.bill.entry.BillListEntry;
import com.syvetra.microbusiness.business.bill.entry.BillListEntry.AddressBean;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.AreaItem;
import com.syvetra.microbusiness.business.query.ExpressCompanyListActivity;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AreaDataUtils;
import com.syvetra.microbusiness.utils.ImageLoader;
import com.syvetra.microbusiness.utils.emptyview.ItemBinder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.ViewAdderHelper;
import com.syvetra.microbusiness.view.ListPickerDialog;

import java.util.List;

import rx.functions.Action1;

/**
 * 对账单模板设置页
 */
public class BillSettingActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.iv_title_back1)
    ImageView ivTitleBack1;
    @BindView(R.id.tv_title_desc1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more1)
    TextView tvTitleMore1;
    @BindView(R.id.brand_img)
    ImageView brandImg;
    @BindView(R.id.brand_name)
    TextView brandName;
    @BindView(R.id.brand_arrow)
    ImageView brandArrow;
    @BindView(R.id.add_brand)
    LinearLayout addBrand;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.send_arrow)
    ImageView sendArrow;
    @BindView(R.id.add_send_address)
    LinearLayout addSendAddress;
    @BindView(R.id.add_receive)
    LinearLayout addReceive;
    @BindView(R.id.receive_layout)
    LinearLayout receiveLayout;
    @BindView(R.id.more_img)
    ImageView moreImg;
    /**
     * Fixed in onCreate from the launching intent; false when the extra is missing.
     */
    private boolean isAdd;
    public static final String IS_ADD_KEY = "isAdd";
    /**
     * Request code for the brand picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_BRAND = 1012;
    /**
     * Null in add mode until loadTemplate finds the saved template. In edit mode it starts as the
     * parcel from the list page and is replaced by each reload.
     */
    private BillListEntry bill;
    /**
     * What SettingMouldActivity adds a province to: the picked company's brand, or in edit mode
     * the template's id, which the server takes for its brand.
     */
    private String brandId;
    /**
     * Set only in onActivityResult, together with brandId, so in add mode a non-null brandId means
     * this is non-null too, as loadTemplate needs.
     */
    private ExpressCompany company;
    /**
     * A field rather than a local because the lambda passed to the dialog's own constructor must
     * reach the dialog to dismiss it.
     */
    private ListPickerDialog<AreaItem> provincePicker;


    /**
     * The bundle must carry IS_ADD_KEY, and in edit mode a BillListEntry under "bill", because
     * initView dereferences bill when the flag is false.
     */
    public static void turnTo(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BillSettingActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_setting);
        // A missing flag means edit mode, so a caller must pass true explicitly to add.
        isAdd = getIntent().getBooleanExtra(IS_ADD_KEY, false);
        if (!isAdd) {
            bill = getIntent().getParcelableExtra("bill");
        }
        initView();
    }

    private void initView() {
        tvTitleDesc1.setText(isAdd ? "添加新模板" : bill.getBrand());
        tvTitleMore1.setVisibility(View.VISIBLE);
        if (isAdd) {
            tvTitleMore1.setText("保存");
            tvTitleMore1.setVisibility(View.VISIBLE);
            moreImg.setVisibility(View.GONE);
        } else {
            // Edit mode swaps the text save button for more_img, which opens the province picker
            // to add another receiving province.
            tvTitleMore1.setVisibility(View.GONE);
            moreImg.setVisibility(View.VISIBLE);
            brandName.setText(bill.getBrand());
            name.setText(bill.getSendProvince());
            brandId = bill.getTemplateId();
        }

        sendArrow.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        brandArrow.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        // Brand and sender province can be changed only in add mode; a disabled row does not
        // deliver taps to onViewClicked.
        addBrand.setEnabled(isAdd);
        addSendAddress.setEnabled(isAdd);
        if (!isAdd) {
            showAddressRows();
        }
    }

    private void showAddressRows() {
        // Cleared first because loadTemplate calls this again after each reload, and rows would
        // otherwise pile up.
        receiveLayout.removeAllViews();
        if (bill != null) {
            // One row per address of the bill. Each row opens SettingMouldActivity
            // for that address.
            ViewAdderHelper.addViewsWithoutClick(receiveLayout, R.layout.item_recieve_address,
                    bill.getAddress(), new ItemBinder<AddressBean>() {

                        @Override
                        public void bindView(EmptyViewHolder holder, int position, final AddressBean address) {
                            holder.setText(R.id.province, address.getProvince())
                                    .setText(R.id.weight, buildPriceText(address))
                                    .setOnClickListener(R.id.root, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(context,SettingMouldActivity.class);
                                            intent.putExtra("entry",address);
                                            startActivity(intent);
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * For example, a first price of 10 and a continuing price of 2 give "首重10元/kg，续重2元/kg"; the
     * values are joined as returned, without number formatting.
     */
    private String buildPriceText(AddressBean address) {
        return "首重" + address.getFirstPrice() + "元/kg，续重" + address.getContinuePrice() + "元/kg";
    }

    /**
     * Back from SettingMouldActivity, the template is read again so its rows show what was saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // In add mode a null brandId means no province can have been saved yet, since adding one
        // requires it. In edit mode this also runs on first open and replaces the passed bill with
        // fresh data.
        if (brandId != null) {
            loadTemplate();
        }
    }

    private void loadTemplate() {
        compositeSubscription.add(new OrderApi().tempList().subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray o) {
                // The same string round-trip as on the list page, turning the untyped array into
                // BillListEntry objects.
                List<BillListEntry> entries = JSONArray.parseArray(JSONArray.toJSONString(o), BillListEntry.class);
                for (BillListEntry entry : entries) {
                    // Add mode matches the picked company's display name against the entry's
                    // brand, and edit mode matches by template id. The loop does not stop at a
                    // match, so with several matches the last one ends up as bill.
                    if (isAdd ? company.getName().equals(entry.getBrand()) : bill.getTemplateId().equals(entry.getTemplateId())) {
                        bill = entry;
                        showAddressRows();
                    }
                }
            }
        })));
    }

    private void pickProvince(final ListPickerDialog.ClickListener<AreaItem> listener) {
        // Builds a new dialog on every call over AreaDataUtils.getAllProInfoStrs(), showing each
        // AreaItem's name; a pick dismisses the dialog and then hands the item to listener.
        provincePicker = new ListPickerDialog<>(context, AreaDataUtils.getAllProInfoStrs(),
                (helper, item, position) -> helper.setText(R.id.tv, item.getName()),
                (item, position) -> {
                    provincePicker.dismiss();
                    listener.onClick(item, position);
                });
        provincePicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the brand picker is handled; any other result, or a null
        // company extra, leaves the current brand in place.
        if (requestCode == REQUEST_CODE_BRAND && resultCode == 100) {
            ExpressCompany company = (ExpressCompany) data.getSerializableExtra("company");
            if (company != null) {
                this.company = company;
                // brandId takes the company's brand code, which new provinces are saved under,
                // while the name shown here and matched in loadTemplate is company.getName().
                brandId = company.getBrand();
                brandName.setText(company.getName());
                ImageLoader.GlideUrlToImg(context, company.getLogo_link(), brandImg);
            }
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @OnClick({R.id.iv_title_back1, R.id.tv_title_more1, R.id.add_brand, R.id.add_send_address, R.id.add_receive, R.id.more_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back1:
                finish();
                break;
            case R.id.tv_title_more1:
                // Each receiving province is kept by SettingMouldActivity as it is saved.
                if (brandId == null) {
                    showToast("请先选择快递品牌");
                } else if (bill == null || bill.getAddress().isEmpty()) {
                    showToast("请添加收件省份");
                } else {
                    showToast("保存成功");
                    finish();
                }
                break;
            case R.id.add_brand:
                Intent intent = new Intent(context, ExpressCompanyListActivity.class);
                intent.putExtra("num", "");
                startActivityForResult(intent, REQUEST_CODE_BRAND);
                break;
            case R.id.add_send_address:
                // The sender province lives only in the name view's text; it is read from there
                // when a receiving province is added.
                pickProvince((item, position) -> name.setText(item.getName()));
                break;
            case R.id.add_receive:
            case R.id.more_img:
                // Both the add row and more_img need a brand, since the new province is saved
                // under brandId.
                if (brandId == null) {
                    showToast("请先选择快递品牌");
                    break;
                }
                // The sender province is read from the name view at this moment, so changing it
                // later does not affect provinces already opened.
                pickProvince((item, position) -> startActivity(new Intent(context, SettingMouldActivity.class)
                        .putExtra("brandId", brandId).putExtra("province", item.getName())
                        .putExtra("sendProvince", name.getText().toString())));
                break;
        }
    }
}
