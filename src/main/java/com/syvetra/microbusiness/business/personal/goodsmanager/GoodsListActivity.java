/*
 * Lists the user's goods from OrderApi.getCommodities and, acting as a picker, returns the tapped
 * item to the caller. The goods list is the adapter's backing list. loadGoods clears and refills
 * it on every start, keeping only the items that shows accepts. The empty layout's text comes from
 * emptyTips. emptyTips, shows, clickGoods and loadGoods are protected hooks, so a subclass can
 * reuse this screen with a different filter, tap action and empty-state link.
 */
package com.syvetra.microbusiness.business.personal.goodsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.adapter.GoodsListAdapter;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Picker: lists the user's goods; a tap returns that goods item with result code 100 under
 * "choosedGoods".
 */
public class GoodsListActivity extends RxRetrofitBaseActivity {

    protected RecyclerView rv_goods;
    /**
     * Hidden in the picker and kept as a field so that a subclass can show it and give it an
     * action.
     */
    protected TextView tv_title_more1;
    /**
     * Shared with the adapter, so it is filled in place and never replaced.
     */
    protected final List<Goods> goodsList = new ArrayList<>();
    protected GoodsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ((TextView) findViewById(R.id.tv_title_desc1)).setText("选择商品");
        tv_title_more1 = findViewById(R.id.tv_title_more1);
        tv_title_more1.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_goods = findViewById(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsListAdapter(goodsList);
        rv_goods.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes goodsList directly, matching the adapter's rows because
                // both use the same list.
                clickGoods(goodsList.get(position));
            }
        });
        // The tips callback fills the attached empty layout's text from emptyTips, so subclasses
        // change only that method.
        new EmptyViewAttacher().attachRecyclerView(rv_goods, R.layout.empty_choose_goods, new EmptyViewTipsCallback() {
            @Override
            public void tips(EmptyViewHolder holder) {
                TextView tv = (TextView) holder.findView(R.id.tv_goods_list_nodata);
                // LinkMovementMethod is what makes the ClickableSpan in the tips respond to taps.
                // Without it the link text cannot be tapped.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setText(emptyTips());
            }
        });
    }

    /** The empty list's text: a link to the goods manager to add goods. */
    protected CharSequence emptyTips() {
        return new SpanUtils().append("没有商品信息，请")
                .append("添加商品")
                .setForegroundColor(ContextCompat.getColor(context, R.color.app_main_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startActivity(new Intent(context, GoodsManagerActivity.class));
                    }
                })
                .create();
    }

    /** The picker lists only goods with a short name, as the other goods pickers do. */
    protected boolean shows(Goods goods) {
        return !TextUtils.isEmpty(goods.getShortName());
    }

    protected void clickGoods(Goods goods) {
        Intent intent = new Intent();
        intent.putExtra("choosedGoods", goods);
        // The result is sent with code 100, not RESULT_OK, so a caller has to match on 100.
        setResult(100, intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start so goods added or edited on other screens show on return.
        loadGoods();
    }

    protected void loadGoods() {
        showProgressDialog("加载中...");
        compositeSubscription.add(new OrderApi().getCommodities().subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray array) {
                goodsList.clear();
                // A null array is treated as empty. The loop runs zero times, and the already
                // cleared list empties the screen.
                for (int i = 0; array != null && i < array.size(); i++) {
                    Goods goods = toGoods(array.getJSONObject(i));
                    // Example: of three goods, one with an empty short name, two are listed here.
                    // GoodsManagerActivity's shows keeps all three.
                    if (shows(goods)) {
                        goodsList.add(goods);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        })));
    }

    /**
     * Maps one server object to Goods by snake_case keys. A missing key leaves that field null. It
     * is static and package-private, so other classes in this package can use the same mapping.
     */
    static Goods toGoods(JSONObject obj) {
        Goods goods = new Goods();
        goods.setId(obj.getString("id"));
        goods.setUid(obj.getString("uid"));
        goods.setShortName(obj.getString("short_name"));
        goods.setName(obj.getString("name"));
        goods.setPrice(obj.getString("price"));
        goods.setWeight(obj.getString("weight"));
        goods.setImg(obj.getString("img"));
        goods.setType(obj.getString("type"));
        goods.setSort(obj.getString("sort"));
        return goods;
    }
}
