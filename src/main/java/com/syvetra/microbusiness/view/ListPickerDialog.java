/*
 * Builds its content in code: a white RecyclerView with a vertical layout, fed by a
 * BaseQuickAdapter whose rows inflate item_list_picker and are filled by the caller's bind
 * callback. A row tap looks the item up by position in the same list and passes it to the click
 * listener. The dialog does not close itself on a tap; the dialog window sits at the bottom at
 * full width.
 */
package com.syvetra.microbusiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;

import java.util.List;

/**
 * A list at the bottom of the screen; each row is item_list_picker, bound by the caller; a tap
 * reports the row.
 */
public class ListPickerDialog<T> extends Dialog {

    public interface BindCallback<T> {
        void bind(BaseViewHolder helper, T item, int position);
    }

    public interface ClickListener<T> {
        void onClick(T item, int position);
    }

    public ListPickerDialog(Context context, final List<T> items, final BindCallback<T> bindCallback, final ClickListener<T> clickListener) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setBackgroundResource(R.color.white);
        list.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<T> adapter = new BaseQuickAdapter<T>(R.layout.item_list_picker, items) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // The position given to the caller is the holder's current adapter position, not a
                // separate counter.
                bindCallback.bind(helper, item, helper.getAdapterPosition());
            }
        };
        // The item is read straight from the caller's list, so item and position match only while
        // that list matches what the adapter shows.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> clickListener.onClick(items.get(position), position));
        list.setAdapter(adapter);
        setContentView(list);
        // Bottom gravity with full width and content height shows the list as a strip along the
        // bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
