/*
 * Binds ReceiverAddress items into RecyclerView rows showing name and phone, the joined region and
 * street, and a goods line. A tap on a row hands that row's receiver object to the listener set
 * through setOnReceiverItemClickListener. The list is held by reference, so the caller changes it
 * and notifies the adapter itself.
 */
package com.syvetra.microbusiness.business.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.utils.TextFormatUtils;

import java.util.List;

/**
 * The receivers of an order page, each with its goods; tapping a row asks to edit it.
 */
public class ReceiverAdapter extends RecyclerView.Adapter<ReceiverAdapter.Holder> {

    public interface OnReceiverItemClickListener {
        void clickToEdit(ReceiverAddress receiverAddress);
    }

    private final Context context;
    private final List<ReceiverAddress> receivers;
    /**
     * May stay null; taps are then ignored.
     */
    private OnReceiverItemClickListener listener;

    public ReceiverAdapter(Context context, List<ReceiverAddress> receivers) {
        this.context = context;
        this.receivers = receivers;
    }

    public void setOnReceiverItemClickListener(OnReceiverItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_receiver_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured at each bind, so a tap reports the receiver the row showed when it was last
        // bound.
        final ReceiverAddress receiver = receivers.get(position);
        holder.namePhone.setText(TextFormatUtils.formatString(receiver.getShipping_name()) + "  "
                + TextFormatUtils.formatString(receiver.getShipping_mobile()));
        holder.address.setText(TextFormatUtils.formatString(receiver.getShipping_province())
                + TextFormatUtils.formatString(receiver.getShipping_city())
                + TextFormatUtils.formatString(receiver.getShipping_district())
                + TextFormatUtils.formatString(receiver.getShipping_address()));
        // A null or empty package name counts as no goods chosen; that case shows a prompt in the
        // app's main color instead of gray.
        boolean hasGoods = !TextUtils.isEmpty(receiver.getPackage_name());
        holder.goods.setText(hasGoods ? "商品：" + receiver.getPackage_name() : "未选择商品");
        holder.goods.setTextColor(ContextCompat.getColor(context, hasGoods ? R.color.gray_2 : R.color.app_main_color));
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickToEdit(receiver);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return receivers.size();
    }

    /**
     * Looks up the three text views once per created row, so binding does no view searches.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView namePhone;
        final TextView address;
        final TextView goods;

        Holder(View itemView) {
            super(itemView);
            namePhone = itemView.findViewById(R.id.tv_receiver_name_phone);
            address = itemView.findViewById(R.id.tv_receiver_address);
            goods = itemView.findViewById(R.id.tv_receiver_goods);
        }
    }
}
