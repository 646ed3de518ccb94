/*
 * Binds each ImageFolder as a picker cell, loading a centre-cropped thumbnail and a red or gray
 * check mark from its pick flag.
 */
package com.syvetra.microbusiness.business.gallery.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.pickphoto.model.ImageFolder;

import java.io.File;
import java.util.List;

/**
 * The device's images in the picker: the thumbnail and whether it is picked.
 */
public class FolderAdapter extends BaseQuickAdapter<ImageFolder> {

    public FolderAdapter(int layoutResId, List<ImageFolder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageFolder item) {
        ImageView image = helper.getView(R.id.iv_pick_img);
        // getName is used as a file path, not as a display name.
        Glide.with(mContext).load(new File(item.getName())).centerCrop().into(image);
        ImageView check = helper.getView(R.id.iv_pick_check);
        // The adapter only reads isPick and never sets it.
        check.setImageResource(item.isPick() ? R.drawable.ship_check_red : R.drawable.ship_check_gray);
    }
}
