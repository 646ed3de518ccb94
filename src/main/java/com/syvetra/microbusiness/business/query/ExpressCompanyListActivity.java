/*
 * A picker that loads express companies from OrderApi into a list. A tap returns the chosen
 * ExpressCompany to the calling screen. The adapter and the response callback share the companies
 * list: the callback fills it, and the click handler indexes into it.
 */
package com.syvetra.microbusiness.business.query;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;
import com.syvetra.microbusiness.http.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick an express company: returns 100 with "company".
 */
public class ExpressCompanyListActivity extends RxRetrofitBaseActivity {

    /**
     * The adapter is built on this exact list instance, so adding to it and then calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private final List<ExpressCompany> companies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_company_list);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("选择快递公司");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<ExpressCompany> adapter = new BaseQuickAdapter<ExpressCompany>(R.layout.item_list_picker, companies) {
            @Override
            protected void convert(BaseViewHolder helper, ExpressCompany item) {
                helper.setText(R.id.tv, item.getName());
            }
        };
        // The position indexes the shared companies list directly, which holds because rows and
        // list entries stay one to one.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // The result code is 100, not RESULT_OK, so the caller must check for 100.
            // ExpressCompany is Serializable, which is what lets it travel as the "company" extra.
            setResult(100, new Intent().putExtra("company", companies.get(position)));
            finish();
        });
        list.setAdapter(adapter);
        showProgressDialog("加载中...");
        // fastjson's toJavaList binds each array element to an ExpressCompany by property name, so
        // keys such as brand and logo_link fill the matching fields.
        compositeSubscription.add(new OrderApi().expressCompanyList().subscribe(newSubscriber((JSONArray data) -> {
            companies.addAll(data.toJavaList(ExpressCompany.class));
            adapter.notifyDataSetChanged();
        })));
    }
}
