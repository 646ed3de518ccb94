/*
 * Binds UseSettingEntry rows: the branch name, a label mapped from the source type, the served
 * provinces joined with "、", and a brand icon looked up by name.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.UseSettingEntry;

import java.util.List;

/**
 * A waybill source with the provinces it serves.
 */
public class UseSettingAdapter extends BaseQuickAdapter<UseSettingEntry> {

    public UseSettingAdapter(int layoutResId, List<UseSettingEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UseSettingEntry item) {
        helper.setText(R.id.tv_name, item.getBranchName())
                .setText(R.id.tv_type, typeName(item.getType()))
                .setText(R.id.tv_provinces, item.getProvinces() == null || item.getProvinces().isEmpty()
                        ? "未设置省份" : TextUtils.join("、", item.getProvinces()));
        // getIdentifier gives 0 when no drawable named "icon_" plus the brand exists.
        helper.<ImageView>getView(R.id.iv_icon).setImageResource(
                mContext.getResources().getIdentifier("icon_" + item.getBrand(), "drawable", mContext.getPackageName()));
    }

    /**
     * Matches are exact and case-sensitive against four codes; any other value, including null,
     * falls through to "网点".
     */
    private static String typeName(String type) {
        if ("cainiao".equals(type)) {
            return "淘宝面单";
        } else if ("wuliuyun".equals(type)) {
            return "菜鸟面单";
        } else if ("courier".equals(type)) {
            return "快递员单号源";
        } else if ("kop".equals(type)) {
            return "大客户账号";
        }
        return "网点";
    }
}
