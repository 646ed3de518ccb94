/*
 * Lets the user pick goods from their own goods list in a three-column grid and returns the picked
 * goods to the calling screen. onCreate takes any earlier picks from the "shops" extra, binds the
 * adapter to goodsList, and installs an empty view whose link opens the goods manager. onResume
 * calls loadGoods every time the screen becomes visible, so goods added in the manager appear on
 * return. loadGoods rebuilds goodsList from the server reply and restores checked state and
 * quantity from the earlier picks by matching short names. The click handler closes the screen,
 * resets every check, or returns the checked goods as RESULT_OK under the "choosedGoods" extra.
 */
package com.syvetra.microbusiness.business.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.delivery.adapter.ChooseGoodsAdapter;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsManagerActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @描述 寄件商品选择-弹窗
 */

public class ChooseGoodsActivity extends RxRetrofitBaseActivity{
    @Override
    protected boolean isLoginRequired() {
        return false;
    }
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.reset)
    TextView reset;
    @BindView(R.id.ok)
    TextView ok;

    /**
     * Backing list shared with goodsAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private List<Goods> goodsList = new ArrayList<>();
    /**
     * Replaced in onCreate by the value of the "shops" extra, which is null when the caller passes
     * no such extra.
     */
    private List<Goods> checkedGoods= new ArrayList<>();
    private ChooseGoodsAdapter goodsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_goods);
        // Unchecked cast: the caller must put a Serializable List of Goods under "shops", or
        // nothing at all.
        checkedGoods = (List<Goods>) getIntent().getSerializableExtra("shops");
        rv.setLayoutManager(new GridLayoutManager(context,3));
        // The adapter holds goodsList itself, so later clear and add calls only appear after
        // notifyDataSetChanged.
        goodsAdapter = new ChooseGoodsAdapter(R.layout.item_choose_goods,goodsList);
        rv.setAdapter(goodsAdapter);

        new EmptyViewAttacher().attachRecyclerView(rv, R.layout.empty_choose_goods, new EmptyViewTipsCallback() {
            @Override
            public void tips(EmptyViewHolder holder) {
                TextView tv = (TextView) holder.findView(R.id.tv_goods_list_nodata);
                // Without LinkMovementMethod the ClickableSpan below would not receive taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setText(new SpanUtils().append("没有商品信息，请")
                        .append("添加商品")
                        .setForegroundColor(ContextCompat.getColor(context,R.color.app_main_color))
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // After the user adds goods there and comes back, onResume runs
                                // loadGoods again and the new goods appear.
                                Intent intent=new Intent(context, GoodsManagerActivity.class);
                                startActivity(intent);
                            }
                        })
                        .create());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only once in onCreate, refreshes the grid after the user
        // returns from the goods manager.
        loadGoods();
    }

    private void loadGoods() {
        showProgressDialog("加载中...");
        OrderApi api = new OrderApi();
        Subscription subscription = api.getCommodities()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray array) {
                        // A null or empty reply leaves the current goodsList, its checks and the
                        // grid unchanged.
                        if (array != null && array.size() > 0) {
                            goodsList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                // Entries without a short name are dropped because short_name is
                                // the key used below to restore earlier picks; this also
                                // guarantees getShortName is non-null at the equals call.
                                if (TextUtils.isEmpty(obj.getString("short_name"))) {
                                    continue;
                                }
                                Goods shop = new Goods();
                                shop.setId(obj.getString("id"));
                                shop.setUid(obj.getString("uid"));
                                shop.setShortName(obj.getString("short_name"));
                                shop.setName(obj.getString("name"));
                                shop.setPrice(obj.getString("price"));
                                shop.setWeight(obj.getString("weight"));
                                shop.setImg(obj.getString("img"));
                                shop.setSort(obj.getString("sort"));
                                // Every loaded item starts with quantity 1 and unchecked until it
                                // matches an earlier pick.
                                shop.setNum(1);
                                goodsList.add(shop);
                            }
                            // Restores earlier picks. For example, an earlier pick with short name
                            // "A" and num 0 marks the loaded "A" checked with num 1, and one with
                            // num 3 keeps num 3. If two earlier picks share a short name, the
                            // later one's num wins.
                            for (int i = 0; i < goodsList.size(); i++) {
                                if(checkedGoods==null||checkedGoods.isEmpty()){
                                    continue;
                                }
                                for (int j = 0; j < checkedGoods.size(); j++) {
                                    Goods goods = goodsList.get(i);
                                    Goods checked=checkedGoods.get(j);
                                    if(goods.getShortName().equals(checked.getShortName())){
                                        goods.setChecked(true);
                                        goods.setNum(checked.getNum()<=0?1:checked.getNum());
                                    }
                                }
                            }
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }

                }));
        // Kept in the base class's compositeSubscription rather than dropped, so the request stays
        // tied to the activity's subscriptions.
        compositeSubscription.add(subscription);
    }



    @OnClick({R.id.close, R.id.ok,R.id.reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.reset:
                // Reset only changes the in-memory list: every item is unchecked and set back to
                // quantity 1. Nothing is returned until ok is pressed.
                for (Goods goods : goodsList) {
                    goods.setChecked(false);
                    goods.setNum(1);
                }
                goodsAdapter.notifyDataSetChanged();
                break;
            case R.id.ok:
                // Collects the checked items in grid order. With none checked, a toast is shown
                // and the screen stays open.
                List<Goods> choosedGoods = new ArrayList<>();
                for (Goods goods : goodsList) {
                    if(goods.isChecked()){
                        choosedGoods.add(goods);
                    }
                }
                if(choosedGoods.isEmpty()){
                    showToast("请至少选择一项商品");
                    return;
                }
                Intent intent = new Intent();
                // The list is an ArrayList, which is Serializable, so the cast succeeds. The Goods
                // elements themselves must also be serializable for the extra to be written.
                intent.putExtra("choosedGoods",(Serializable)choosedGoods);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }

    }

}
