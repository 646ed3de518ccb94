/*
 * Shows one gallery photo full-screen and lets the user share it, delete it on the server, or
 * switch its collected mark. The photo id, mark state and image URL arrive as intent extras in
 * onCreate. From then on, type tracks whether the photo is marked, and it changes only when a
 * collect or cancel request succeeds. Sharing builds a ShareDialog and forwards activity results
 * to it. It then hands the single image URL and the dialog's share URL to CheckCodeCanvas for the
 * chosen platform. The back key, the title back button and a confirmed delete all set RESULT_OK
 * before closing, so the caller always gets the same result code.
 */
package com.syvetra.microbusiness.business.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.OpenShareListener;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ImageLoader;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.utils.share.CheckCodeCanvas;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GalleryBigActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.iv_title_back1)
    ImageView ivTitleBack1;
    @BindView(R.id.tv_title_desc1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more1)
    TextView tvTitleMore1;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.del)
    ImageView del;
    @BindView(R.id.mark)
    ImageView mark;

    private String photoId;
    /**
     * Holds "collect" while the photo is marked. Any other value, including null when the extra is
     * absent, counts as unmarked.
     */
    private String type;//common
    private String imgUrl;
    /**
     * Null until the first share tap, then replaced by a new dialog on every tap.
     */
    private ShareDialog shareDialog;
    /**
     * Reused for every share. It is cleared and refilled with the one current URL, so repeated
     * shares never pile up entries.
     */
    private List<String> selectedImages = new ArrayList<>();

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before any share has started, shareDialog is null and the result is not forwarded.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds and wires the dialog but does not show it. The caller must set the picture URL and
     * call show afterwards.
     */
    private void showShareDialog() {
        shareDialog = new ShareDialog(context, null);
        shareDialog.setOnPositiveButtonClickListener((dialog, which) -> {
            selectedImages.clear();
            shareDialog.dismiss();
            selectedImages.add(imgUrl);
            openShare(this, "", null, "", 0, new OpenShareListener() {
                @Override
                public void share(String platform) {
                    // If the dialog says nothing is chosen to share, a toast is shown and no
                    // progress dialog appears.
                    if (!shareDialog.shouldToShare()) {
                        showToast("请选择要分享发件信息");
                        return;
                    }
                    // The progress dialog stays up until the completion callback below runs. For
                    // example, platform "QQ" matches neither WeChat name and maps to 2.
                    showProgressDialog("分享中...");
                    // 0 = WeChat, 1 = WeChat moments, 2 = other (QQ)
                    CheckCodeCanvas.shareImage((Activity) context,
                            platform.equals("WEIXIN") ? 0 : platform.equals("WEIXIN_CIRCLE") ? 1 : 2,
                            selectedImages, shareDialog.getShareUrl(), () -> {
                        dismissProgressDialog();
                    });
                }
            }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#0077ff");//设置状态栏颜色
        setContentView(R.layout.activity_gallery_big);
        tvTitleMore1.setVisibility(View.VISIBLE);
        tvTitleMore1.setText("一键分享");
        photoId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        imgUrl = getIntent().getStringExtra("img");
        // Uses "collect".equals so that a missing type extra (null) falls into the unmarked branch
        // instead of throwing.
        if ("collect".equals(type)) {
            mark.setImageResource(R.drawable.albums_add_collection_selected);
        } else {
            mark.setImageResource(R.drawable.albums_add_collection_unselected);
        }
        ImageLoader.GlideUrlToImg(context, imgUrl, img);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK even when nothing changed, just as the title back button does.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @OnClick({R.id.iv_title_back1, R.id.tv_title_more1, R.id.del, R.id.mark})
    public void onViewClicked(View view) {
        // A new OrderApi is made on every click, even for back and share, which don't use it.
        OrderApi api = new OrderApi();
        switch (view.getId()) {
            case R.id.iv_title_back1:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_title_more1:
                // Must run before the next two lines, because it is what assigns shareDialog.
                showShareDialog();
                shareDialog.setPicUrl(imgUrl);
                shareDialog.show();
                break;
            case R.id.del:
                // The request is tracked in compositeSubscription, and the screen closes only after
                // the server confirms the delete.
                compositeSubscription.add(
                        api.delPhoto(photoId).subscribe(newSubscriber(
                                new Action1<JSONObject>() {
                                    @Override
                                    public void call(JSONObject jsonObject) {
                                        showToast("删除成功");
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                        )));
                break;
            case R.id.mark:
                // type flips with the icon, only on success, so a failed request leaves both as
                // they were.
                if (!"collect".equals(type)) {
                    // Unmarked photos are collected; marked ones take the else branch and are
                    // cancelled.
                    api.collectPhoto(photoId).subscribe(newSubscriber(
                            new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject jsonObject) {
                                    type = "collect";
                                    showToast("标记成功");
                                    mark.setImageResource(R.drawable.albums_add_collection_selected);
                                }
                            }
                    ));
                } else {
                    api.collectCancel(photoId).subscribe(newSubscriber(
                            new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject jsonObject) {
                                    type = "common";
                                    showToast("取消标记成功");
                                    mark.setImageResource(R.drawable.albums_add_collection_unselected);
                                }
                            }
                    ));
                }
                break;
        }
    }
}
