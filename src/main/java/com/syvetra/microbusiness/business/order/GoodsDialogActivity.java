/*
 * Shows a grid of goods fetched from the order API and returns the one the user picks to the
 * calling activity. Each onStart empties the shared goods list and calls loadGoods. loadGoods's
 * subscriber fills that list with only the entries that have a non-empty short_name, then
 * refreshes the adapter, which reads the same list. Tapping a grid item stores it in selectedGoods
 * and commits at once; the commit button runs the same commit with the current selection. A commit
 * returns the goods as the "checkedGoods" extra with result code 100, and the notice text links to
 * the goods manager screen.
 */
package com.syvetra.microbusiness.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.adapter.GoodsAdapter;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsManagerActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.view.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 商品选择对话框：只列出有简称的商品，选中后通过 "checkedGoods" 返回
 */

public class GoodsDialogActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.gv_goods_list)
    GridView gv_goods_list;
    @BindView(R.id.btn_goods_dialog_commit)
    Button btn_goods_dialog_commit;
    @BindView(R.id.circle_progress_view)
    CircleProgressView circle_progress_view;
    @BindView(R.id.tv_goods_dialog_notice)
    TextView tv_goods_dialog_notice;
    @BindView(R.id.tv_goods_list_nodata)
    TextView tv_goods_list_nodata;
    /**
     * Backing list shared with the adapter by reference; onStart clears it and loadGoods fills it,
     * so grid positions index straight into it.
     */
    private List<Goods> goods = new ArrayList<>();
    private GoodsAdapter adapter;
    /**
     * Stays null until a grid item is tapped, and commitSelection returns nothing while it is
     * null.
     */
    private Goods selectedGoods;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_dialog);
        // The adapter gets this same list instance, so later clear or add calls on goods only need
        // notifyDataSetChanged to show up in the grid.
        adapter = new GoodsAdapter(this, this.goods);
        gv_goods_list.setAdapter(adapter);
        gv_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is the index in goods because the adapter is built over that list;
                // a tap both selects and commits, so grid taps need no separate confirm.
                GoodsDialogActivity.this.selectedGoods = GoodsDialogActivity.this.goods.get(position);
                commitSelection();
            }
        });
        btn_goods_dialog_commit.setClickable(false);
        // LinkMovementMethod lets the ClickableSpan below receive taps; without it the edit text
        // would be drawn but would not respond.
        tv_goods_dialog_notice.setMovementMethod(LinkMovementMethod.getInstance());
        // Builds the notice as plain text followed by a colored, clickable segment whose click
        // opens GoodsManagerActivity.
        tv_goods_dialog_notice.setText(new SpanUtils()
                .append("没有简称的商品无法使用，请")
                .append("编辑商品").setForegroundColor(ContextCompat.getColor(this, R.color.app_main_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        jumpTo(GoodsManagerActivity.class);
                    }
                }).create());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing first keeps each onStart reload from appending duplicates of the previous list;
        // the grid is told at once, so it offers no item until the reload fills the list again.
        goods.clear();
        adapter.notifyDataSetChanged();
        loadGoods();
    }

    @OnClick({R.id.btn_goods_dialog_cancel, R.id.btn_goods_dialog_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_goods_dialog_cancel:
                finish();
                // Called right after finish so the exit animation applies to this closing screen;
                // 0 gives the screen underneath no enter animation.
                overridePendingTransition(0, R.anim.dialog_goods_out);
                break;
            case R.id.btn_goods_dialog_commit:
                commitSelection();
                break;
        }
    }

    private void commitSelection() {
        // With nothing selected, for example when commit is pressed before any tap or before the
        // list has loaded, a toast is shown and the dialog stays open.
        if (this.selectedGoods != null) {
            Intent data = new Intent();
            // The caller reads the pick under the key "checkedGoods" along with result code 100.
            data.putExtra("checkedGoods", GoodsDialogActivity.this.selectedGoods);
            setResult(100, data);
            finish();
        } else {
            ToastUtils.show("请重新选择物品信息！");
        }
    }

    private void loadGoods() {
        // Started here and stopped on both the error and the success path below.
        circle_progress_view.startAnimation();
        Subscription subscription = new OrderApi()
                .getCommodities()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        tv_goods_list_nodata.setVisibility(View.VISIBLE);
                        circle_progress_view.endAnimation();
                        circle_progress_view.setVisibility(View.GONE);
                    }
                }).subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray jsonArray) {
                        circle_progress_view.endAnimation();
                        circle_progress_view.setVisibility(View.GONE);
                        // A null or empty array skips the loop and shows the empty-state text
                        // directly.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // 先加到本地，再刷新
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject itemObj = jsonArray.getJSONObject(i);
                                // 过滤掉没有简称的商品
                                if (TextUtils.isEmpty(itemObj.getString("short_name"))) {
                                    continue;
                                }
                                Goods it = new Goods();
                                // Every field is read with getString and stored as a string.
                                it.setId(itemObj.getString("id"));
                                it.setUid(itemObj.getString("uid"));
                                it.setShortName(itemObj.getString("short_name"));
                                it.setName(itemObj.getString("name"));
                                it.setPrice(itemObj.getString("price"));
                                it.setWeight(itemObj.getString("weight"));
                                it.setImg(itemObj.getString("img"));
                                it.setType(itemObj.getString("type"));
                                goods.add(it);
                            }
                            adapter.notifyDataSetChanged();
                            // Checked again after filtering, because a non-empty response can
                            // still leave goods empty; for example, 3 items that all have a blank
                            // short_name add 0 goods and show the empty-state text.
                            tv_goods_list_nodata.setVisibility(goods.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            tv_goods_list_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                }));
        // Registered with the base class's compositeSubscription rather than kept in a field here.
        compositeSubscription.add(subscription);
    }
}
