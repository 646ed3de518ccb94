/*
 * The dialog finds its views once in the constructor; the host supplies the preview with setPicUrl
 * and the share action with setOnPositiveButtonClickListener. shareUrl, senderAddress and goods
 * start null and are set only in onActivityResult, and shouldToShare reports whether all three are
 * there. When they are, openSetting passes them back to the settings screen, so an earlier choice
 * is edited rather than started again.
 */
package com.syvetra.microbusiness.business.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.utils.ImageLoader;

/**
 * The preview before sharing album pictures: the first picture, and the order QR that goes on
 * them with its sender and goods. Tapping the QR row opens SettingShareImageActivity for a result,
 * through the fragment when one is given, else through the activity; the host passes its
 * onActivityResult on to this dialog.
 */
public class ShareDialog extends Dialog {

    /**
     * One request code serves both launch paths and is checked in onActivityResult; it must differ
     * from the host's other request codes.
     */
    public static final int REQUEST_SHARE_SETTING = 1003;

    /**
     * The context loads images and, when fragment is null, is cast to Activity to launch the
     * settings screen, so in that case it must be an Activity.
     */
    private final Context context;
    private final Fragment fragment;
    private final ImageView picImg;
    private final ImageView qrImg;
    private final TextView senderText;
    private final TextView goodsText;
    private final TextView positiveButton;
    private String shareUrl;
    private SenderAddress senderAddress;
    private Goods goods;

    public ShareDialog(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        // Android needs window features requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_image);
        picImg = findViewById(R.id.iv_share_pic);
        qrImg = findViewById(R.id.iv_share_qr);
        senderText = findViewById(R.id.tv_share_sender);
        goodsText = findViewById(R.id.tv_share_goods);
        positiveButton = findViewById(R.id.tv_share_positive);
        findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ll_share_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetting();
            }
        });
    }

    public View getPositiveButton() {
        return positiveButton;
    }

    public void setOnPositiveButtonClickListener(final DialogInterface.OnClickListener listener) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the listener this dialog and BUTTON_POSITIVE; the dialog does not dismiss
                // itself here, so the listener decides.
                listener.onClick(ShareDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    public void setPicUrl(String url) {
        ImageLoader.GlideUrlToImg(context, url, picImg);
    }

    /**
     * Whether an order QR with its sender and goods has been set.
     */
    public boolean shouldToShare() {
        // A null or empty url counts as not set.
        return !TextUtils.isEmpty(shareUrl) && senderAddress != null && goods != null;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    private void openSetting() {
        Intent intent = new Intent(context, SettingShareImageActivity.class);
        // The extras go out under "address", "goods" and "url" but come back under "url",
        // "senderAddress" and "choosedGoods".
        if (shouldToShare()) {
            intent.putExtra("address", senderAddress);
            intent.putExtra("goods", goods);
            intent.putExtra("url", shareUrl);
        }
        if (fragment != null) {
            // Launching through the fragment delivers the result to the fragment's
            // onActivityResult, which must forward it here.
            fragment.startActivityForResult(intent, REQUEST_SHARE_SETTING);
        } else {
            ((Activity) context).startActivityForResult(intent, REQUEST_SHARE_SETTING);
        }
    }

    /**
     * Keeps the QR url, the sender (already in one line: shipper_address, shipper) and the goods
     * that SettingShareImageActivity returned.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE_SETTING || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Each of the three is replaced by what the result holds, so a missing extra sets it back
        // to null and shouldToShare turns false.
        shareUrl = data.getStringExtra("url");
        senderAddress = (SenderAddress) data.getSerializableExtra("senderAddress");
        goods = (Goods) data.getSerializableExtra("choosedGoods");
        ImageLoader.GlideUrlToImg(context, shareUrl, qrImg);
        if (senderAddress != null) {
            senderText.setText(senderAddress.getShipper() + "  " + senderAddress.getShipper_address());
        }
        if (goods != null) {
            // The short name wins unless it is empty: short name "" and name "Tea" show "Tea",
            // then two spaces, the price and 元.
            goodsText.setText((TextUtils.isEmpty(goods.getShortName()) ? goods.getName() : goods.getShortName()) + "  " + goods.getPrice() + "元");
        }
    }
}
