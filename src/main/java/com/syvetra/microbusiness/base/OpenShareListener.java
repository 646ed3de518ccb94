/*
 * Receives the SHARE_MEDIA name picked in the share dialog, instead of a share.
 */
package com.syvetra.microbusiness.base;

public interface OpenShareListener {
    void share(String platformName);
}
