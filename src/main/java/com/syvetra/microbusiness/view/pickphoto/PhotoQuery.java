/*
 * Starts a new thread that asks the media store for the file path of each image, sorted by the
 * date it was added with the newest first, and wraps each non-empty path in an ImageFolder. The
 * full list is then posted to the activity's UI thread for the listener. A null cursor gives an
 * empty list, and the listener is still called once.
 */
package com.syvetra.microbusiness.view.pickphoto;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syvetra.microbusiness.view.pickphoto.listener.ImageFolderListener;
import com.syvetra.microbusiness.view.pickphoto.model.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's images from the media store, newest first.
 */
public class PhotoQuery {

    /**
     * Queries off the main thread and hands the whole list to the listener on the main thread.
     */
    public static void query(final Activity activity, final ImageFolderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> images = new ArrayList<>();
                // The projection asks only for DATA, the file path column, so column 0 below is
                // the path.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            // Rows with a null or empty path are skipped.
                            if (!TextUtils.isEmpty(path)) {
                                images.add(new ImageFolder(path));
                            }
                        }
                    } finally {
                        // The finally block closes the cursor even if reading a row throws.
                        cursor.close();
                    }
                }
                // The listener is called once, even when the list is empty.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.getImages(images);
                    }
                });
            }
        }).start();
    }
}
