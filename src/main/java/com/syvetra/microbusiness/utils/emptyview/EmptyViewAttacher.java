package com.syvetra.microbusiness.utils.emptyview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows an empty layout in a RecyclerView's place while its adapter has no items.
 * <p>
 * The empty layout is added to the RecyclerView's parent right after it, with a copy of its
 * layout params, so it takes the same place; the two are never shown together. Call after
 * setAdapter: the adapter set at that moment is the one watched. The RecyclerView must sit in a
 * layout of the screen, not be the root of one.
 */
public class EmptyViewAttacher {

    public void attachRecyclerView(RecyclerView recyclerView, int layout, EmptyViewTipsCallback tipsCallback) {
        attachRecyclerView(recyclerView, layout, tipsCallback, null);
    }

    public void attachRecyclerView(final RecyclerView recyclerView, int layout, EmptyViewTipsCallback tipsCallback,
                                   final EmptyStateListener emptyStateListener) {
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("attachRecyclerView must be called after setAdapter");
        }
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        if (parent == null) {
            throw new IllegalStateException("the RecyclerView needs a parent layout to hold the empty view");
        }
        final View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(layout, parent, false);
        parent.addView(emptyView, parent.indexOfChild(recyclerView) + 1, copyOf(recyclerView.getLayoutParams()));
        if (tipsCallback != null) {
            tipsCallback.tips(new EmptyViewHolder(emptyView));
        }

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(recyclerView, emptyView, adapter, emptyStateListener);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(recyclerView, emptyView, adapter, emptyStateListener);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(recyclerView, emptyView, adapter, emptyStateListener);
            }
        });
        update(recyclerView, emptyView, adapter, emptyStateListener);
    }

    private static void update(RecyclerView recyclerView, View emptyView, RecyclerView.Adapter<?> adapter,
                               EmptyStateListener emptyStateListener) {
        boolean isEmpty = adapter.getItemCount() == 0;
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (emptyStateListener != null) {
            emptyStateListener.emptyWatcher(isEmpty);
        }
    }

    private static ViewGroup.LayoutParams copyOf(ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
        }
        if (params instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params);
        }
        if (params instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        return new ViewGroup.LayoutParams(params);
    }
}
