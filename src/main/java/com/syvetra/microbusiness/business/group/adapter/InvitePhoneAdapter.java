package com.syvetra.microbusiness.business.group.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.group.InvitePhoneActivity;
import com.syvetra.microbusiness.business.group.watcher.SimpleTextWatcher;

import java.util.List;

/**
 * One phone number per row. Typing writes the row back into mobiles and lets the screen's "邀请"
 * act once any row holds text; rows listed in errorPositions are shown in red.
 */
public class InvitePhoneAdapter extends BaseQuickAdapter<String> {

    private final List<Integer> errorPositions;

    public InvitePhoneAdapter(int layoutResId, List<String> mobiles, List<Integer> errorPositions) {
        super(layoutResId, mobiles);
        this.errorPositions = errorPositions;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        final EditText phone = helper.getView(R.id.et_phone);
        // A recycled row drops the watcher of the row it showed before.
        SimpleTextWatcher old = (SimpleTextWatcher) phone.getTag();
        if (old != null) {
            phone.removeTextChangedListener(old);
        }
        phone.setText(item);
        boolean wrong = errorPositions.contains(helper.getBindingAdapterPosition());
        phone.setTextColor(ContextCompat.getColor(mContext, wrong ? R.color.group_error_red : R.color.gray_1));
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int position = helper.getBindingAdapterPosition();
                if (position < 0) {
                    return;
                }
                mData.set(position, s.toString().trim());
                // An edited row is no longer marked wrong until the next check.
                if (errorPositions.remove(Integer.valueOf(position))) {
                    phone.setTextColor(ContextCompat.getColor(mContext, R.color.gray_1));
                }
                ((InvitePhoneActivity) mContext).shouldCommit(hasMobile());
            }
        };
        phone.setTag(watcher);
        phone.addTextChangedListener(watcher);
    }

    private boolean hasMobile() {
        for (String mobile : mData) {
            if (!TextUtils.isEmpty(mobile)) {
                return true;
            }
        }
        return false;
    }
}
