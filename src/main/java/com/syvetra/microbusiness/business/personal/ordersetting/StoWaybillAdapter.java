/*
 * Binds StoListEntry rows for courier waybill sources and handles two actions: picking a row in
 * checkable mode and deleting a row. A row click returns the entry to the host activity with
 * result code 100 and finishes it. The delete button calls the listener only when clickable was
 * set true, and otherwise shows the permission toast. Which row carries the check mark depends on
 * the host being ElectOrderSettingActivity and on its getSelectedCourier().
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.Constant;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.StoListEntry;
import com.syvetra.microbusiness.utils.ToastUtils;

import java.util.List;

/**
 * The courier waybill sources. In checkable mode a tapped row is returned to the host as
 * "selectedCourier"; delete asks the listener, and only while clickable (the user has the
 * permission).
 */
public class StoWaybillAdapter extends BaseQuickAdapter<StoListEntry> {

    public interface DeleteListener {
        void delete(StoListEntry entry);
    }

    /**
     * checkable is fixed at construction; clickable defaults to false, so delete shows the toast
     * until setClickable(true) is called.
     */
    private final boolean checkable;
    private boolean clickable;
    /**
     * Must be set before a delete tap while clickable is true, because it is called without a null
     * check.
     */
    private DeleteListener deleteListener;

    public StoWaybillAdapter(int layoutResId, List<StoListEntry> data, boolean checkable) {
        super(layoutResId, data);
        this.checkable = checkable;
        setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps do nothing unless the adapter is checkable and its context is an Activity.
                if (StoWaybillAdapter.this.checkable && mContext instanceof Activity) {
                    ((Activity) mContext).setResult(100, new Intent().putExtra("selectedCourier", mData.get(position)));
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StoListEntry item) {
        helper.setText(R.id.tv_brand, item.getBrandName())
                .setText(R.id.tv_courier, item.getCourierName() + "   " + item.getCourierPhone())
                .setText(R.id.tv_branch, item.getBranchName());
        // The icon is looked up by name "icon_" plus the brand, e.g. brand "x" looks for drawable
        // icon_x; getIdentifier yields 0 when no drawable has that name.
        helper.<ImageView>getView(R.id.iv_icon).setImageResource(
                mContext.getResources().getIdentifier("icon_" + item.getBrand(), "drawable", mContext.getPackageName()));
        helper.getView(R.id.iv_checked).setVisibility(isSelected(item) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickable is read at tap time, not at bind time, so calling setClickable after
                // binding takes effect without rebinding.
                if (clickable) {
                    deleteListener.delete(item);
                } else {
                    ToastUtils.showLong(Constant.PERMISSION_TEXT);
                }
            }
        });
    }

    /**
     * The source the host was opened with.
     */
    private boolean isSelected(StoListEntry item) {
        // Any host other than ElectOrderSettingActivity gives null here, so no row is marked.
        StoListEntry selected = mContext instanceof ElectOrderSettingActivity ? ((ElectOrderSettingActivity) mContext).getSelectedCourier() : null;
        // A row matches only when both brand and authId are equal; TextUtils.equals treats two
        // nulls as equal.
        return selected != null && TextUtils.equals(selected.getBrand(), item.getBrand())
                && TextUtils.equals(selected.getAuthId(), item.getAuthId());
    }
}
