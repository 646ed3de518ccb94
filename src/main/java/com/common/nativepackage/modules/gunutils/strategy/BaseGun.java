/*
 * Holds the context and result listener that all gun strategies share; subclasses supply register,
 * unRegister, getType and getFilterList and hand each scan to getResultListener.
 */
package com.common.nativepackage.modules.gunutils.strategy;

import android.content.Context;

/**
 * What the gun strategies share: the context and the result listener.
 */
public abstract class BaseGun implements GunStrategy {

    protected Context context;
    /**
     * Null until setResultListener is called.
     */
    private ResultListener resultListener;

    public BaseGun(Context context) {
        this.context = context;
    }

    @Override
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public ResultListener getResultListener() {
        return resultListener;
    }
}
