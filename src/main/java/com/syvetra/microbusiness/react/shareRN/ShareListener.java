package com.syvetra.microbusiness.react.shareRN;

import com.syvetra.microbusiness.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Hears how a ShareManager share ended; a failure is shown as a toast.
 */
public class ShareListener implements UMShareListener {

    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.show("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
