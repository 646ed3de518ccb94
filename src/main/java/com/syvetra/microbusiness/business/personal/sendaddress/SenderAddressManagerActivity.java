/*
 * Loads the user's sender addresses into an editable list and handles the adapter's edit and
 * delete callbacks. onStart empties addresses and calls loadAddresses, which appends each parsed
 * entry in server order. Edit opens UpdateAddressActivity with the address; delete passes through
 * clickDelete, a confirmation dialog and then deleteAddress. The order sender saved by
 * AccountUtils is cleared when the server returns no addresses, or when the deleted address
 * matches it by both id and uid.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.adapter.SenderAddressManagerAdapter;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Lets the user add, edit or delete saved sender addresses. It shares its layout with
 * SenderAddressListActivity but hides the search box and the slider, which only the picker uses.
 */
public class SenderAddressManagerActivity extends RxRetrofitBaseActivity implements SenderAddressManagerAdapter.OnAddressActionListener {

    @BindView(R.id.rv_sender_address)
    RecyclerView rv_sender_address;

    @BindView(R.id.tv_title_desc1)
    TextView tv_title_desc1;

    @BindView(R.id.tv_title_more1)
    TextView tv_title_more1;

    private SenderAddressManagerAdapter adapter;

    /**
     * Shared by reference with SenderAddressManagerAdapter, so it is changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<SenderAddress> addresses = new ArrayList<>();

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender_address_manager);

        tv_title_desc1.setText("发货地址");
        tv_title_more1.setText("添加");
        tv_title_more1.setVisibility(View.VISIBLE);
        // Looked up by id because this class binds neither view as a field.
        findViewById(R.id.et_search).setVisibility(View.GONE);
        findViewById(R.id.slider).setVisibility(View.GONE);
        // Adding opens UpdateAddressActivity with no extra, while clickEdit passes the address to
        // edit.
        tv_title_more1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UpdateAddressActivity.class));
            }
        });

        adapter = new SenderAddressManagerAdapter(addresses);

        rv_sender_address.setLayoutManager(new LinearLayoutManager(this));
        rv_sender_address.setAdapter(adapter);
        // The adapter reports edit and delete taps back through clickEdit and clickDelete.
        adapter.setOnAddressActionListener(SenderAddressManagerActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // loadAddresses appends, so the list is emptied first; this also makes a return from
        // UpdateAddressActivity show fresh data.
        addresses.clear();
        adapter.notifyDataSetChanged();
        loadAddresses();
    }

    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void loadAddresses() {
        showProgressDialog("加载中...");
        // Same request and field parsing as the picker, but with no index letters, sorting or
        // search copy; rows keep the order of the response.
        Subscription subscription = new OrderApi().getAddressLists().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                rv_sender_address.setVisibility(View.GONE);
            }
        }).subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray jsonArray) {
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SenderAddress senderAddress = new SenderAddress();
                        senderAddress.setId(jsonObject.getString("id"));
                        senderAddress.setUid(jsonObject.getString("uid"));
                        senderAddress.setShipper(jsonObject.getString("shipper"));
                        senderAddress.setShipper_mobile(jsonObject.getString("shipper_mobile"));
                        senderAddress.setShipper_province(jsonObject.getString("shipper_province"));
                        senderAddress.setShipper_city(jsonObject.getString("shipper_city"));
                        senderAddress.setShipper_district(jsonObject.getString("shipper_district"));
                        senderAddress.setShipper_address(jsonObject.getString("shipper_address"));
                        senderAddress.setSort(jsonObject.getString("sort"));
                        senderAddress.setIs_bind(jsonObject.getString("is_bind"));

                        addresses.add(senderAddress);
                    }
                    adapter.notifyDataSetChanged();
                    rv_sender_address.setVisibility(View.VISIBLE);
                } else {
                    // With no addresses on the server, any remembered order sender is dropped as
                    // well.
                    AccountUtils.saveOrderSenderInfo(null);
                    rv_sender_address.setVisibility(View.GONE);
                }
            }
        }));
        compositeSubscription.add(subscription);
    }

    /**
     * Runs only after the user confirms; on success it updates the local list instead of reloading
     * from the server.
     */
    private void deleteAddress(final SenderAddress address) {
        showProgressDialog("正在删除...");
        Subscription subscription = new OrderApi().delAddress(address.getId()).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                // List.remove(Object) drops the first element equal to address.
                addresses.remove(address);
                adapter.notifyDataSetChanged();

                // Forget the saved order sender if it was the deleted address
                SenderAddress last = AccountUtils.getOrderSenderInfo();
                // getId() is non-null here because clickDelete lets through only addresses with a
                // non-empty id; both id and uid must match before the saved sender is cleared.
                if (last != null && address.getId().equals(last.getId()) && address.getUid().equals(last.getUid())) {
                    AccountUtils.saveOrderSenderInfo(null);
                }

                // Hides the list once the last address has been deleted.
                if (addresses.size() > 0) {
                    rv_sender_address.setVisibility(View.VISIBLE);
                } else {
                    rv_sender_address.setVisibility(View.GONE);
                }
                ToastUtils.show("删除成功！");
            }
        }));
        compositeSubscription.add(subscription);
    }

    /**
     * The positive button dismisses the dialog and then starts the delete request; the negative
     * one only dismisses.
     */
    private void confirmDelete(final SenderAddress address) {
        CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder();
        commonDialogBuilder.setTitle("温馨提示");
        commonDialogBuilder.setMessage("确认要删除该条地址？");
        commonDialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteAddress(address);
            }
        });
        commonDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        commonDialogBuilder.create(this).show();
    }

    /**
     * Sends the address under the "senderAddress" key; a null address only shows an error toast.
     */
    @Override
    public void clickEdit(SenderAddress address) {
        if (address != null) {
            Intent intent = new Intent(this, UpdateAddressActivity.class);
            intent.putExtra("senderAddress", address);
            startActivity(intent);
        } else {
            ToastUtils.show("数据异常，请退出重试！");
        }
    }

    /**
     * Requires a non-empty id because the delete request is keyed by it; otherwise only an error
     * toast is shown.
     */
    @Override
    public void clickDelete(SenderAddress address) {
        if (address != null && !StringUtils.isEmpty(address.getId())) {
            confirmDelete(address);
        } else {
            ToastUtils.show("数据异常，请退出重试！");
        }
    }
}
