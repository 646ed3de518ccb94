/*
 * A mutable bean for the fields the server parsed out of pasted text: seven String fields with
 * plain getters and setters and no checks.
 */
package com.syvetra.microbusiness.business.delivery.entry;

/**
 * One person's details as the server parses them out of pasted text (parseInfo2).
 */
public class ParseInfoEntry {

    private String name;
    private String mobile;
    /**
     * Under JavaBeans naming, getProvince_name gives the property province_name, so renaming a
     * field or accessor here changes the property name a bean mapper would see.
     */
    private String province_name;
    private String city_name;
    private String county_name;
    /**
     * Unset fields stay null; nothing trims or validates the values.
     */
    private String detail;
    private String note;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
