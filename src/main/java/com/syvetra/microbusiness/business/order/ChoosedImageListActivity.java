/*
 * Shows the images named by the "bmpPaths" intent extra as pages of a ViewPager, one
 * ShowImageFragment each, and lets the user move between pages and add crop views to the visible
 * one. When a type 19 MessageEvent arrives, it gathers every page's cropped bitmaps and turns the
 * submit text on. Submitting writes those bitmaps to JPEG files, frees them, and then handles the
 * files one at a time: compress with Luban, send to the OCR endpoint, append any returned text,
 * delete the file and move on. The shared fields cropedFiles, recognizeIndex and resultText carry
 * this chain across the request callbacks, which end it by posting a type 20 MessageEvent with the
 * collected text and closing the screen.
 */
package com.syvetra.microbusiness.business.order;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.http.entity.ImgDataBundle;
import com.syvetra.microbusiness.http.okgo.OkGoApiException;
import com.syvetra.microbusiness.utils.TextFormatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChoosedImageListActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.iv_title_back)
    ImageView iv_title_back1;
    @BindView(R.id.tv_title_desc)
    TextView tv_title_desc1;
    @BindView(R.id.tv_title_more)
    TextView tv_title_more1;

    @BindView(R.id.vp_image_list)
    ViewPager vp_image_list;//图片列表
    @BindView(R.id.iv_choose_previous)
    ImageView iv_choose_previous;
    @BindView(R.id.iv_choose_next)
    ImageView iv_choose_next;

    @BindView(R.id.rl_add_crop_view)
    RelativeLayout rl_add_crop_view;

    /**
     * Page order for the pager; index i here matches fragments.get(i), because both lists are
     * filled in the same loop.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Refilled from the fragments on each type 19 event and recycled once written to disk, so it
     * is only valid between those two points.
     */
    private List<Bitmap> cropedBitmaps = new ArrayList<>();
    /**
     * Only files that saved successfully are added; recognizeIndex walks this list.
     */
    private List<File> cropedFiles = new ArrayList<>();
    /**
     * Recognized text, one line per image that returned a non-empty result.
     */
    private StringBuffer resultText = new StringBuffer();// 识别结果

    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Mirrors the pager's selected page so the arrow buttons and add-crop click act on the right
     * fragment.
     */
    private int currentIndex = 0;
    /**
     * Position in cropedFiles of the image being recognized; reset to 0 on each submit.
     */
    private int recognizeIndex = 0;

    @Override
    protected boolean isLoginRequired(){
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLoading = false;
        setContentView(R.layout.activity_choosed_image_list);

        tv_title_desc1.setText("选择要识别的区域");

        // Submit starts grey and unclickable; onEvent enables it only once at least one crop
        // exists.
        tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        tv_title_more1.setText("提交");
        tv_title_more1.setClickable(false);
        tv_title_more1.setVisibility(View.VISIBLE);

        // The caller must supply this extra, since addAll on a missing (null) list throws.
        imagePaths.addAll(getIntent().getStringArrayListExtra("bmpPaths"));

        //默认设置
        iv_choose_previous.setVisibility(View.GONE);
        // With a single path there is no next page, so the next arrow starts hidden.
        iv_choose_next.setVisibility(imagePaths.size() > 1 ? View.VISIBLE : View.GONE);

        // Each fragment gets one path, which keeps fragment and path indices aligned.
        for (int i = 0; i < imagePaths.size(); i++) {
            fragments.add(ShowImageFragment.newInstance(imagePaths.get(i)));
        }

        imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps pages up to 9 away from the current one alive, so crop views added on one page
        // survive while the user pages elsewhere.
        vp_image_list.setOffscreenPageLimit(9);
        vp_image_list.setAdapter(imagePagerAdapter);

        vp_image_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and arrow clicks both land here. For example, with 3 images and position
                // 2, previous is shown and next is hidden.
                currentIndex = position;
                iv_choose_previous.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                iv_choose_next.setVisibility(position == imagePaths.size() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp_image_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lets the parent intercept touches again; returning false leaves the event to the
                // pager itself.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });


        // Needed for onEvent to receive fragment crop updates; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.iv_title_back, R.id.tv_title_more, R.id.iv_choose_previous, R.id.iv_choose_next, R.id.rl_add_crop_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

            case R.id.tv_title_more:
                // Hiding add-crop and disabling submit stops crops or a second submission from
                // changing the lists while the save-and-recognize chain runs.
                showProgressDialog("正在保存图片...");
                //先保存图片到本地，成功后再从本地上传到后台
                rl_add_crop_view.setVisibility(View.GONE);
                tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
                tv_title_more1.setClickable(false);
                recognizeIndex = 0;
                saveCropedBitmaps();
                break;

            case R.id.iv_choose_previous:
                // Bounds checks keep the index in range; setCurrentItem then fires onPageSelected,
                // which updates the arrows.
                if (currentIndex > 0) {
                    currentIndex--;
                    vp_image_list.setCurrentItem(currentIndex);
                }
                break;

            case R.id.iv_choose_next:
                if (currentIndex < imagePaths.size() - 1) {
                    currentIndex++;
                    vp_image_list.setCurrentItem(currentIndex);
                }
                break;

            case R.id.rl_add_crop_view:
                ((ShowImageFragment) (fragments.get(currentIndex))).addCropViews();
                break;
        }
    }

    private String cropDirPath = AppConfig.ROOT_DIR+"/microbusiness/cropedImg";
    /**
     * Writes bitmap i as croped_i.jpg and keeps only files that saved, so a failure shrinks the
     * list. For example, 3 bitmaps with index 1 failing give croped_0 and croped_2 at indices 0
     * and 1.
     */
    private void saveCropedBitmaps(){
        File cropDirFile = new File(cropDirPath);
        if (!cropDirFile.exists()) {
            cropDirFile.mkdirs();
        }

        for (int i = 0; i < cropedBitmaps.size(); i++) {
            File cropedImg = new File(cropDirFile,"croped_"+i+".jpg");
            boolean save = TextFormatUtils.saveBitmapLocal(cropedBitmaps.get(i),cropedImg);
            if (save) {
                cropedFiles.add(cropedImg);
            }
        }

        // Bitmaps must not be used after this, because recycling frees them and the list is
        // emptied.
        recycleBitmaps();

        //开始识别
        recognizeNext();
    }
    /**
     * Recognizes cropedFiles[recognizeIndex]. The else branch is reached here only when no file
     * was saved; it reports the empty result and closes.
     */
    private void recognizeNext(){
        if (recognizeIndex < cropedFiles.size()) {
            File cropedImg = cropedFiles.get(recognizeIndex);
            // Per Luban's ignoreBy, files under 100 KB skip compression; either way onSuccess
            // receives the file to upload.
            Luban.with(this).load(cropedImg).ignoreBy(100).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    showProgressDialog("正在识别...");
                }

                @Override
                public void onSuccess(File file) {
                    //开始请求ocr接口
                    requestOcr(file);
                }

                @Override
                public void onError(Throwable e) {
                    // If compression fails, the saved uncompressed file is sent instead, so the
                    // image still gets recognized.
                    requestOcr(cropedFiles.get(recognizeIndex));
                }
            }).launch();
        }else {
            EventBus.getDefault().post(new MessageEvent(20, resultText.toString()));
            dismissProgressDialog();
            finish();
        }
    }
    /**
     * Sends one file as a single-item upload with picName "img". The reply comes back through
     * onSuccessRequest or onErrorRequest, which continue the chain.
     */
    private void requestOcr(File ocrImgFile){
        List<ImgDataBundle> imgDatas = new ArrayList<>();
        ImgDataBundle imgDataBundle = new ImgDataBundle();
        imgDataBundle.setCompressFile(ocrImgFile);
        imgDatas.add(imgDataBundle);
        //开始识别图片
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("picName", "img");
        okGoPost("vhome/waybill/Ocr/newOcr", jsonObject, imgDatas, "正在识别...", true);
    }

    private void mergeCropedBitmaps(){
        showProgressDialog("正在合并图片...");
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < cropedBitmaps.size(); i++) {
            maxHeight += cropedBitmaps.get(i).getHeight();
            if (maxWidth <= cropedBitmaps.get(i).getWidth()) {
                maxWidth = cropedBitmaps.get(i).getWidth();
            }
        }

        maxWidth = maxWidth > 0 ? maxWidth : ScreenUtils.getScreenWidth();
        maxHeight = maxHeight > 0 ? maxHeight + cropedBitmaps.size() * 80 : ScreenUtils.getScreenHeight();

        Bitmap mergeBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mergeBitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setColor(Color.BLACK);

        int bottomBlank = 80;
        int drawHei = 0;
        for (int i = 0; i < cropedBitmaps.size(); i++) {
            Bitmap temp = cropedBitmaps.get(i);
            canvas.drawBitmap(temp, new Rect(0, 0, temp.getWidth(), temp.getHeight()), new Rect(0, drawHei, temp.getWidth() + 10, drawHei + temp.getHeight()), null);
            canvas.drawText("66666666666666666666", 0, drawHei + temp.getHeight() + bottomBlank / 2, paint);
            drawHei += temp.getHeight() + bottomBlank;
        }

        File fileDir = new File(AppConfig.ROOT_DIR+"/microbusiness/cropedImg");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File saveFile = new File(fileDir, "croped.jpg");
        if (saveFile.exists()) {
            saveFile.delete(); //删除已经存在的
        }
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            mergeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            if (saveFile.exists()) {
                showProgressDialog("正在识别图片...");

                List<ImgDataBundle> imgDatas = new ArrayList<>();
                ImgDataBundle imgDataBundle = new ImgDataBundle();
                imgDataBundle.setCompressFile(saveFile);
                imgDatas.add(imgDataBundle);
                //开始识别图片
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("picName", "img");
                okGoPost("vhome/waybill/Ocr/index", jsonObject, imgDatas, "正在上传...", true);
            }
        } catch (FileNotFoundException e) {
            showToast("合并图片失败，没有找到文件!");
            dismissProgressDialog();
            finish();
        } catch (IOException e) {
            showToast("图片保存失败，请重试！");
            dismissProgressDialog();
            finish();
        }
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Rebuilds from scratch, so repeated events don't duplicate bitmaps; each fragment
        // contributes only when it has crops.
        if (messageEvent.type == 19) {//收集各页裁剪好的图片
            cropedBitmaps.clear();
            for (int i = 0; i < fragments.size(); i++) {
                ShowImageFragment showImageFragment = ((ShowImageFragment) fragments.get(i));
                if (showImageFragment != null && showImageFragment.getCropedBitmaps().size() > 0) {
                    cropedBitmaps.addAll(showImageFragment.getCropedBitmaps());
                }
            }

            // Submit is enabled exactly when at least one crop exists across all pages.
            tv_title_more1.setTextColor(ContextCompat.getColor(this, cropedBitmaps.size() > 0 ? R.color.gray_1 : R.color.gray_3));
            tv_title_more1.setClickable(cropedBitmaps.size() > 0);
        }
    }

    @Override
    public void onSuccessRequest(JSONObject jsonObject, Call call, Response response, boolean isShowDialog) {
        super.onSuccessRequest(jsonObject, call, response, isShowDialog);

        showProgressDialog("正在识别...");
        jsonObject = jsonObject != null ? jsonObject.getJSONObject("data") : null;
        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("res"))) {
            resultText.append(jsonObject.getString("res")).append("\n");
        }
        // Deleting only an existing in-range file keeps this step from failing when the list is
        // empty.
        if (recognizeIndex < cropedFiles.size() && cropedFiles.get(recognizeIndex).exists()) {
            cropedFiles.get(recognizeIndex).delete();
        }

        if (recognizeIndex < cropedFiles.size() - 1) {
            recognizeIndex++;
            //识别下一张
            recognizeNext();
        }else {
            EventBus.getDefault().post(new MessageEvent(20, resultText.toString()));
            dismissProgressDialog();
            finish();
        }
    }

    @Override
    public void onErrorRequest(Call call, Response response, Exception e, boolean isShowDialog) {
        super.onErrorRequest(call, response, e, isShowDialog);

        showProgressDialog("正在识别...");
        if (e instanceof OkGoApiException) {
            OkGoApiException okGoApiException = (OkGoApiException) e;
            if (okGoApiException != null) {
                if (okGoApiException.getSimpleResponse() != null) {
                    showToast(okGoApiException.getSimpleResponse().msg);
                } else {
                    showToast(okGoApiException.getMessage());
                }
            }
        } else {
            showToast(e.getMessage());
        }

        if (recognizeIndex < cropedFiles.size() && cropedFiles.get(recognizeIndex).exists()) {
            cropedFiles.get(recognizeIndex).delete();
        }

        if (recognizeIndex < cropedFiles.size() - 1) {
            recognizeIndex++;
            //识别下一张
            recognizeNext();
        }else {
            EventBus.getDefault().post(new MessageEvent(20, resultText.toString()));
            dismissProgressDialog();
            finish();
        }
    }

    /**
     * Frees every bitmap and empties the list, so a second call does nothing.
     */
    private void recycleBitmaps() {
        for (Bitmap bitmap : cropedBitmaps) {
            bitmap.recycle();
        }
        cropedBitmaps.clear();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        fragments.clear();
        recycleBitmaps();
        super.onDestroy();
    }
}
