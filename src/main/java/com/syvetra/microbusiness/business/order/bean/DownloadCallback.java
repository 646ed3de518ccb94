/*
 * Callback with a success hook and an error hook that takes an object, an integer and a message.
 */
package com.syvetra.microbusiness.business.order.bean;

public interface DownloadCallback {
    void success(Object object);

    void error(Object object, int rate, String error);
}
