// Stand-in for TakePhoto 4.x (com.jph.takephoto): only the members this app calls, on the system camera / picker intents.
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * TakePhoto on the system intents. The camera writes to the given file (handed over through the
 * FileProvider "<package>.fileprovider" when the manifest declares one); a gallery pick is copied
 * into the app's cache. With compression on, a "_compress.jpg" copy is written beside the image on a
 * worker thread. The listener hears takeSuccess / takeFail / takeCancel on the main thread.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_CAPTURE = 0x6A01;
    private static final int RC_GALLERY = 0x6A02;
    private static final String KEY_OUTPUT_URI = "takephoto_output_uri";
    private static final String KEY_COMPRESS_CONFIG = "takephoto_compress_config";
    private static final String KEY_SHOW_DIALOG = "takephoto_show_compress_dialog";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private Uri outputUri;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this(TContextWrap.of(activity), listener);
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this(TContextWrap.of(fragment), listener);
    }

    private TakePhotoImpl(TContextWrap contextWrap, TakeResultListener listener) {
        this.contextWrap = contextWrap;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS_CONFIG);
            showCompressDialog = savedInstanceState.getBoolean(KEY_SHOW_DIALOG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT_URI, outputUri);
        outState.putSerializable(KEY_COMPRESS_CONFIG, compressConfig);
        outState.putBoolean(KEY_SHOW_DIALOG, showCompressDialog);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outputUri = outPutUri;
        if ("file".equals(outPutUri.getScheme())) {
            File parent = new File(outPutUri.getPath()).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(outPutUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, RC_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeFail(new TResult(null), "获取图片失败");
            return;
        }
        try {
            File image;
            if (requestCode == RC_CAPTURE) {
                image = "file".equals(outputUri.getScheme()) ? new File(outputUri.getPath()) : copyToCache(outputUri);
            } else {
                if (data == null || data.getData() == null) {
                    listener.takeFail(new TResult(null), "没有获取到图片");
                    return;
                }
                image = copyToCache(data.getData());
            }
            if (!image.isFile() || image.length() == 0) {
                listener.takeFail(new TResult(null), "没有获取到图片");
                return;
            }
            deliver(image);
        } catch (IOException | RuntimeException e) {
            listener.takeFail(new TResult(null), "获取图片失败");
        }
    }

    private void deliver(final File image) {
        final CompressConfig config = compressConfig;
        if (config == null) {
            listener.takeSuccess(new TResult(new TImage(image.getAbsolutePath(), null)));
            return;
        }
        final ProgressDialog dialog = showCompressDialog && contextWrap.getActivity() != null ? ProgressDialog.show(contextWrap.getActivity(), null, "正在压缩照片...") : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String compressPath = null;
                try {
                    compressPath = compress(image, config);
                } catch (IOException | RuntimeException e) {
                    // reported below as a failure
                }
                final String path = compressPath;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (path == null) {
                            listener.takeFail(new TResult(new TImage(image.getAbsolutePath(), null)), "图片压缩失败");
                        } else {
                            listener.takeSuccess(new TResult(new TImage(image.getAbsolutePath(), path)));
                        }
                    }
                });
            }
        }, "TakePhoto-compress").start();
    }

    /** Returns the compressed copy's path, or the image's own path when it is already within the limits. */
    private static String compress(File image, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            throw new IOException("Not an image: " + image);
        }
        boolean tooLarge = config.isEnablePixelCompress() && longest > config.getMaxPixel();
        boolean tooHeavy = config.isEnableQualityCompress() && image.length() > config.getMaxSize();
        if (!tooLarge && !tooHeavy) {
            return image.getAbsolutePath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (tooLarge) {
            while (longest / (options.inSampleSize * 2) >= config.getMaxPixel()) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + image);
        }
        Matrix matrix = new Matrix();
        int bitmapLongest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (tooLarge && bitmapLongest > config.getMaxPixel()) {
            float scale = (float) config.getMaxPixel() / bitmapLongest;
            matrix.postScale(scale, scale);
        }
        int rotation = exifRotation(image);
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.isEnableQualityCompress() && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        String name = image.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(image.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compress.jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }

    private static int exifRotation(File image) {
        try {
            int orientation = new ExifInterface(image.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Copies a content Uri's bytes into the app's cache and returns the file. */
    private File copyToCache(Uri uri) throws IOException {
        Context context = contextWrap.getActivity();
        File dir = new File(context.getCacheDir(), "takephoto");
        dir.mkdirs();
        File file = new File(dir, "take_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    /** A file Uri as a content Uri of the app's FileProvider, when one is declared; else unchanged. */
    private Uri shareableUri(Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            return uri;
        }
        Context context = contextWrap.getActivity();
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
        } catch (RuntimeException e) {
            // no FileProvider with that authority, or the file is outside its paths
            return uri;
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (contextWrap.getFragment() != null) {
                contextWrap.getFragment().startActivityForResult(intent, requestCode);
            } else {
                contextWrap.getActivity().startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(null), "没有找到可用的应用");
        } catch (RuntimeException e) {
            // e.g. a file Uri refused on Android 7+ when no FileProvider is declared
            listener.takeFail(new TResult(null), "无法打开相机或相册");
        }
    }
}
