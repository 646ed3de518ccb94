/*
 * Binds each SenderAddress to a row layout, showing the name, the phone, a one-line address and a
 * default marker. It then wires the edit and delete buttons to an optional
 * OnAddressActionListener. The adapter only reports which address was tapped; editing, deleting
 * and refreshing the list are left to the listener.
 */
package com.syvetra.microbusiness.business.personal.sendaddress.adapter;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;

import java.util.List;

/**
 * Sender address rows with edit and delete actions; the default address is marked.
 */
public class SenderAddressManagerAdapter extends BaseQuickAdapter<SenderAddress> {

    public interface OnAddressActionListener {
        void clickEdit(SenderAddress address);

        void clickDelete(SenderAddress address);
    }

    /**
     * This may stay null: the click handlers check it, so taps on edit or delete are simply
     * ignored until a listener is set.
     */
    private OnAddressActionListener listener;

    public SenderAddressManagerAdapter(List<SenderAddress> data) {
        super(R.layout.item_sender_address_manager, data);
    }

    public void setOnAddressActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SenderAddress item) {
        // null2Length0 turns each missing part into an empty string, so gaps leave no "null" text.
        // For example, a province and district with no city join directly as province followed by
        // district.
        helper.setText(R.id.tv_name, item.getShipper())
                .setText(R.id.tv_phone, item.getShipper_mobile())
                .setText(R.id.tv_address, StringUtils.null2Length0(item.getShipper_province()) + StringUtils.null2Length0(item.getShipper_city())
                        + StringUtils.null2Length0(item.getShipper_district()) + StringUtils.null2Length0(item.getShipper_address()));
        // Only a sort value of exactly "1" shows the default marker; any other value, including
        // null, hides it.
        helper.getView(R.id.tv_default).setVisibility("1".equals(item.getSort()) ? View.VISIBLE : View.GONE);
        // The listener field is read at click time, not bind time, so a listener set after the
        // rows are bound still receives the clicks.
        helper.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickEdit(item);
                }
            }
        });
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickDelete(item);
                }
            }
        });
    }
}
