/*
 * Shows the tracking lines for one waybill. The company and the waybill number arrive as Intent
 * extras, and the screen closes at once if either is missing. Once the header is filled, the
 * company's brand code and the number are sent to OrderApi.expressTrack, and the JSON objects
 * under "list" fill a shared list that the adapter renders. An attached empty view covers the case
 * where no lines come back.
 */
package com.syvetra.microbusiness.business.query;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.TextFormatUtils;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking of one waybill: "company" (ExpressCompany) and "delivery_number", newest line first.
 */
public class FindWaybillResultActivity extends RxRetrofitBaseActivity {

    /**
     * This list is shared with the adapter. Each entry is a raw JSONObject read for its "info" and
     * "time" keys, with no typed bean in between.
     */
    private final List<JSONObject> traces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_waybill_result);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("物流详情");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        ExpressCompany company = (ExpressCompany) getIntent().getSerializableExtra("company");
        String number = getIntent().getStringExtra("delivery_number");
        // Both extras are needed: the company supplies the brand code for the request and the name
        // for the header. Without the return, the code below would run on a null company.
        if (company == null || number == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_waybill_company)).setText(TextFormatUtils.formatString(company.getName()));
        ((TextView) findViewById(R.id.tv_waybill_no)).setText(number);

        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A line lacking "info" or "time" gets null from getString for that text view.
        BaseQuickAdapter<JSONObject> adapter = new BaseQuickAdapter<JSONObject>(R.layout.item_waybill_trace, traces) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_trace_info, item.getString("info"))
                        .setText(R.id.tv_trace_time, item.getString("time"));
            }
        };
        list.setAdapter(adapter);
        // The empty view shows the no-information tip while the list has no rows, which covers
        // both an empty reply and a reply with no list.
        new EmptyViewAttacher().attachRecyclerView(list, R.layout.layout_empty_view,
                holder -> ((TextView) holder.findView(R.id.tips)).setText("暂无物流信息"));

        showProgressDialog("查询中...");
        // The request is keyed by the company's brand code, not its display name.
        compositeSubscription.add(new OrderApi().expressTrack(company.getBrand(), number)
                .subscribe(newSubscriber((JSONObject data) -> {
                    // A null reply or a missing "list" key leaves traces empty. The adapter is
                    // still notified, so the empty view appears. Lines are kept in the order the
                    // server sends; nothing here re-sorts them.
                    JSONArray lines = data == null ? null : data.getJSONArray("list");
                    if (lines != null) {
                        traces.addAll(lines.toJavaList(JSONObject.class));
                    }
                    adapter.notifyDataSetChanged();
                })));
    }
}
