/*
 * Lists the orders passed in the "order" extra and lets the user check them one by one or all at
 * once. The checked ones are sent to OrderPreparePrintActivity. The orders list is shared by three
 * parts: the adapter renders it, the check-all listener writes the checked flag on every element,
 * and the print click reads that flag back to build the selection. When no orders are passed, the
 * screen closes immediately.
 */
package com.syvetra.microbusiness.business.orderload;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.OrderPreparePrintActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.orderload.adapter.OrderLoadAdapter;
import com.syvetra.microbusiness.view.CheckView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderLoadListActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.iv_title_back_1)
    ImageView ivTitleBack1;
    @BindView(R.id.tv_title_desc_1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more_1)
    TextView tvTitleMore1;
    @BindView(R.id.all_count)
    TextView allCount;
    private OrderLoadAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so flag changes made here appear after
     * notifyDataSetChanged.
     */
    private List<Order> orders;
    @BindView(R.id.print_rv)
    RecyclerView printRv;
    @BindView(R.id.check_view)
    CheckView checkView;
    @BindView(R.id.print)
    TextView print;
    @BindView(R.id.print_layout)
    LinearLayout printLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_load_list);
        // Unchecked cast that assumes the extra is a serialized List of Order. The incoming key is
        // "order", while the outgoing bundle uses "orders".
        orders = (List<Order>) getIntent().getSerializableExtra("order");
        // With a null or empty list nothing is set up and the activity finishes. The return keeps
        // the lines below from building an adapter or count with no data.
        if (orders==null||orders.isEmpty()){
            finish();
            return;
        }
        adapter = new OrderLoadAdapter(R.layout.item_order_load, orders, true);
        printRv.setLayoutManager(new LinearLayoutManager(context));
        printRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.gray_4)
                .build());
        printRv.setAdapter(adapter);
        checkView.setOnCheckListener(new CheckView.OnCheckListener() {
            @Override
            public void onCheck(boolean checked) {
                // Sets every order to the same state. For example, checking the box with 3 orders
                // marks all 3 and overwrites any per-row choices.
                for (Order order : orders) {
                    order.setChecked(checked);
                }
                // Refreshes the whole list because every row may have changed.
                adapter.notifyDataSetChanged();
            }
        });
        // Shows the full number of orders received, not the number checked; for example, 5 orders
        // shows 5 whatever is ticked.
        allCount.setText("共" + orders.size() + "单");
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @OnClick({R.id.iv_title_back_1, R.id.print})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back_1:
                finish();
                break;
            case R.id.print:
                // The new list keeps only checked orders, in their original order. If none are
                // checked, it is empty and is still passed on.
                List<Order> list = new ArrayList<>();
                for (Order order : orders) {
                    if (order.isChecked()) {
                        list.add(order);
                    }
                }
                Bundle bundle = new Bundle();
                // Passes this class's fully qualified name under "from". The ArrayList built above
                // is Serializable, so the cast on the next line succeeds.
                bundle.putString("from", getClass().getName());
                bundle.putSerializable("orders", (Serializable) list);
                jumpTo(OrderPreparePrintActivity.class, bundle);
                break;
        }
    }

}
