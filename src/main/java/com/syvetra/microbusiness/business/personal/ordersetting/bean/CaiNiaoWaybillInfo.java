/*
 * Serializable record of one waybill source. Its codes and names are Strings, its three counters
 * are ints, and it holds a nested CaiNiaoInfoAddress. No field is validated or derived from
 * another.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import java.io.Serializable;

/**
 * A Taobao waybill source picked from the Cainiao tab, with its balance.
 */
public class CaiNiaoWaybillInfo implements Serializable {
    /**
     * branch_code and brand_code hold codes, kept apart from the display names below.
     */
    private String branch_code;
    private String brand_code;
    private String brand_name;
    private String branch_name;
    private String kb_code;
    private String brand_type;
    /**
     * The counters are ints, unlike the String quantities bound in AuthAdapter rows, so an unset
     * counter reads as 0 rather than null.
     */
    private int allocated_quantity;
    private int cancel_quantity;
    private int quantity;
    /**
     * Null until set; reading any address part needs a null check first.
     */
    private CaiNiaoInfoAddress address;

    public String getBranch_code() {
        return branch_code;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    public String getBrand_code() {
        return brand_code;
    }

    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getKb_code() {
        return kb_code;
    }

    public void setKb_code(String kb_code) {
        this.kb_code = kb_code;
    }

    public String getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(String brand_type) {
        this.brand_type = brand_type;
    }

    public int getAllocated_quantity() {
        return allocated_quantity;
    }

    public void setAllocated_quantity(int allocated_quantity) {
        this.allocated_quantity = allocated_quantity;
    }

    public int getCancel_quantity() {
        return cancel_quantity;
    }

    public void setCancel_quantity(int cancel_quantity) {
        this.cancel_quantity = cancel_quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public CaiNiaoInfoAddress getAddress() {
        return address;
    }

    public void setAddress(CaiNiaoInfoAddress address) {
        this.address = address;
    }
}
