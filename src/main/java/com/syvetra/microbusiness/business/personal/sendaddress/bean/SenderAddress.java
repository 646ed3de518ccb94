/*
 * A serializable sender address with contact and region fields, a pinyin letter, a sort value and
 * a top flag. compareTo orders addresses by pinyin alone. Its key helper maps a missing letter and
 * "#" to "{", which puts them after every ASCII letter.
 */
package com.syvetra.microbusiness.business.personal.sendaddress.bean;

import java.io.Serializable;

/**
 * A sender address. Sorted by pinyin letter, "#" (no letter) last.
 */

public class SenderAddress implements Serializable, Comparable<SenderAddress> {

    private String id;
    private String uid;
    private String shipper;
    private String shipper_mobile;
    private String shipper_province;
    private String shipper_city;
    private String shipper_district;
    private String shipper_address;
    /**
     * The sort value is what SenderAddressManagerAdapter checks: "1" marks the default address.
     */
    private String sort;
    private String is_bind;
    /**
     * The pinyin value may be null: compareTo treats null the same as "#" instead of throwing.
     */
    private String pinyin;
    private boolean top;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getShipper_mobile() {
        return shipper_mobile;
    }

    public void setShipper_mobile(String shipper_mobile) {
        this.shipper_mobile = shipper_mobile;
    }

    public String getShipper_province() {
        return shipper_province;
    }

    public void setShipper_province(String shipper_province) {
        this.shipper_province = shipper_province;
    }

    public String getShipper_city() {
        return shipper_city;
    }

    public void setShipper_city(String shipper_city) {
        this.shipper_city = shipper_city;
    }

    public String getShipper_district() {
        return shipper_district;
    }

    public void setShipper_district(String shipper_district) {
        this.shipper_district = shipper_district;
    }

    public String getShipper_address() {
        return shipper_address;
    }

    public void setShipper_address(String shipper_address) {
        this.shipper_address = shipper_address;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public int compareTo(SenderAddress other) {
        // The whole pinyin string is compared, not just its first character. For example, "A"
        // sorts before "Z", and "Z" before "{". Because '{' comes right after 'z' in ASCII (0x7B),
        // entries mapped to it come after any lowercase letter too. Left unmapped, "#" (0x23)
        // would sort before all letters.
        return key(pinyin).compareTo(key(other.pinyin));
    }

    private static String key(String letter) {
        // Replacing null with "{" makes the comparison null-safe and puts missing letters in the
        // same final group as "#".
        return letter == null || "#".equals(letter) ? "{" : letter;
    }
}
