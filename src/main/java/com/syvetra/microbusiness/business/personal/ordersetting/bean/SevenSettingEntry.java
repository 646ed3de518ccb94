/*
 * A serializable data row for one opened branch. compareTo is the only logic: it splits entries
 * into those under review and all others, and ignores every other field when ordering.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import java.io.Serializable;

/**
 * A branch opened for the user. status "审核中" is still under review and sorts last.
 */
public class SevenSettingEntry implements Serializable, Comparable<SevenSettingEntry> {
    private String branchCode;
    private String branchName;
    private String brand;
    private String brandName;
    private String status;

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int compareTo(SevenSettingEntry o) {
        // Boolean.compare puts false before true, so an entry not under review sorts ahead of one
        // that is. A null status counts as not under review, because equals on null is false. Two
        // entries in the same group compare equal, so a stable sort such as Collections.sort keeps
        // their incoming order.
        return Boolean.compare("审核中".equals(status), "审核中".equals(o.status));
    }
}
