/*
 * Serializable holder for four address parts, province, city, district and detail, each a plain
 * String with no validation. AuthAdapter joins them in that order with no separator.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import java.io.Serializable;

/**
 * The address a Cainiao waybill branch ships from.
 */
public class CaiNiaoInfoAddress implements Serializable {
    /**
     * All four parts are null until set, and a null part prints as "null" when concatenated.
     */
    private String province;
    private String city;
    private String district;
    private String detail;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
