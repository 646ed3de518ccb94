/*
 * Shows one image file, decoded at a reduced size, beneath a container of crop frames, and cuts
 * bitmaps out of the decoded image where those frames lie. newInstance stores the path in the
 * arguments, and onCreateView reads it back, decodes and shows the bitmap and keeps the crop
 * container. Until that has happened, or when no bitmap could be decoded, addCropViews does
 * nothing and getCropedBitmaps returns an empty list. Each event carries the path, so a listener
 * can tell which image changed.
 */
package com.syvetra.microbusiness.business.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.view.CropFrameView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One picked image with the crop frames the user puts on it. Every change of the frames is posted
 * as MessageEvent 19.
 */
public class ShowImageFragment extends Fragment {

    /**
     * Longest side allowed for the decoded bitmap; crops are cut from this reduced bitmap, so
     * their pixel sizes are relative to it, not to the file.
     */
    private static final int MAX_SIDE = 2048;

    private String path;
    private Bitmap bitmap;
    private FrameLayout cropContainer;

    public static ShowImageFragment newInstance(String path) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_image, container, false);
        path = getArguments() == null ? null : getArguments().getString("path");
        bitmap = decode(path);
        ((ImageView) view.findViewById(R.id.iv_show_image)).setImageBitmap(bitmap);
        cropContainer = view.findViewById(R.id.fl_crop_container);
        return view;
    }

    /**
     * Puts one more crop frame on the image.
     */
    public void addCropViews() {
        if (cropContainer == null || bitmap == null) {
            return;
        }
        CropFrameView cropView = new CropFrameView(getContext());
        cropView.setOnCropChangedListener(new CropFrameView.OnCropChangedListener() {
            @Override
            public void onCropChanged() {
                EventBus.getDefault().post(new MessageEvent(19, path));
            }
        });
        // Frames fill the whole container and stack in the order they are added, which is also the
        // order getCropedBitmaps returns their crops in.
        cropContainer.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Also posted once on adding, so listeners hear of a new frame before it is ever moved.
        EventBus.getDefault().post(new MessageEvent(19, path));
    }

    /**
     * The parts of the image under the crop frames, new bitmaps each time.
     */
    public List<Bitmap> getCropedBitmaps() {
        List<Bitmap> crops = new ArrayList<>();
        if (cropContainer == null || bitmap == null) {
            return crops;
        }
        for (int i = 0; i < cropContainer.getChildCount(); i++) {
            // Children that are not crop frames are skipped.
            if (cropContainer.getChildAt(i) instanceof CropFrameView) {
                RectF fraction = ((CropFrameView) cropContainer.getChildAt(i)).getCropFraction();
                // Fractions are scaled by the bitmap's pixel size: for a 1000-wide bitmap with
                // left 0.25 and width 0.5, left is 250 and width is min(1000 - 250, 500) = 500.
                // The min keeps the width within the pixels right of left, and the max keeps at
                // least one pixel.
                int left = Math.round(fraction.left * bitmap.getWidth());
                int top = Math.round(fraction.top * bitmap.getHeight());
                int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(fraction.width() * bitmap.getWidth())));
                int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(fraction.height() * bitmap.getHeight())));
                crops.add(Bitmap.createBitmap(bitmap, left, top, width, height));
            }
        }
        return crops;
    }

    /** The image scaled down by powers of two until its longest side is at most MAX_SIDE. */
    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the longest side is still too big: for 5000x3000, 5000 >
        // 2048, then 2500 > 2048, then 1250 stops it, so inSampleSize is 4 and about 1250x750 is
        // decoded.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
