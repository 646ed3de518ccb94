/*
 * Serializable courier record with five String fields, each null until set and never validated or
 * derived.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import java.io.Serializable;

/**
 * A courier found by mobile, to apply for a waybill through.
 */
public class CourierInfo implements Serializable {
    /**
     * The id is kept as text, so comparing couriers needs string equality, not ==.
     */
    private String courierId;
    private String realName;
    private String username;
    private String index_shop_name;
    private String mobile;

    public String getCourierId() {
        return courierId;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIndex_shop_name() {
        return index_shop_name;
    }

    public void setIndex_shop_name(String index_shop_name) {
        this.index_shop_name = index_shop_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
