/*
 * One form serves both adding and editing goods. A "goods" extra switches the title, pre-fills the
 * four fields and makes save call updateCommodity with that item's id. Without the extra the form
 * starts empty and save calls addCommodity. save trims the inputs, requires a name and a short
 * name, and closes the screen once the server accepts the request. A list screen that started this
 * one then reloads in its own onStart.
 */
package com.syvetra.microbusiness.business.personal.goodsmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ToastUtils;

import rx.Observable;
import rx.functions.Action1;

/**
 * Adds a goods item, or edits the one passed as "goods": name, short name, price and weight.
 */
public class UpdateGoodsActivity extends RxRetrofitBaseActivity {

    private EditText et_goods_name;
    private EditText et_goods_short_name;
    private EditText et_goods_price;
    private EditText et_goods_weight;
    /**
     * Null in add mode. Otherwise it is the item being edited, whose id is sent with the update.
     */
    private Goods goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_goods);
        et_goods_name = findViewById(R.id.et_goods_name);
        et_goods_short_name = findViewById(R.id.et_goods_short_name);
        et_goods_price = findViewById(R.id.et_goods_price);
        et_goods_weight = findViewById(R.id.et_goods_weight);
        goods = (Goods) getIntent().getSerializableExtra("goods");
        ((TextView) findViewById(R.id.tv_title_desc1)).setText(goods == null ? "添加商品" : "编辑商品");
        if (goods != null) {
            et_goods_name.setText(StringUtils.null2Length0(goods.getName()));
            et_goods_short_name.setText(StringUtils.null2Length0(goods.getShortName()));
            et_goods_price.setText(StringUtils.null2Length0(goods.getPrice()));
            et_goods_weight.setText(StringUtils.null2Length0(goods.getWeight()));
        }
        TextView save = findViewById(R.id.tv_title_more1);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void save() {
        String name = et_goods_name.getText().toString().trim();
        String shortName = et_goods_short_name.getText().toString().trim();
        String price = et_goods_price.getText().toString().trim();
        String weight = et_goods_weight.getText().toString().trim();
        // Only name and short name are checked. Price and weight may be left empty and are then
        // sent as empty strings. A missing short name would also keep the item out of the picker,
        // which lists only goods that have one.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(shortName)) {
            showToast("请输入商品名称和简称");
            return;
        }
        showProgressDialog("保存中...");
        OrderApi api = new OrderApi();
        // The choice is made from goods on each save, so an edit always updates the existing item
        // and never creates a new one.
        Observable<JSONObject> request = goods == null
                ? api.addCommodity(name, shortName, price, weight)
                : api.updateCommodity(goods.getId(), name, shortName, price, weight);
        compositeSubscription.add(request.subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                // This code finishes only on success, so after a failed request the form stays
                // with what was typed.
                ToastUtils.show(goods == null ? "保存成功！" : "修改成功！");
                finish();
            }
        })));
    }
}
