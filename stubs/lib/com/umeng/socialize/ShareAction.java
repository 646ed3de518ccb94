// Stand-in for UMeng share (com.umeng.socialize): a plain stand-in that hands the content to the system share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Collects text, images or a link and share() hands them to the system share sheet
 * (ACTION_SEND chooser, ACTION_SEND_MULTIPLE for several images); the listener hears onResult once
 * the sheet is open, onError if nothing can take it. The platform is only reported back: the user
 * picks the app in the sheet.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private final ArrayList<UMImage> images = new ArrayList<>();
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.images.add(image);
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        for (UMImage image : images) {
            this.images.add(image);
        }
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        StringBuilder body = new StringBuilder();
        append(body, text);
        if (web != null) {
            append(body, web.getDescription());
            append(body, web.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (web != null && web.getTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        }
        if (body.length() > 0) {
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
        }
        ArrayList<Uri> streams = new ArrayList<>();
        for (UMImage image : images) {
            if (image != null && image.getFile() != null) {
                streams.add(imageUri(image.getFile()));
            }
        }
        if (!streams.isEmpty()) {
            send.setType("image/*");
            if (streams.size() == 1) {
                send.putExtra(Intent.EXTRA_STREAM, streams.get(0));
            } else {
                send.setAction(Intent.ACTION_SEND_MULTIPLE);
                send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            }
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(Intent.createChooser(send, "分享到"));
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static void append(StringBuilder body, String part) {
        if (part == null || part.isEmpty() || body.indexOf(part) >= 0) {
            return;
        }
        if (body.length() > 0) {
            body.append('\n');
        }
        body.append(part);
    }

    /** The image through the app's FileProvider "<package>.fileprovider" when declared, else a file Uri. */
    private Uri imageUri(File file) {
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }
}
