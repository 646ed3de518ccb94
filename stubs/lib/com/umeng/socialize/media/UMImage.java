// Stand-in for UMeng share (com.umeng.socialize): a plain stand-in that hands the content to the system share sheet.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** A local image file to share. */
public class UMImage {

    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
