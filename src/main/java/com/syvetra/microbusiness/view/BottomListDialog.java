/*
 * Builds a bottom sheet from dialog_bottom_list: a RecyclerView filled by a BaseQuickAdapter over
 * the given list, plus a cancel row that dismisses. A row tap maps the adapter position back into
 * that same list, so the list must not change under the adapter while the dialog is open. The
 * window is pinned to the bottom and stretched to full width.
 */
package com.syvetra.microbusiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;

import java.util.List;

/**
 * Choices at the bottom of the screen, each shown as the mapper's text, with a "取消" row that
 * showDismiss turns on; a tap reports the choice (the caller dismisses).
 */
public class BottomListDialog<T> extends Dialog {

    public interface Mapper<T> {
        String map(T item);
    }

    public interface ClickListener<T> {
        void onClick(T item, int position);
    }

    /**
     * Kept so showDismiss can toggle the cancel row; until it is called, the row keeps the
     * layout's visibility.
     */
    private final View cancel;

    public BottomListDialog(Context context, final List<T> items, final Mapper<T> mapper, final ClickListener<T> clickListener) {
        super(context);
        setContentView(R.layout.dialog_bottom_list);
        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<T> adapter = new BaseQuickAdapter<T>(R.layout.item_list_picker, items) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv, mapper.map(item));
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes items directly; the dialog stays open, so the
                // listener dismisses it if needed.
                clickListener.onClick(items.get(position), position);
            }
        });
        list.setAdapter(adapter);
        cancel = findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width with content height, so the sheet grows with the number of choices.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showDismiss(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
