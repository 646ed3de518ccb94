/*
 * Binds a mixed list of three row types for the Cainiao tab: section headers, Taobao waybill rows
 * and Cainiao-account network rows, chosen by getItemType(). A header's cancel tap is passed to
 * the AuthView as an index. Both waybill kinds share one layout and the bindRow helper. sourceType
 * is read when cancel is tapped, so setSourceType changes the behaviour of rows already shown.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.AuthonCancleBean;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.CaiNiaoAuthListBean;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.Constant;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.WuLiuYunAuthListBean;
import com.syvetra.microbusiness.business.personal.ordersetting.contract.AuthView;
import com.syvetra.microbusiness.utils.ToastUtils;

import java.util.List;

/**
 * The Cainiao tab's list: type 0 is a section header with its cancel action, type 1 a Taobao
 * waybill row, type 2 a Cainiao-account network row.
 */
public class AuthAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity> {

    private final AuthView view;
    /**
     * Defaults to 0; the value 1 turns every cancel tap into the permission toast.
     */
    private int sourceType;

    public AuthAdapter(List<MultiItemEntity> data, AuthView view) {
        super(data);
        this.view = view;
        // Each item's type must be 0, 1 or 2 and match its class, because convert casts on that
        // type.
        addItemType(0, R.layout.item_auth_header);
        addItemType(1, R.layout.item_auth_waybill);
        // Types 1 and 2 share one layout and differ only in the bean class they are cast to.
        addItemType(2, R.layout.item_auth_waybill);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                final String name = ((AuthonCancleBean) item).getName();
                helper.setText(R.id.tv_name, name);
                helper.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sourceType == 1) {
                            ToastUtils.showLong(Constant.PERMISSION_TEXT);
                        } else {
                            // A header whose name starts with "淘宝" reports 0; any other header
                            // reports 1.
                            view.clickAdapter(name.startsWith("淘宝") ? 0 : 1);
                        }
                    }
                });
                break;
            case 1:
                CaiNiaoAuthListBean.SourceBean waybill = (CaiNiaoAuthListBean.SourceBean) item;
                // The + operators bind tighter than ?:, so the whole four-part concatenation is
                // the non-null branch. A null address gives "", and otherwise the parts are joined
                // with no separator, with any null part printed as "null".
                bindRow(helper, waybill.getBrand_name(), waybill.getBranch_name(), waybill.getQuantity(),
                        waybill.getAllocated_quantity(), waybill.getAddress() == null ? "" : waybill.getAddress().getProvince()
                                + waybill.getAddress().getCity() + waybill.getAddress().getDistrict() + waybill.getAddress().getDetail());
                break;
            case 2:
                WuLiuYunAuthListBean.SourceBean network = (WuLiuYunAuthListBean.SourceBean) item;
                bindRow(helper, network.getBrand_name(), network.getBranch_name(), network.getQuantity(),
                        network.getAllocated_quantity(), network.getAddress() == null ? "" : network.getAddress().getProvince()
                                + network.getAddress().getCity() + network.getAddress().getDistrict() + network.getAddress().getDetail());
                break;
        }
    }

    private void bindRow(BaseViewHolder helper, String brandName, String branchName, String quantity, String allocated, String address) {
        helper.setText(R.id.tv_brand, brandName)
                .setText(R.id.tv_branch, branchName)
                .setText(R.id.tv_quantity, "可用 " + quantity + "    已用 " + allocated)
                .setText(R.id.tv_address, address);
    }
}
