/*
 * Lets the user pick which receivers, passed in under the "receivers" extra, get goods chosen in
 * GoodsDialogActivity, then returns the updated list. Rows toggle their own checked flag, a
 * select-all row checks or clears every row, and the choose button is enabled only while at least
 * one row is checked. The allSelected flag is shared by row taps, the select-all row and the
 * initial setup, and it decides which icon the select-all row shows. On result code 100 from the
 * dialog, each checked receiver receives the goods' name, price, weight, image and type. The list
 * goes back under "receiverResult" with code 100, and the screen finishes.
 */
package com.syvetra.microbusiness.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.adapter.ReceiverAddressAdapter;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrdersChooseGoodsActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back1;
    @BindView(R.id.tv_title_desc)
    TextView tv_title_desc1;
    @BindView(R.id.tv_title_more)
    TextView tv_title_more1;

    @BindView(R.id.rv_orders_choose_goods_address)
    RecyclerView rv_orders_choose_goods_address;

    @BindView(R.id.iv_orders_goods_select_all)
    ImageView iv_orders_goods_select_all;

    @BindView(R.id.tv_orders_goods_choose)
    TextView tv_orders_goods_choose;
    /**
     * True while every receiver is checked; row taps and the select-all row keep it up to date.
     */
    private boolean allSelected;


    private ReceiverAddressAdapter adapter;
    private List<ReceiverAddress> receivers;
    private List<ReceiverAddress> tempAddresses = new ArrayList<>();
    private List<ReceiverAddress> addressCache = new ArrayList<>();
    /**
     * Request code matched in onActivityResult to recognise the goods dialog's reply.
     */
    private static final int GOODS_REQUEST_CODE = 2313;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_choose_goods);

        tv_title_desc1.setText("选择商品类型");
        tv_title_more1.setVisibility(View.GONE);

        // The choose button starts disabled; the branches below enable it once receivers are
        // present.
        tv_orders_goods_choose.setClickable(false);


        // If the extra is missing, receivers stays null: no adapter is created, and the select-all
        // and choose state below is never set up.
        receivers = (List<ReceiverAddress>) getIntent().getSerializableExtra("receivers");

        if (receivers != null) {
            adapter = new ReceiverAddressAdapter(receivers);
            rv_orders_choose_goods_address.setLayoutManager(new LinearLayoutManager(this));
            rv_orders_choose_goods_address.setAdapter(adapter);

            // Each tap flips one row and recounts every row. With 3 rows all checked, unticking
            // one gives 2 of 3: allSelected becomes false and the icon shows unselected, but the
            // button stays enabled because 2 > 0. Unticking all 3 greys and disables it.
            adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                ReceiverAddress receiverAddress = receivers.get(position);
                receiverAddress.setChecked(!receiverAddress.isChecked());

                adapter.notifyDataSetChanged();

                //判断selectAll图标是否勾选
                int checkedCount = countChecked();
                allSelected = checkedCount == receivers.size();
                iv_orders_goods_select_all.setImageResource(checkedCount == receivers.size() ? R.drawable.global_selected : R.drawable.global_unselected);

                tv_orders_goods_choose.setBackgroundColor(ContextCompat.getColor(OrdersChooseGoodsActivity.this, checkedCount > 0 ? R.color.app_main_color : R.color.gray_3));
                tv_orders_goods_choose.setClickable(checkedCount > 0);
            });

            // A single receiver is checked automatically, and the goods dialog opens at once
            // without waiting for a tap on the choose button.
            if (receivers.size() == 1) {
                allSelected = true;
                setAllChecked(allSelected);
                iv_orders_goods_select_all.setImageResource(allSelected ? R.drawable.global_selected : R.drawable.global_unselected);

                // allSelected was just set to true, so this picks the main colour and enables the
                // button.
                tv_orders_goods_choose.setBackgroundColor(ContextCompat.getColor(OrdersChooseGoodsActivity.this, !allSelected ? R.color.gray_3 : R.color.app_main_color));
                tv_orders_goods_choose.setClickable(allSelected);

                Intent intent = new Intent(OrdersChooseGoodsActivity.this, GoodsDialogActivity.class);
                intent.putExtra("from", "OrdersChooseGoodsActivity");
                startActivityForResult(intent, GOODS_REQUEST_CODE);
                overridePendingTransition(R.anim.dialog_goods_in, 0);
            } else {
                // With several receivers, every row starts checked and the choose button starts
                // enabled.
                allSelected = true;
                setAllChecked(true);
                iv_orders_goods_select_all.setImageResource(R.drawable.global_selected);

                tv_orders_goods_choose.setBackgroundColor(ContextCompat.getColor(OrdersChooseGoodsActivity.this, R.color.app_main_color));
                tv_orders_goods_choose.setClickable(true);
            }


        }

    }


    @OnClick({R.id.iv_title_back, R.id.rl_orders_goods_select_all, R.id.tv_orders_goods_choose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            // Select-all flips from the current flag, not from the rows. After row taps leave 2 of
            // 3 checked (allSelected false), one tap checks all three. The button's enabled state
            // follows the flag only, so clearing all disables it.
            case R.id.rl_orders_goods_select_all:
                this.allSelected = !this.allSelected;
                setAllChecked(this.allSelected);
                iv_orders_goods_select_all.setImageResource(this.allSelected ? R.drawable.global_selected : R.drawable.global_unselected);

                tv_orders_goods_choose.setBackgroundColor(ContextCompat.getColor(OrdersChooseGoodsActivity.this, allSelected ? R.color.app_main_color : R.color.gray_3));
                tv_orders_goods_choose.setClickable(allSelected);

                break;
            case R.id.tv_orders_goods_choose:
                // Same launch as the single-receiver path in onCreate; the dialog's answer comes
                // back through onActivityResult.
                Intent intent = new Intent(OrdersChooseGoodsActivity.this, GoodsDialogActivity.class);
                intent.putExtra("from", "OrdersChooseGoodsActivity");
                startActivityForResult(intent, GOODS_REQUEST_CODE);
                overridePendingTransition(R.anim.dialog_goods_in, 0);
                break;
        }

    }

    /**
     * 全选 全不选
     */
    private void setAllChecked(boolean all) {
        // A null or empty list leaves the checked flags untouched and only refreshes the adapter,
        // which is absent when the screen was opened without receivers.
        if (receivers != null && receivers.size() > 0) {
            for (ReceiverAddress receiverAddress : receivers) {
                receiverAddress.setChecked(all);
            }
        }

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * 统计选中数量
     */
    private int countChecked() {
        // A null or empty list counts as 0, which greys out the choose button.
        int checkedCount = 0;
        if (receivers != null && receivers.size() > 0) {
            for (ReceiverAddress receiverAddress : receivers) {
                if (receiverAddress.isChecked()) checkedCount++;
            }
        }

        return checkedCount;
    }

    /**
     * Copies the goods onto checked rows only; unchecked rows keep whatever goods they already
     * had. It relies on adapter being non-null, which holds whenever receivers is non-null because
     * onCreate sets both together.
     */
    private void fillGoodsInfo(Goods lastGoods) {
        for (ReceiverAddress receiverAddress : receivers) {
            if (receiverAddress.isChecked()) {
                receiverAddress.setPackage_name(lastGoods.getShortName());
                receiverAddress.setPackage_price(lastGoods.getPrice());
                receiverAddress.setPackage_weight(lastGoods.getWeight());
                receiverAddress.setPackage_img(lastGoods.getImg());
                receiverAddress.setOrder_type(lastGoods.getType());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 is handled. Any other reply leaves this screen open with its
        // selection as it was.
        if (requestCode == GOODS_REQUEST_CODE && resultCode == 100) {
            // The screen is about to finish, so the back arrow is hidden and the choose button is
            // greyed and made unclickable to stop another dialog from starting.
            iv_title_back1.setVisibility(View.GONE);

            tv_orders_goods_choose.setBackgroundColor(ContextCompat.getColor(OrdersChooseGoodsActivity.this, R.color.gray_3));
            tv_orders_goods_choose.setClickable(false);

            //填充商品到收件人信息
            Goods lastGoods = (Goods) data.getSerializableExtra("checkedGoods");
            // If no goods came back, the receivers are still returned, with their goods fields
            // unchanged; without the receivers extra there is nothing to fill.
            if (lastGoods != null && receivers != null) fillGoodsInfo(lastGoods);


            Intent intent = new Intent();
            // The same list objects, changed in place by fillGoodsInfo, are returned; if the
            // "receivers" extra was missing, the extra is null.
            intent.putExtra("receiverResult", (Serializable) receivers);
            setResult(100, intent);
            finish();
        }
    }
}
