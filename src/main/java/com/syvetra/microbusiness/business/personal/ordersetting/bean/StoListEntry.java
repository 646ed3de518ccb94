/*
 * A serializable data row for one courier binding: brand, courier identity and contact, and
 * branch. It has only getters and setters, with no validation or ordering, so any value that is
 * set is kept as it is. Being Serializable lets a row travel whole in an Intent extra or a Bundle.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import java.io.Serializable;

/**
 * A courier's own waybill source bound by the user.
 */
public class StoListEntry implements Serializable {
    /**
     * Every field is a String, including courierNo and courierPhone. A leading zero or an empty
     * value therefore passes through unchanged, and a field never set stays null.
     */
    private String authId;
    private String brand;
    private String brandName;
    private String courierNo;
    private String courierId;
    private String courierName;
    private String courierPhone;
    private String branchName;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCourierNo() {
        return courierNo;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public String getCourierId() {
        return courierId;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierPhone() {
        return courierPhone;
    }

    public void setCourierPhone(String courierPhone) {
        this.courierPhone = courierPhone;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
