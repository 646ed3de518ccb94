/*
 * Binds each team row to its name and one description line, chosen by the type fixed at
 * construction.
 */
package com.syvetra.microbusiness.business.group.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.entry.GroupListEntry;

import java.util.List;

/**
 * Team rows. Type 0 (teams I created) shows the team type; type 1 (teams I joined) its owner.
 */
public class GroupListAdapter extends BaseQuickAdapter<GroupListEntry> {

    private final int type;

    public GroupListAdapter(int layoutResId, List<GroupListEntry> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListEntry item) {
        helper.setText(R.id.tv_group_name, item.getGroupName());
        if (type == 0) {
            // Only group_attribute "1" shows 企业团队; any other value, null included, shows 普通团队.
            helper.setText(R.id.tv_group_desc, "1".equals(item.getGroup_attribute()) ? "企业团队" : "普通团队");
        } else {
            // Every type other than 0 takes this branch and shows the admin name.
            helper.setText(R.id.tv_group_desc, "创建者：" + item.getAdminName());
        }
    }
}
