/*
 * Wraps Glide calls that fetch a URL into an ImageView. One is a plain load. The other decodes to
 * a bitmap, centre-crops it and draws it as a circle, showing the given placeholder and error
 * resources while loading or on failure.
 */
package com.syvetra.microbusiness.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads network images into ImageViews with Glide.
 */
public class ImageLoader {

    public static void GlideUrlToImg(Context context, String url, ImageView imageView) {
        // The request follows the lifecycle of context, as Glide.with does.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads the image cropped to a circle, as for avatars.
     */
    public static void GlideCircleImg(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(placeholder)
                .error(error)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden so the cropped bitmap is wrapped in a circular
                        // drawable instead of being set as it is.
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(getView().getResources(), resource);
                        circle.setCircular(true);
                        getView().setImageDrawable(circle);
                    }
                });
    }
}
