/*
 * Binds team members into rows with name, mobile, an admin tag and an authorised tag. In check
 * mode a tap flips the member's checked flag. setCheckMode switches the mode and, when leaving it,
 * clears every member's flag before redrawing. The click listener and convert both ask
 * isCheckable, so a member whose order_auth is "1" never shows a checkbox and never toggles.
 */
package com.syvetra.microbusiness.business.group.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.entry.GroupDetailEntry;

import java.util.List;

/**
 * Member rows of a team. In check mode (the owner's order authorisation) a tap checks or unchecks a
 * member; members already authorised (the owner always is) can't be checked.
 */
public class GroupMemberAdapter extends BaseQuickAdapter<GroupDetailEntry.ListBean> {

    /**
     * Off by default; while it is false, taps do nothing and no row shows a checkbox.
     */
    private boolean checkMode;

    public GroupMemberAdapter(int layoutResId, final List<GroupDetailEntry.ListBean> data, int role, String groupId) {
        super(layoutResId, data);
        setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the list passed to the constructor by the tapped position.
                GroupDetailEntry.ListBean member = data.get(position);
                if (checkMode && isCheckable(member)) {
                    member.setChecked(!member.isChecked());
                    // Redraws only the tapped row, so convert re-binds its checkbox to the flipped
                    // flag.
                    notifyItemChanged(position);
                }
            }
        });
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // Leaving check mode drops every selection, so the next check mode starts with nothing
        // checked.
        if (!checkMode) {
            for (GroupDetailEntry.ListBean member : mData) {
                member.setChecked(false);
            }
        }
        // A full refresh is needed because every row's checkbox visibility depends on checkMode.
        notifyDataSetChanged();
    }

    private boolean isCheckable(GroupDetailEntry.ListBean member) {
        // Only an order_auth of exactly "1" counts as authorised; null or any other value is
        // checkable.
        return !"1".equals(member.getOrder_auth());
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupDetailEntry.ListBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_mobile, item.getMobile());
        helper.getView(R.id.tv_admin).setVisibility("admin".equals(item.getType()) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_auth).setVisibility("1".equals(item.getOrder_auth()) ? View.VISIBLE : View.GONE);
        CheckBox check = helper.getView(R.id.cb_check);
        check.setVisibility(checkMode && isCheckable(item) ? View.VISIBLE : View.GONE);
        // Set even while hidden, so a recycled row never keeps the previous member's tick.
        check.setChecked(item.isChecked());
    }
}
