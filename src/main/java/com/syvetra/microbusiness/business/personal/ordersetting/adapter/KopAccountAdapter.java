/*
 * A plain RecyclerView adapter over a caller-owned list of KopAccount, one row per account. Each
 * bind derives bound from status "2" and wires two clicks. The action button unbinds a bound
 * account through the listener or opens AccountWaybillAuthActivity for an unbound one. The whole
 * row returns a bound account to the host in checkable mode, or opens the authorisation form for
 * an unbound one. sourceType 1 blocks the action button with the permission toast and stops the
 * row from opening the form, but does not stop picking.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.ordersetting.AccountWaybillAuthActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.Constant;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.KopAccount;
import com.syvetra.microbusiness.utils.ImageLoader;
import com.syvetra.microbusiness.utils.ToastUtils;

import java.util.List;

/**
 * One row per brand: an authorised account (status "2") can be unbound, or picked in checkable
 * mode; any other brand opens its authorisation form.
 */
public class KopAccountAdapter extends RecyclerView.Adapter<KopAccountAdapter.Holder> {

    public interface UnbindListener {
        void unbind(KopAccount account);
    }

    private final Context context;
    /**
     * Kept by reference, so changes the caller makes to the list need a notify call to show.
     */
    private final List<KopAccount> accounts;
    private final boolean checkable;
    private UnbindListener unbindListener;
    /**
     * Null by default; comparing with Integer.valueOf(1).equals avoids unboxing a null, and null
     * or any value other than 1 means no restriction.
     */
    private Integer sourceType;

    public KopAccountAdapter(Context context, List<KopAccount> accounts, boolean checkable) {
        this.context = context;
        this.accounts = accounts;
        this.checkable = checkable;
    }

    public void setUnbindListener(UnbindListener unbindListener) {
        this.unbindListener = unbindListener;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_kop_account, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final KopAccount account = accounts.get(position);
        // Only the exact string "2" counts as bound; a null or other status is treated as unbound.
        final boolean bound = "2".equals(account.getStatus());
        // A non-empty logo URL wins; otherwise the icon falls back to the drawable named "icon_"
        // plus the brand, and getIdentifier gives 0 if there is none.
        if (!TextUtils.isEmpty(account.getLogo())) {
            ImageLoader.GlideUrlToImg(context, account.getLogo(), holder.icon);
        } else {
            holder.icon.setImageResource(context.getResources().getIdentifier("icon_" + account.getBrand(), "drawable", context.getPackageName()));
        }
        holder.brandName.setText(account.getBrandName());
        holder.account.setText(bound ? account.getAccount() : "未授权");
        holder.action.setText(bound ? "解绑" : "授权");
        // The adapter only reads checked and never sets it; the caller decides which account is
        // marked.
        holder.checked.setVisibility(account.isChecked() ? View.VISIBLE : View.GONE);
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.valueOf(1).equals(sourceType)) {
                    ToastUtils.showLong(Constant.PERMISSION_TEXT);
                } else if (bound) {
                    // unbindListener must be set before a bound row's button is tapped, since it
                    // is called without a null check.
                    unbindListener.unbind(account);
                } else {
                    openAuth(account);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account goes back as the Serializable extra "selectedAccount" with result
                // code 100; a context that is not an Activity cannot pick.
                if (checkable && bound && context instanceof Activity) {
                    ((Activity) context).setResult(100, new Intent().putExtra("selectedAccount", account));
                    ((Activity) context).finish();
                } else if (!bound && !Integer.valueOf(1).equals(sourceType)) {
                    openAuth(account);
                }
            }
        });
    }

    private void openAuth(KopAccount account) {
        // The account travels to the form as the Serializable extra "accountInfo".
        context.startActivity(new Intent(context, AccountWaybillAuthActivity.class).putExtra("accountInfo", account));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Looks up the five row views once per inflated row, so binding only sets their content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView brandName;
        final TextView account;
        final TextView action;
        final ImageView checked;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            brandName = itemView.findViewById(R.id.tv_brand);
            account = itemView.findViewById(R.id.tv_account);
            action = itemView.findViewById(R.id.tv_action);
            checked = itemView.findViewById(R.id.iv_checked);
        }
    }
}
