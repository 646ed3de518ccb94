package com.syvetra.microbusiness.utils.share;

/**
 * Told on the main thread when CheckCodeCanvas.shareImage is over, shared or not.
 */
public interface ShareFinishCallback {
    void finish();
}
