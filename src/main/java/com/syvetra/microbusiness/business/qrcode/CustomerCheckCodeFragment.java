/*
 * Shows the customer's parcel-lookup QR code and lets it be shared as an image. initData calls
 * loadCheckCode, which fetches an entry from OrderApi, decodes its URL and hands it to
 * createQrCode. The resulting bitmap is kept in qrBitmap, where the share button's handler reads
 * it and onDestroy recycles it. The share button opens the host activity's share chooser, and
 * getShareKey maps the chosen key to a platform. The code is then framed by CheckCodeCanvas, saved
 * to the gallery and sent as a local image file.
 */
package com.syvetra.microbusiness.business.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.OpenShareListener;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.entry.CustomerCheckCodeEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.react.shareRN.ShareListener;
import com.syvetra.microbusiness.react.shareRN.ShareManager;
import com.syvetra.microbusiness.utils.ImageUtils;
import com.syvetra.microbusiness.utils.share.CheckCodeCanvas;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 *
 * 客户二维码
 * 客户查件二维码
 */
public class CustomerCheckCodeFragment extends RxRetrofitBaseFragment {

    @BindView(R.id.iv_code_image)
    ImageView mCodeImage;

    @BindView(R.id.ll_error_message)
    LinearLayout mErrorMessage;

    @BindView(R.id.tv_code_pink_bt)
    TextView mPinkButton;
    /**
     * Null until createQrCode runs and again after onDestroy recycles it. The share handler's null
     * check relies on this.
     */
    private Bitmap qrBitmap;
    private List<String> codeList;
    /**
     * Serves both as the gallery file name and as the text drawn by CheckCodeCanvas, so the saved
     * image and the path handed to the share call use one value.
     */
    private String fileName = "微掌柜收件人查件专用二维码";
    /**
     * Parsed response of the last successful load, and null before it. The share handler refuses
     * to run without it.
     */
    private CustomerCheckCodeEntry checkCodeEntry;

    @Override
    protected void initData() {
        loadCheckCode();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_customer_check_code;
    }

    @Override
    public void initViews() {
        mPinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RxRetrofitBaseActivity)mContext).openShare((Activity) mContext, "", null, "", 0, new OpenShareListener() {
                    @Override
                    public void share(String shareKey) {

                        // Nothing is shared until loadCheckCode has drawn a code.
                        if (checkCodeEntry == null || qrBitmap == null) {
                            return;
                        }

                        // Built from the same gallery directory and fileName that the save call
                        // below receives, so the file handed to shareImageLocal names that image.
                        File file = ImageUtils.picFilePath(ImageUtils.galleryPath(), fileName);

                        // Draws a new bitmap around qrBitmap using the main and gray theme
                        // colours, with fileName as its text.
                        Bitmap canvasCheckCode = CheckCodeCanvas.canvasCheckCode(qrBitmap, getResources().getColor(R.color.app_main_color), getResources().getColor(R.color.gray_2), fileName, null);
                        ImageUtils.saveBmp2Gallery(mContext, canvasCheckCode, fileName, ImageUtils.galleryPath());

                        ShareManager.Instance().shareImageLocal(mContext,file,getShareKey(shareKey),
                                new ShareListener() {
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        // Result, error and cancel each dismiss the progress
                                        // dialog after the base listener has run.
                                        super.onResult(platform);
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                        super.onError(platform, t);
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {
                                        super.onCancel(platform);
                                        dismissProgressDialog();
                                    }
                                });
                        // The framed copy is released once the share call returns; only qrBitmap
                        // is kept between clicks.
                        canvasCheckCode.recycle();

                    }
                }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);

            }
        });
    }

    /**
     * Maps the chooser's key to a platform. "WEIXIN", "WEIXIN_CIRCLE" and "QQ" map to their
     * matching constants, and any other key, such as "SINA" or null, falls back to WEIXIN.
     */
    public SHARE_MEDIA getShareKey(String shareKey){
        if ("WEIXIN".equals(shareKey)){
            return SHARE_MEDIA.WEIXIN;
        }else if ("WEIXIN_CIRCLE".equals(shareKey)){
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        }else if ("QQ".equals(shareKey)){
            return SHARE_MEDIA.QQ;
        }
        return SHARE_MEDIA.WEIXIN;
    }

    /**
     * Requests the check-code entry once, from initData. On success it draws the code; an error or
     * an empty URL shows the error panel instead.
     */
    private void loadCheckCode() {

        OrderApi orderApi = new OrderApi();
        Subscription subscription = orderApi.customerCheckCode()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // doOnError only shows the panel; the error still reaches the subscriber
                        // created by newSubscriber.
                        mErrorMessage.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe(newSubscriber(new Action1<Object>() {
                    @Override
                    public void call(Object response) {
                        mErrorMessage.setVisibility(View.GONE);
                        // The untyped response is serialised back to JSON and parsed again to turn
                        // it into a CustomerCheckCodeEntry.
                        checkCodeEntry = JSONObject.parseObject(JSONObject.toJSONString(response), CustomerCheckCodeEntry.class);
                        try {
                            // Percent escapes are decoded before drawing, so "%3A%2F%2F" becomes
                            // "://". If decoding throws, the URL stays as received.
                            if (checkCodeEntry != null && checkCodeEntry.getUrl() != null) checkCodeEntry.setUrl(URLDecoder.decode(checkCodeEntry.getUrl(),"UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // An empty or missing URL draws nothing and leaves qrBitmap as it was, so
                        // sharing stays blocked after a first load of this kind.
                        if (checkCodeEntry != null && !TextUtils.isEmpty(checkCodeEntry.getUrl())) {
                            createQrCode(checkCodeEntry.getUrl());
                        } else {
                            mErrorMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    private void createQrCode(String url) {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.global_logo2);
        // The code's pixel size is the image view's measured height at the moment the response
        // arrives. The logo is passed to be drawn into the code.
        qrBitmap = ImageUtils.createQRImage(url, mCodeImage.getMeasuredHeight(), logo);
        mCodeImage.setImageBitmap(qrBitmap);
    }

    /**
     * Recycling the bitmap and nulling the field makes any later share attempt stop at its null
     * check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != qrBitmap) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }


}
