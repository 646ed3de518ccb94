package com.syvetra.microbusiness.business.personal.ordersetting.contract;

/**
 * What the Cainiao tab's adapter asks of its screen.
 */
public interface AuthView {
    /**
     * type: 0 cancels the Taobao authorisation, 1 the Cainiao-account one.
     */
    void clickAdapter(int type);
}
