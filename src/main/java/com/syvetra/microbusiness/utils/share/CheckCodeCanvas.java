/*
 * Builds pictures for sharing. shareImage downloads the QR and each album image on a worker
 * thread, has canvasShareImage stamp the QR onto a mutable copy and writes each result as a JPEG
 * under SHARE_DIR. Back on the UI thread it shares the files or reports the failure.
 * canvasCheckCode only draws, with no I/O. Files are named by list index, so each share overwrites
 * the last share_0.jpg, share_1.jpg and so on.
 */
package com.syvetra.microbusiness.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.http.api.RetrofitUtil;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Pictures made for sharing: album photos with the order QR on them, and the framed parcel-check
 * code.
 */
public class CheckCodeCanvas {

    /**
     * Every shared picture lands in this one folder, which save creates when it is absent.
     */
    private static final String SHARE_DIR = AppConfig.ROOT_PATH + "/microbusiness/share";

    /**
     * Downloads the images and the order QR image at shareUrl, puts the QR in each image's
     * bottom-right corner and hands the pictures to the share service for the platform (0 WeChat,
     * 1 WeChat moments, any other QQ). callback hears the end either way.
     */
    public static void shareImage(final Activity activity, final int type, List<String> imageUrls, final String shareUrl,
                                  final ShareFinishCallback callback) {
        // Copied before the thread starts, so later changes to the caller's list do not reach the
        // worker; a null list throws here, on the caller's thread.
        final List<String> urls = new ArrayList<>(imageUrls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                try {
                    // The QR is fetched once and drawn onto every picture.
                    Bitmap qr = download(shareUrl);
                    for (int i = 0; i < urls.size(); i++) {
                        Bitmap picture = canvasShareImage(download(urls.get(i)), qr);
                        File file = new File(SHARE_DIR, "share_" + i + ".jpg");
                        save(picture, file);
                        // Only the written file is kept, so each bitmap is freed at once rather
                        // than holding every picture in memory.
                        picture.recycle();
                        files.add(file);
                    }
                } catch (IOException e) {
                    // One failed image drops the whole batch: files already written stay on disk,
                    // but nothing is shared.
                    files = null;
                }
                final List<File> pictures = files;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pictures == null) {
                            ToastUtils.show("图片加载失败，请重试");
                            callback.finish();
                            return;
                        }
                        UMImage[] images = new UMImage[pictures.size()];
                        for (int i = 0; i < images.length; i++) {
                            images[i] = new UMImage(activity, pictures.get(i));
                        }
                        // Any type other than 0 or 1, such as 2 or -1, chooses QQ.
                        SHARE_MEDIA platform = type == 0 ? SHARE_MEDIA.WEIXIN : type == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.QQ;
                        new ShareAction(activity).setPlatform(platform)
                                .withMedias(images)
                                .setCallback(new UMShareListener() {
                                    // Each outcome the listener hears ends in callback.finish, so
                                    // the caller can clear its waiting state.
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        callback.finish();
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                        ToastUtils.show("分享失败");
                                        callback.finish();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {
                                        callback.finish();
                                    }
                                })
                                .share();
                    }
                });
            }
        }).start();
    }

    /**
     * The parcel-check code on a white card framed in frameColor, with the caption (and the tips
     * line, when given) under it in textColor.
     */
    public static Bitmap canvasCheckCode(Bitmap qr, int frameColor, int textColor, String caption, String tips) {
        int side = qr.getWidth();
        // For a 240 px QR: pad 30 and textSize 20, so width 300 and height 30+240+50 = 320, plus
        // 30 with tips = 350; small codes keep at least 8 px of padding and 12 px text.
        int pad = Math.max(side / 8, 8);
        float textSize = Math.max(side / 12f, 12f);
        int width = side + pad * 2;
        int height = pad + side + (int) (textSize * 2.5f) + (tips == null ? 0 : (int) (textSize * 1.5f));
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        frame.setColor(frameColor);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(pad / 4f);
        // The stroke is pad/4 wide and centred on a rect inset by pad/8, so its outer edge meets
        // the card's edge: with pad 30 that is 7.5 px wide, inset 3.75.
        canvas.drawRect(pad / 8f, pad / 8f, width - pad / 8f, height - pad / 8f, frame);
        canvas.drawBitmap(qr, pad, pad, null);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(textColor);
        text.setTextSize(textSize);
        text.setTextAlign(Paint.Align.CENTER);
        // Baselines sit 1.5 and 3 text sizes below the QR; with textSize 20 that is 30 and 60 px,
        // inside the 50 or 80 px reserved below it.
        canvas.drawText(caption, width / 2f, pad + side + textSize * 1.5f, text);
        if (tips != null) {
            text.setTextSize(textSize * 0.8f);
            canvas.drawText(tips, width / 2f, pad + side + textSize * 3f, text);
        }
        return card;
    }

    /**
     * A copy of the picture with the QR, a third of its shorter side, on a white plate in the
     * bottom-right corner.
     */
    private static Bitmap canvasShareImage(Bitmap picture, Bitmap qr) {
        // A decoded bitmap is immutable, so it is copied into a mutable ARGB_8888 bitmap for the
        // Canvas and the original is freed; callers must not use picture afterwards.
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        picture.recycle();
        // For a 900x600 picture: side 200 and gap 20, so the plate runs (640,340)-(880,580) and
        // the QR is scaled into (660,360)-(860,560), with a 20 px white border around it.
        int side = Math.min(out.getWidth(), out.getHeight()) / 3;
        int gap = side / 10;
        int right = out.getWidth() - gap;
        int bottom = out.getHeight() - gap;
        Canvas canvas = new Canvas(out);
        Paint plate = new Paint();
        plate.setColor(Color.WHITE);
        canvas.drawRect(right - side - gap * 2, bottom - side - gap * 2, right, bottom, plate);
        canvas.drawBitmap(qr, null, new Rect(right - side - gap, bottom - side - gap, right - gap, bottom - gap),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static Bitmap download(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = RetrofitUtil.CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx answer, a missing body or bytes that do not decode all give the same
            // IOException, so shareImage treats them alike.
            Bitmap bitmap = body == null ? null : BitmapFactory.decodeStream(body.byteStream());
            if (!response.isSuccessful() || bitmap == null) {
                throw new IOException("no image at " + url);
            }
            return bitmap;
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        File folder = file.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            throw new IOException("can't make " + folder);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
