package com.syvetra.microbusiness.base;

import com.syvetra.microbusiness.http.api.RetrofitUtil;

/**
 * Takes a server error in place of the default message.
 */
public interface ApiErrorCallback {
    void error(RetrofitUtil.APIException exception);
}
