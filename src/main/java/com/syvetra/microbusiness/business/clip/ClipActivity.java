/*
 * Shows the image from the intent inside an image fragment and lets the user frame a region. The
 * first framed region is saved as a JPEG in the cache, then either its path is returned or it is
 * compressed and uploaded for text recognition. The "need" flag read in onCreate decides both the
 * branch and the title button's label. Frames are added once in onStart, clip drives the save,
 * compression and upload, and the request callbacks inherited from the base activity either return
 * the recognized text or show an error toast.
 */
package com.syvetra.microbusiness.business.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.ShowImageFragment;
import com.syvetra.microbusiness.http.entity.ImgDataBundle;
import com.syvetra.microbusiness.http.okgo.OkGoApiException;
import com.syvetra.microbusiness.utils.TextFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 裁剪识别: a frame over the image at "file_path" picks the part to read. With "need" the part is
 * sent for text recognition and the text comes back as "address"; without it the cropped image's
 * path comes back as "file_path". Both with RESULT_OK.
 */
public class ClipActivity extends RxRetrofitBaseActivity {

    private ShowImageFragment imageFragment;
    /**
     * Read once from the intent in onCreate; true sends the clip for recognition, false returns
     * the clip's path straight away.
     */
    private boolean need;
    /**
     * Guards onStart so the initial frame is added only on the first start, not again each time
     * the activity comes back to the foreground.
     */
    private boolean framed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        need = getIntent().getBooleanExtra("need", false);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("裁剪识别");
        ((TextView) findViewById(R.id.tv_title_more)).setText(need ? "识别" : "确定");
        imageFragment = ShowImageFragment.newInstance(getIntent().getStringExtra("file_path"));
        // commitNow attaches the fragment before onCreate returns instead of on a later pass of
        // the main thread, which onStart relies on when it calls into the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_clip_image, imageFragment).commitNow();

        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_title_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    /** The image's view exists from here on; it starts with one frame. */
    @Override
    protected void onStart() {
        super.onStart();
        if (!framed) {
            imageFragment.addCropViews();
            framed = true;
        }
    }

    private void clip() {
        // Only crops.get(0) is used, so with several frames the first one wins; an empty list
        // means nothing is framed, and the user stays on the page with a hint.
        List<Bitmap> crops = imageFragment.getCropedBitmaps();
        if (crops.isEmpty()) {
            showToast("请框选要识别的区域");
            return;
        }
        File dir = new File(getCacheDir(), "clip");
        dir.mkdirs();
        // The millisecond timestamp in the name keeps each clip a separate file under cache/clip
        // instead of overwriting an earlier one.
        File clipped = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        if (!TextFormatUtils.saveBitmapLocal(crops.get(0), clipped)) {
            showToast("图片保存失败，请重试！");
            return;
        }
        if (!need) {
            setResult(RESULT_OK, new Intent().putExtra("file_path", clipped.getAbsolutePath()));
            finish();
            return;
        }
        // Luban leaves files under 100 KB as they are (ignoreBy is in kilobytes); its onStart runs
        // before compression, so the progress dialog covers both compression and upload.
        Luban.with(this).load(clipped).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                showProgressDialog("正在识别...");
            }

            @Override
            public void onSuccess(File file) {
                recognize(file);
            }

            @Override
            public void onError(Throwable e) {
                // When compression fails the uncompressed clip is uploaded instead, so recognition
                // still runs.
                recognize(clipped);
            }
        }).launch();
    }

    private void recognize(File file) {
        List<ImgDataBundle> images = new ArrayList<>();
        ImgDataBundle image = new ImgDataBundle();
        image.setCompressFile(file);
        images.add(image);
        JSONObject params = new JSONObject();
        params.put("picName", "img");
        // The single image goes up under picName "img"; the outcome arrives in onSuccessRequest or
        // onErrorRequest below.
        okGoPost("vhome/waybill/Ocr/newOcr", params, images, "正在识别...", true);
    }

    @Override
    public void onSuccessRequest(JSONObject json, Call call, Response response, boolean showProgress) {
        super.onSuccessRequest(json, call, response, showProgress);
        JSONObject data = json.getJSONObject("data");
        // The text is read from data.res; a missing data object or an empty res keeps the page
        // open so the user can reframe and try again.
        String text = data == null ? null : data.getString("res");
        if (TextUtils.isEmpty(text)) {
            showToast("没有识别到文字，请重新框选");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("address", text));
        finish();
    }

    @Override
    public void onErrorRequest(Call call, Response response, Exception e, boolean showProgress) {
        super.onErrorRequest(call, response, e, showProgress);
        // Shows the server's own message when the error is an API error that carries a response,
        // otherwise a generic retry hint.
        showToast(e instanceof OkGoApiException && ((OkGoApiException) e).getSimpleResponse() != null
                ? ((OkGoApiException) e).getSimpleResponse().msg : "识别失败，请重试");
    }
}
