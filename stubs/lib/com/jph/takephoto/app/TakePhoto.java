// Stand-in for TakePhoto 4.x (com.jph.takephoto): only the members this app calls, on the system camera / picker intents.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

/** Takes one photo with the camera or picks one from the gallery; the host forwards its callbacks. */
public interface TakePhoto {

    /** Opens the camera, which writes the photo to outPutUri (a file Uri). */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromGallery();

    /** Compresses each result with config (null: none); showCompressDialog shows a progress dialog meanwhile. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
