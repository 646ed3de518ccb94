/*
 * Shows one row per usable waybill source with the provinces assigned to it, and opens
 * UseSettingProvinceActivity to edit one source's provinces. On each resume it fetches all
 * sources, flattens the five source groups into UseSettingEntry items with per-group filters and
 * field keys, then fetches the province settings and attaches to each entry the provinces whose
 * row matches it. allProvinces collects every province in those settings, and a row click passes
 * the provinces held by other sources along with the clicked entry. sourceType from the first
 * response, with the "from" extra, decides whether clicks are allowed.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.adapter.UseSettingAdapter;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.UseSettingEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ElectUseSettingActivity extends RxRetrofitBaseActivity {

    /**
     * Key for the boolean read in readIntent; ElectOrderSettingActivity puts its checkable flag
     * under "from".
     */
    public static final String EXTRA_FROM = "from";
    @BindView(R.id.tv_title_desc1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more1)
    TextView tvTitleMore1;
    @BindView(R.id.iv_title_back1)
    ImageView ivTitleBack1;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.list_root)
    LinearLayout listRoot;
    private UseSettingAdapter adapter;
    /**
     * Backs the adapter; it is only refilled when a load returns at least one entry.
     */
    private List<UseSettingEntry> entries = new ArrayList<>();
    /**
     * Every province named in the last settings response, across all sources; rebuilt on each
     * load.
     */
    private Set<String> allProvinces = new HashSet<>();
    /**
     * Working list filled during a load, then copied into entries on the main thread.
     */
    private List<UseSettingEntry> sourceEntries = new ArrayList<>();
    /**
     * -1 until the first response supplies "source_type".
     */
    private int sourceType = -1;
    private boolean fromExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(ElectUseSettingActivity.this, "#ffffff");
        setContentView(R.layout.activity_elect_use_setting);
        tvTitleDesc1.setText("使用设置");
        readIntent();

        adapter = new UseSettingAdapter(R.layout.item_use_setting, entries);
        // Vertical scrolling is turned off for this RecyclerView.
        rv.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Divider inset 75dp on the left and 0 on the right.
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).margin(DensityUtil.dp2px(context, 75), 0).colorResId(R.color.gray_4).build());
        rv.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With sourceType 1, editing is refused unless the screen was opened with the
                // "from" extra true, showing "权限不足" (insufficient permissions).
                if (sourceType == 1 && !fromExtra) {
                    ToastUtils.showLong("权限不足");
                    return;
                }
                Bundle bundle = new Bundle();

                // provinces already assigned to other sources
                ArrayList<String> usedByOthers = new ArrayList<>();
                usedByOthers.addAll(allProvinces);
                // Removes the clicked entry's own provinces from the copy. For example,
                // allProvinces {A, B, C} and clicked entry provinces [B] give [A, C]; allProvinces
                // is a set, so each province is in the copy once and one remove is enough.
                for (String str : allProvinces
                ) {
                    for (String used : entries.get(position).getProvinces()
                    ) {
                        if (str.equals(used)) {
                            usedByOthers.remove(str);
                        }

                    }
                }
                // The target screen receives both the provinces held elsewhere and the clicked
                // entry as a Parcelable.
                bundle.putStringArrayList("unUsedList", usedByOthers);
                bundle.putParcelable("entry", entries.get(position));
                jumpTo(UseSettingProvinceActivity.class, bundle);
            }
        });
    }

    /**
     * Called before any click can happen, so fromExtra is set by the time the click handler reads
     * it.
     */
    private void readIntent() {
        fromExtra = getIntent().getBooleanExtra(EXTRA_FROM, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in UseSettingProvinceActivity once it
        // returns.
        loadUseSettings();
    }

    private void loadUseSettings() {
        // Dismissed in both the success and the error callback.
        showProgressDialog("加载中...");
        OrderApi orderApi = new OrderApi();
        // Chain: fetch all sources, group them, flatten into entries, fetch the province settings,
        // attach provinces, and deliver on the main thread. The map steps write sourceType,
        // sourceEntries and allProvinces before the subscriber runs.
        orderApi.getAllSourceList().map(new Func1<JSONObject, HashMap<String, JSONArray>>() {
            @Override
            public HashMap<String, JSONArray> call(JSONObject result) {
                JSONObject jsonObject = result.getJSONObject("source");
                sourceType = result.getInteger("source_type");
                // LinkedHashMap keeps insertion order, so rows appear as cainiao, courier, kop,
                // branch, wuliuyun, each group in response order; a group missing from the
                // response maps to null and is skipped below.
                HashMap<String, JSONArray> groups = new LinkedHashMap<>();
                groups.put("cainiao", jsonObject.getJSONArray("cainiao"));
                groups.put("courier", jsonObject.getJSONArray("courier"));
                groups.put("kop", jsonObject.getJSONArray("kop"));
                groups.put("branch", jsonObject.getJSONArray("branch"));
                groups.put("wuliuyun", jsonObject.getJSONArray("wuliuyun"));
                return groups;
            }
        }).map(new Func1<HashMap<String, JSONArray>, List<UseSettingEntry>>() {
            @Override
            public List<UseSettingEntry> call(HashMap<String, JSONArray> groups) {
                // Cleared first so a reload replaces the earlier list rather than adding to it.
                sourceEntries.clear();
                if (groups != null && !groups.isEmpty()) {
                    for (Map.Entry<String, JSONArray> entry : groups.entrySet()) {
                        JSONArray jsonArray = entry.getValue();
                        if (jsonArray == null) {
                            continue;
                        }
                        // Each group uses its own JSON keys: branch and courier use camelCase,
                        // cainiao and wuliuyun use snake_case. branch entries get no identify_id,
                        // and kop and courier entries get no branch, which matters for the
                        // matching step below.
                        if ("branch".equals(entry.getKey())) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Branch items whose status is "审核中" (under review) are left out;
                                // all other statuses are kept.
                                if (!"审核中".equals(jsonObject.getString("status"))) {
                                    UseSettingEntry sourceEntry = new UseSettingEntry();
                                    sourceEntry.setBranch(jsonObject.getString("branchCode"));
                                    sourceEntry.setBranchName(jsonObject.getString("branchName"));
                                    sourceEntry.setBrand(jsonObject.getString("brand"));
                                    sourceEntry.setType(entry.getKey());
                                    // Stores the item's full JSON text in the entry.
                                    sourceEntry.setIdentify(jsonObject.toJSONString());
                                    sourceEntries.add(sourceEntry);
                                }
                            }
                        } else if ("kop".equals(entry.getKey())) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                //kop 账号只有 2 可用 其他不可用
                                if ("2".equals(jsonObject.getString("status"))) {
                                    UseSettingEntry sourceEntry = new UseSettingEntry();
                                    sourceEntry.setBranchName(jsonObject.getString("brand_name"));
                                    sourceEntry.setBrand(jsonObject.getString("brand"));
                                    sourceEntry.setIdentify_id(jsonObject.getString("accountId"));
                                    sourceEntry.setType(entry.getKey());
                                    sourceEntry.setIdentify(jsonObject.toJSONString());
                                    sourceEntries.add(sourceEntry);
                                }
                            }
                        } else if ("courier".equals(entry.getKey())) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                UseSettingEntry sourceEntry = new UseSettingEntry();
                                sourceEntry.setBranchName(jsonObject.getString("branchName"));
                                sourceEntry.setBrand(jsonObject.getString("brand"));
                                sourceEntry.setIdentify_id(jsonObject.getString("authId"));
                                sourceEntry.setType(entry.getKey());
                                sourceEntry.setIdentify(jsonObject.toJSONString());
                                sourceEntries.add(sourceEntry);
                            }
                        } else if ("cainiao".equals(entry.getKey()) || "wuliuyun".equals(entry.getKey())) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                UseSettingEntry sourceEntry = new UseSettingEntry();
                                sourceEntry.setBranch(jsonObject.getString("branch_code"));
                                sourceEntry.setBranchName(jsonObject.getString("branch_name"));
                                sourceEntry.setBrand(jsonObject.getString("brand_code"));
                                sourceEntry.setKb_code(jsonObject.getString("kb_code"));
                                sourceEntry.setType(entry.getKey());
                                sourceEntry.setIdentify(jsonObject.toJSONString());
                                sourceEntries.add(sourceEntry);
                            }
                        }
                    }
                }
                return sourceEntries;
            }
        }).flatMap(new Func1<List<UseSettingEntry>, Observable<JSONObject>>() {
            @Override
            public Observable<JSONObject> call(List<UseSettingEntry> items) {
                // The list from the previous step is not used here; the next step reads
                // sourceEntries directly.
                return orderApi.settingList();
            }
        }).map(new Func1<JSONObject, List<UseSettingEntry>>() {
            @Override
            public List<UseSettingEntry> call(JSONObject result) {
                // Each source_group row assigns one province to one source identified by type,
                // brand, branch and identify_id.
                JSONArray jsonArray = result.getJSONArray("source_group");
                // allProvinces is filled inside the per-entry loop, so with no source entries it
                // stays empty.
                allProvinces.clear();
                for (UseSettingEntry entry : sourceEntries
                ) {
                    ArrayList<String> provinces = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        allProvinces.add(jsonObject.getString("province"));
                        // TextUtils.equals treats two nulls as equal, so an entry without a branch
                        // or identify_id matches rows that also lack that key. For example, a
                        // courier entry with brand X and authId 7 matches a row with type
                        // "courier", brand X, no branch and identify_id 7.
                        if (entry.getType().equals(jsonObject.getString("type"))
                                && entry.getBrand().equals(jsonObject.getString("brand"))
                                && TextUtils.equals(entry.getBranch(), jsonObject.getString("branch"))
                                && TextUtils.equals(entry.getIdentify_id(), jsonObject.getString("identify_id"))
                        ) {
                            provinces.add(jsonObject.getString("province"));
                        }
                    }
                    // Set on every entry, so an entry with no matching row gets an empty list.
                    entry.setProvinces(provinces);
                }
                return sourceEntries;
            }
        }).subscribeOn(Schedulers.io()).observeOn((AndroidSchedulers.mainThread())).subscribe(new Action1<List<UseSettingEntry>>() {
            @Override
            public void call(List<UseSettingEntry> useSettingEntries) {
                dismissProgressDialog();
                // With no entries, the list is hidden and the empty view shown; entries and the
                // adapter are left unchanged.
                if (useSettingEntries == null || useSettingEntries.isEmpty()) {
                    listRoot.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listRoot.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    entries.clear();
                    entries.addAll(useSettingEntries);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                // On failure the message is shown as a toast and the displayed list stays as it
                // was.
                showToast(throwable.getMessage());
            }
        });


    }


    /**
     * Returning false here means this screen does not require a logged-in user.
     */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * tv_title_more1 is bound here, but only iv_title_back1 has an action.
     */
    @OnClick({R.id.iv_title_back1, R.id.tv_title_more1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back1:
                finish();
                break;

        }
    }
}
