/*
 * A bean for the wallet's two amounts, available and withdrawable. Both are kept as strings, so
 * callers parse them before comparing or adding them.
 */
package com.syvetra.microbusiness.entry;

public class WalletBean {
    private String avail_money;
    private String withdrawable_money;

    public String getAvail_money() {
        return avail_money;
    }

    public void setAvail_money(String avail_money) {
        this.avail_money = avail_money;
    }

    public String getWithdrawable_money() {
        return withdrawable_money;
    }

    public void setWithdrawable_money(String withdrawable_money) {
        this.withdrawable_money = withdrawable_money;
    }
}
