/*
 * Each group row builds a fresh four-column grid adapter over the group's photos on every bind.
 * The inner adapters read the outer checkStatus field when they bind, so setCheckStatus redraws
 * the outer list, which rebuilds every grid with the new state. Photo taps go to listener with the
 * group's index, the photo's index, its entry and the grid adapter, so the caller can refresh one
 * cell.
 */
package com.syvetra.microbusiness.business.gallery.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.entry.GalleryEntry;
import com.syvetra.microbusiness.entry.GalleryParentEntry;

import java.util.List;

/**
 * The album in groups: each row is a group's title ("收藏" for the marked photos, else the day)
 * over a grid of its photos. In check status each photo shows whether it is picked.
 */
public class GalleryAdapter extends BaseQuickAdapter<GalleryParentEntry> {

    public interface OnItemClickListener {
        /**
         * adapter is the grid of the group, for notifyItemChanged(childPos).
         */
        void itemClick(View view, int parentPos, int childPos, GalleryEntry galleryEntry, BaseQuickAdapter adapter);
    }

    private boolean checkStatus;
    private OnItemClickListener listener;

    public GalleryAdapter(int layoutResId, List<GalleryParentEntry> data, boolean checkable) {
        super(layoutResId, data);
        this.checkStatus = checkable;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final GalleryParentEntry item) {
        // Groups with type "collect" get a fixed label; any other type shows its time string.
        helper.setText(R.id.tv_gallery_group, "collect".equals(item.getType()) ? "收藏" : item.getTime());
        RecyclerView photos = helper.getView(R.id.rv_gallery_photos);
        photos.setLayoutManager(new GridLayoutManager(mContext, 4));
        final BaseQuickAdapter<GalleryEntry> photoAdapter = new BaseQuickAdapter<GalleryEntry>(R.layout.item_gallery_photo, item.getList()) {
            @Override
            protected void convert(BaseViewHolder holder, GalleryEntry entry) {
                ImageView image = holder.getView(R.id.iv_gallery_photo);
                Glide.with(mContext).load(entry.getImg()).centerCrop().into(image);
                ImageView check = holder.getView(R.id.iv_gallery_check);
                // The check mark is hidden entirely outside check status, and shows red or gray
                // inside it.
                check.setVisibility(checkStatus ? View.VISIBLE : View.GONE);
                check.setImageResource(entry.isPick() ? R.drawable.ship_check_red : R.drawable.ship_check_gray);
            }
        };
        photoAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    // The group index is looked up with indexOf at tap time, so it follows later
                    // changes to the list; indexOf uses equals and returns the first match.
                    listener.itemClick(view, mData.indexOf(item), position, item.getList().get(position), photoAdapter);
                }
            }
        });
        photos.setAdapter(photoAdapter);
    }
}
