/*
 * Shows the fixed province list as a four-column grid in which each tap toggles that province in
 * or out of the selection, and the save action sends the selection to the server. The
 * UseSettingEntry comes from the "entry" extra, and the provinces to grey out and disable come
 * from the "unUsedList" extra. When the entry's province list is non-null, the activity, the entry
 * and the adapter all hold the same list object, so a toggle is seen both by the adapter's next
 * bind and by the save request. Saving posts the entry's fields plus the selection as JSON through
 * OrderApi.sourceSet, then shows a toast and closes the screen on success.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.UseSettingEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class UseSettingProvinceActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack1;
    @BindView(R.id.tvTitleDesc)
    TextView tvTitleDesc1;
    @BindView(R.id.tvTitleMore)
    TextView tvTitleMore1;
    @BindView(R.id.rv)
    RecyclerView rv;
    private List<String> allProvinces = new ArrayList<>();
    private List<String> selectedProvinces = new ArrayList<>();
    private List<String> unUsableProvinces = new ArrayList<>();
    private ProvinceAdapter adapter;
    private UseSettingEntry entry;
    /**
     * Grid order follows this array: a tapped position indexes straight into it, so reordering it
     * changes which name each cell toggles.
     */
    public static final String[] PROVINCES = new String[]{"山东","江苏","上海","浙江","安徽","福建","江西","广东","广西","海南","河南","湖南","湖北","北京","天津","河北","山西","内蒙古","宁夏","青海","陕西","甘肃","新疆","四川","贵州","云南","重庆","西藏","辽宁","吉林","黑龙江","香港","澳门","台湾"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#ffffff");
        setContentView(R.layout.activity_use_setting_province);
        allProvinces = Arrays.asList(PROVINCES);
        initTitleBar();
        // May be null when the caller passes no list; the adapter swaps null for an empty list.
        unUsableProvinces = getIntent().getStringArrayListExtra("unUsedList");
        // The entry is dereferenced on the next line, so callers must supply the "entry" extra.
        entry = getIntent().getParcelableExtra("entry");
        selectedProvinces = entry.getProvinces();
        adapter = new ProvinceAdapter(R.layout.item_use_provice,allProvinces,selectedProvinces,unUsableProvinces);
        // With 34 names and 4 columns the grid has 9 rows, the last holding 2 cells.
        rv.setLayoutManager(new GridLayoutManager(context,4));
        rv.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                boolean removed = false;
                // Scans from the end and breaks on the first match, so only one copy is removed.
                // Example: tapping position 2 removes "上海" if it is selected, otherwise appends
                // it.
                for(int i=selectedProvinces.size()-1;i>=0;i--){
                    String s = selectedProvinces.get(i);
                    if(allProvinces.get(position).equals(s)){
                        removed = true;
                        selectedProvinces.remove(s);
                        break;
                    }
                }
                if(!removed){
                    selectedProvinces.add(allProvinces.get(position));
                }
                // Rebinds every cell so colours reflect the updated selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initTitleBar() {
        tvTitleDesc1.setText("选择省份");
        tvTitleMore1.setVisibility(View.VISIBLE);
        tvTitleMore1.setText("保存");
        tvTitleMore1.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @OnClick({R.id.ivTitleBack, R.id.tvTitleMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            //保存
            case R.id.tvTitleMore:
                OrderApi orderApi = new OrderApi();
                // The identify string is JSON-encoded and so sent as a quoted JSON string, while
                // the selection goes out as a JSON array such as ["山东","上海"].
                String identify = JSON.toJSONString(entry.getIdentify());
                orderApi.sourceSet(entry.getBranch(),entry.getBrand(),entry.getType(),JSON.toJSONString(selectedProvinces),entry.getIdentify_id(),entry.getBranchName(),identify).subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        showToast("保存成功");
                        finish();
                    }
                }));
                break;
        }
    }

    private static class ProvinceAdapter extends BaseQuickAdapter{
        private List<String> checkedProvinces;
        private List<String> disabledProvinces;

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object item) {
            String title = (String) item;
            bindProvinceButton(baseViewHolder,title);
        }

        public ProvinceAdapter(int layoutResId, List<String> data,List<String> checked,List<String> disabled) {
            super(layoutResId, data);
            // Null lists become empty ones so the bind loops need no null checks; a replaced list
            // is no longer shared with the caller.
            if(checked==null)
                checked = new ArrayList<>();
            if(disabled==null)
                disabled =  new ArrayList<>();
            this.checkedProvinces=checked;
            this.disabledProvinces=disabled;
        }
        protected void bindProvinceButton(BaseViewHolder holder, String item) {
            BaseViewHolder btn = holder.setText(R.id.btn_select_province, item);
            TextView text = btn.getView(R.id.btn_select_province);
            // Each bind first resets to the default look and enabled state, because a recycled
            // holder keeps the style of the cell it showed before.
            text.setTextColor(ContextCompat.getColor(mContext, R.color.gray_1));
            text.setBackgroundResource(R.drawable.shape_button_white);
            text.setEnabled(true);
            for(int i=0;i<checkedProvinces.size();i++){
                if(item.equals(checkedProvinces.get(i))){
                    text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    text.setBackgroundResource(R.drawable.shape_button_red_enable);
                    break;
                }
            }
            // Runs after the checked pass and overrides it, so a province that is both selected
            // and unusable shows grey and disabled.
            for(int i=0;i<disabledProvinces.size();i++){
                if(item.equals(disabledProvinces.get(i))){
                    text.setTextColor(ContextCompat.getColor(mContext, R.color.gray_8));
                    text.setBackgroundResource(R.drawable.shape_button_white);
                    text.setEnabled(false);
                }
            }
        }
    }
}
