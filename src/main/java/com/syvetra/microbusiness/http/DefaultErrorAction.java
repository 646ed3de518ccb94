/*
 * An Action1<Throwable> that fits the error slot of an Rx subscribe call. It shows only the
 * throwable's message, not its stack.
 */
package com.syvetra.microbusiness.http;

import com.syvetra.microbusiness.utils.ToastUtils;

import rx.functions.Action1;

/**
 * Shows a failed request's message.
 */
public class DefaultErrorAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }
}
