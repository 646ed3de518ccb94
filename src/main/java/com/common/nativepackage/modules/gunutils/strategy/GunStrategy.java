package com.common.nativepackage.modules.gunutils.strategy;

import com.common.nativepackage.modules.gunutils.CompileType;

import java.util.List;

/**
 * A hardware scan gun: register starts listening to it, unRegister stops; each scan goes to the
 * result listener.
 */
public interface GunStrategy {

    interface ResultListener {
        /** content is the scanned text; image and data are what a gun adds beside it, if anything. */
        void getResult(String content, byte[] image, byte[] data);
    }

    void register();

    void unRegister();

    CompileType getType();

    /** The values getType matches the device against. */
    List<String> getFilterList();

    void setResultListener(ResultListener resultListener);

    ResultListener getResultListener();
}
