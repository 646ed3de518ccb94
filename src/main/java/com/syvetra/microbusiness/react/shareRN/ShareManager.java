/*
 * Starts an image share on a chosen platform through the Umeng ShareAction and reports outcomes to
 * the given ShareListener. A single shared instance is made lazily.
 */
package com.syvetra.microbusiness.react.shareRN;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shares through the share service.
 */
public class ShareManager {

    private static ShareManager instance;

    public static synchronized ShareManager Instance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Shares a picture file of the phone to the platform; context must be an Activity.
     */
    public void shareImageLocal(Context context, File file, SHARE_MEDIA platform, ShareListener listener) {
        // A missing file goes straight to listener.onError, where ShareListener shows the failure
        // toast, and no share starts.
        if (file == null || !file.exists()) {
            listener.onError(platform, new FileNotFoundException(String.valueOf(file)));
            return;
        }
        // A non-Activity context makes this cast throw ClassCastException.
        new ShareAction((Activity) context).setPlatform(platform)
                .withMedia(new UMImage(context, file))
                .setCallback(listener)
                .share();
    }
}
