/*
 * Shows the user's sender addresses as a pickable, letter-indexed list and hands the tapped one
 * back to the caller. onStart empties the visible list and calls loadAddresses, which fetches the
 * addresses through OrderApi and gives each an index letter. It then sorts them, flags the first
 * row of each letter group and copies the result into allAddresses. The search box filters
 * allAddresses into addresses by prefix, and the slider scrolls addresses to the first row of a
 * touched letter. addresses is the list the adapter draws, so changes to it are followed by
 * notifyDataSetChanged.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.adapter.SenderAddressPickerAdapter;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.PinyinUtils;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;
import com.syvetra.microbusiness.view.SliderBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Picker screen that ends with result code 100 and the chosen SenderAddress under the extra key
 * "senderAddress", so a caller that wants the address must start it for a result.
 */
public class SenderAddressListActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.rv_sender_address)
    RecyclerView rv_sender_address;

    @BindView(R.id.tv_title_desc1)
    TextView tv_title_desc1;

    @BindView(R.id.tv_title_more1)
    TextView tv_title_more1;

    @BindView(R.id.slider)
    SliderBar sliderBar;

    @BindView(R.id.et_search)
    EditText searchEt;

    private SenderAddressPickerAdapter adapter;

    /**
     * Rows the adapter renders; the same instance is given to SenderAddressPickerAdapter, so it is
     * cleared and refilled in place, never replaced.
     */
    private List<SenderAddress> addresses = new ArrayList<>();

    /**
     * Full list from the last load that returned data; the search filter always reads from here,
     * so clearing the query restores every row.
     */
    private List<SenderAddress> allAddresses = new ArrayList<>();

    /**
     * Distinct index letters of the loaded addresses, sorted and passed to the slider as its
     * right-hand bar.
     */
    private List<String> pinyinLetters = new ArrayList<>();

    /**
     * The screen opens without requiring a signed-in user.
     */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender_address_manager);

        tv_title_desc1.setText("发货地址");
        tv_title_more1.setVisibility(View.GONE);

        adapter = new SenderAddressPickerAdapter(addresses);

        rv_sender_address.setLayoutManager(new LinearLayoutManager(this));
        rv_sender_address.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.gray_5).build());
        rv_sender_address.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Guards against a position past the end of the list, whose contents a search or
                // reload can replace.
                if (addresses != null && addresses.size() > position) {
                    Intent intent = new Intent();
                    intent.putExtra("senderAddress", addresses.get(position));
                    // putExtra needs SenderAddress to be Serializable or Parcelable; the caller
                    // reads it back under the same "senderAddress" key.
                    setResult(100, intent);
                    finish();
                }
            }
        });

        sliderBar.setOnSliderBarChangeListener(new SliderBar.OnSliderBarChangeListener() {
            @Override
            public void changed(int lastItemPosition, String letter) {
                // Linear scan for the first row whose index letter equals the touched one; if no
                // row has that letter, the list does not move.
                for (int i = 0; i < addresses.size(); i++) {
                    SenderAddress senderAddress = addresses.get(i);
                    if (letter.equals(senderAddress.getPinyin())) {
                        rv_sender_address.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
        });

        // Attaches layout_empty_button as the list's empty state; its tips_2 view opens
        // UpdateAddressActivity, and coming back runs onStart and a fresh load.
        new EmptyViewAttacher().attachRecyclerView(rv_sender_address, R.layout.layout_empty_button, new EmptyViewTipsCallback() {
            @Override
            public void tips(EmptyViewHolder emptyViewHolder) {
                emptyViewHolder.setOnClickListener(R.id.tips_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(context, UpdateAddressActivity.class));
                    }
                });
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter is rebuilt from allAddresses on every edit: a row stays when its
                // shipper name or mobile starts with the typed text, with null fields treated as
                // empty. The match is prefix and case-sensitive, so key "Li" keeps shipper "Lily"
                // but not "Emily" or "lisa".
                String key = editable.toString();
                List<SenderAddress> senderAddresses = new ArrayList<>();
                if (!TextUtils.isEmpty(key)) {
                    for (SenderAddress senderAddress : allAddresses) {
                        if (StringUtils.null2Length0(senderAddress.getShipper()).startsWith(key) || StringUtils.null2Length0(senderAddress.getShipper_mobile()).startsWith(key)) {
                            senderAddresses.add(senderAddress);
                        }
                    }
                } else {
                    senderAddresses.addAll(allAddresses);
                }
                // Contents are swapped in place so the adapter keeps its list reference.
                addresses.clear();
                addresses.addAll(senderAddresses);
                adapter.notifyDataSetChanged();
                // The slider works on the full grouped list, so it is hidden while a query is
                // active and shown again when the box is cleared.
                sliderBar.setVisibility(TextUtils.isEmpty(key) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing first matters because loadAddresses appends to addresses; without it every
        // return to this screen would duplicate each row.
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
        // On error only the list is hidden; successful results go through the base class's
        // newSubscriber wrapper.
        Subscription subscription = new OrderApi().getAddressLists().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                rv_sender_address.setVisibility(View.GONE);
            }
        }).subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray jsonArray) {
                // Letters are rebuilt from scratch on each load, so letters of addresses that are
                // gone do not linger.
                pinyinLetters.clear();
                // A null or empty array skips all parsing and falls to the branch that hides the
                // list.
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

                        // Index letter: first pinyin letter of a Chinese name, "#" otherwise
                        String pinyin;
                        if (TextUtils.isEmpty(senderAddress.getShipper())
                                || !isContainChinese(senderAddress.getShipper().substring(0, 1))) {
                            pinyin = "#";
                        } else {
                            pinyin = PinyinUtils.ccs2Pinyin(senderAddress.getShipper().substring(0, 1));
                            pinyin = pinyin.substring(0, 1);
                        }
                        senderAddress.setPinyin(pinyin);
                        if (!pinyinLetters.contains(pinyin)) {
                            pinyinLetters.add(pinyin);
                        }

                        addresses.add(senderAddress);
                    }

                    // Uses SenderAddress's own natural ordering; the group-flag loop below is only
                    // right if that ordering keeps rows with the same letter next to each other.
                    Collections.sort(addresses);

                    // Mark the first address of each letter group
                    for (int i = 0; i < addresses.size(); i++) {
                        // Each row is flagged when its letter differs from the previous row's.
                        // Example: letters #, #, L, W give flags true, false, true, true.
                        SenderAddress senderAddress = addresses.get(i);
                        if (i == 0) {
                            senderAddress.setTop(true);
                        } else {
                            if (senderAddress.getPinyin().equals(addresses.get(i - 1).getPinyin())) {
                                senderAddress.setTop(false);
                            } else {
                                senderAddress.setTop(true);
                            }
                        }
                    }

                    // allAddresses is replaced only here, after a load that returned data, so the
                    // search filter works on the sorted, flagged list.
                    allAddresses.clear();
                    allAddresses.addAll(addresses);

                    // Natural String order puts "#" ahead of any letter because its character code
                    // is lower.
                    Collections.sort(pinyinLetters);
                    adapter.notifyDataSetChanged();

                    sliderBar.setVisibility(View.VISIBLE);
                    sliderBar.setRightBar(pinyinLetters);
                    rv_sender_address.setVisibility(View.VISIBLE);
                } else {
                    rv_sender_address.setVisibility(View.GONE);
                }
            }
        }));
        // Registers the request with the base class's compositeSubscription rather than keeping
        // the subscription locally.
        compositeSubscription.add(subscription);
    }

    /**
     * True when str holds at least one character from U+4E00 to U+9FA5, the common CJK ideograph
     * block; the caller passes a single character, and the pattern is compiled again on each call.
     */
    public static boolean isContainChinese(String str) {
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }
}
