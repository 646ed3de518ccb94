/*
 * Reuses the goods list screen as a manager. It shows the title action as 添加 and turns on the
 * adapter's default column. It overrides the hooks so that every goods item is listed, a tap opens
 * UpdateGoodsActivity with that item, and the empty-state link opens UpdateGoodsActivity to add
 * one. Setting a default calls setDefaultCommodity and then loadGoods, so the rows show the new
 * default as the server reports it. The inherited onStart reload picks up items added or edited in
 * UpdateGoodsActivity.
 */
package com.syvetra.microbusiness.business.personal.goodsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.adapter.GoodsListAdapter;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.http.api.OrderApi;

import rx.functions.Action1;

/**
 * 商品管理: all the user's goods; "添加" and a tap open UpdateGoodsActivity, "设为默认" makes a goods
 * item the default one that orders start with.
 */
public class GoodsManagerActivity extends GoodsListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first. It sets the layout and creates tv_title_more1 and
        // adapter, which the lines below use.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title_desc1)).setText("商品管理");
        tv_title_more1.setText("添加");
        tv_title_more1.setVisibility(View.VISIBLE);
        tv_title_more1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UpdateGoodsActivity.class));
            }
        });
        // Setting this listener is what makes GoodsListAdapter show the default column at all.
        adapter.setOnDefaultClickListener(new GoodsListAdapter.OnDefaultClickListener() {
            @Override
            public void setDefault(Goods goods) {
                showProgressDialog("设置中...");
                compositeSubscription.add(new OrderApi().setDefaultCommodity(goods.getId()).subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        showToast("已设为默认商品");
                        loadGoods();
                    }
                })));
            }
        });
    }

    @Override
    protected CharSequence emptyTips() {
        return new SpanUtils().append("没有商品信息，请")
                .append("添加商品")
                .setForegroundColor(ContextCompat.getColor(context, R.color.app_main_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startActivity(new Intent(context, UpdateGoodsActivity.class));
                    }
                })
                .create();
    }

    @Override
    protected boolean shows(Goods goods) {
        // Unlike in the picker, goods without a short name are listed too.
        return true;
    }

    @Override
    protected void clickGoods(Goods goods) {
        startActivity(new Intent(context, UpdateGoodsActivity.class).putExtra("goods", goods));
    }
}
