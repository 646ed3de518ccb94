/*
 * Lets the user pick up to nine images from a four-column grid and returns the picked ImageFolder
 * items to the caller. PhotoQuery fills the folders list through ImageFolderCallback, and the
 * adapter draws that same list. Each item's pick flag is therefore the only record of the
 * selection. Taps flip the flag within the limit, and the OK button is enabled only while at least
 * one item is picked.
 */
package com.syvetra.microbusiness.business.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.gallery.adapter.FolderAdapter;
import com.syvetra.microbusiness.view.pickphoto.PhotoQuery;
import com.syvetra.microbusiness.view.pickphoto.listener.ImageFolderListener;
import com.syvetra.microbusiness.view.pickphoto.model.ImageFolder;

import java.util.ArrayList;
import java.util.List;

public class GalleryPickActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.tv_title_cancel)
    TextView tvTitleCancel;
    @BindView(R.id.tv_title_desc3)
    TextView tvTitleDesc3;
    @BindView(R.id.tv_title_more3)
    TextView tvTitleMore3;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ok)
    TextView ok;
    private FolderAdapter adapter;
    /**
     * The same list object is handed to the adapter, so appending here and notifying is enough to
     * refresh the grid.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Upper bound used by the tap handler. The toast text repeats the number 9 separately.
     */
    private int maxSelectCount = 9;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_pick);
        // Starts disabled because nothing is picked before any image has loaded.
        updateOkButton(false);
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new FolderAdapter(R.layout.item_galllery_pick, folders);
        rv.setAdapter(adapter);
        // Results arrive later through the callback. Until then the list is empty and taps cannot
        // happen.
        PhotoQuery.query(this, new ImageFolderCallback());
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageFolder imageFolder = folders.get(position);
                // Example: with 8 picked, tapping an unpicked item makes 9. With 9 picked, tapping
                // a picked item unpicks it, while tapping an unpicked item only shows the toast.
                if (countPicked() < maxSelectCount) {
                    if (imageFolder != null) {
                        imageFolder.setPick(!imageFolder.isPick());
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    if (imageFolder != null && imageFolder.isPick()) {
                        imageFolder.setPick(false);
                        adapter.notifyItemChanged(position);
                    } else {
                        showToast("最多支持选中9张");
                    }
                }
                // Recounted after every tap, so the button follows both picks and unpicks.
                updateOkButton(countPicked() >= 1);
            }
        });
    }

    private void updateOkButton(boolean enable) {
        // The main color means enabled and gray means disabled, and the clickable state matches
        // the color.
        ok.setBackgroundColor(ContextCompat.getColor(context, (enable ? R.color.app_main_color : R.color.gray_3)));
        ok.setEnabled(enable);
    }

    /**
     * Scans the whole list on each call, skipping null entries.
     */
    private int countPicked() {
        int count = 0;
        for (ImageFolder imageFolder : folders) {
            if (imageFolder != null && imageFolder.isPick()) {
                ++count;
            }
        }
        return count;
    }

    @OnClick({R.id.tv_title_cancel, R.id.tv_title_more3, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_cancel:
                finish();
                break;
            case R.id.tv_title_more3:
                // The more button is bound but does nothing here.
                break;
            case R.id.ok:
                // Picked items keep the order they have in folders, not the order they were
                // tapped.
                ArrayList<ImageFolder> picked = new ArrayList<>();
                for (ImageFolder imageFolder : folders) {
                    if (imageFolder != null && imageFolder.isPick()) {
                        picked.add(imageFolder);
                    }
                }
                Intent result = new Intent();
                // putParcelableArrayListExtra requires ImageFolder to be Parcelable.
                result.putParcelableArrayListExtra("img", picked);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    /**
     * getImages is synchronized on this callback instance only.
     */
    private class ImageFolderCallback implements ImageFolderListener {

        @Override
        public synchronized void getImages(List<ImageFolder> imageFolders) {
            // Appends without clearing, so a second delivery adds its images after the first.
            folders.addAll(imageFolders);
            adapter.notifyDataSetChanged();
        }
    }
}
