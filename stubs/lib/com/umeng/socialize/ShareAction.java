// Stand-in for UMeng share (com.umeng.socialize): a plain stand-in that hands the content to the system share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Collects text, an image or a link and share() hands them to the system share sheet
 * (ACTION_SEND chooser); the listener hears onResult once the sheet is open, onError if nothing can
 * take it. The platform is only reported back: the user picks the app in the sheet.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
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
        this.image = image;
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
        if (image != null && image.getFile() != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, imageUri());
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
    private Uri imageUri() {
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image.getFile());
        } catch (RuntimeException e) {
            return Uri.fromFile(image.getFile());
        }
    }
}
