/*
 * Holds one receiver's name, mobile, region parts, street and note, the single goods item chosen
 * for them and a check flag for selection lists. UpdateOrderActivity writes the text fields when
 * saving, and writes the package fields and order_type from a picked Goods. The adapters join
 * province, city, district and street with no separator for display.
 */
package com.syvetra.microbusiness.business.order.bean;

import java.io.Serializable;

/**
 * One receiver of a batch order, with the goods sent to them. Lists find a receiver by identity.
 */
public class ReceiverAddress implements Serializable {

    private String shipping_name;
    private String shipping_mobile;
    private String shipping_province;
    private String shipping_city;
    private String shipping_district;
    private String shipping_address;
    private String note;
    /**
     * The package fields are filled together from one picked Goods; an empty or null package_name
     * is what every screen here treats as no goods chosen.
     */
    private String package_img;
    private String package_name;
    private String package_price;
    private String package_weight;
    private String order_type;
    /**
     * Selection state behind ReceiverAddressAdapter's icon; false for a new object.
     */
    private boolean checked;

    public String getShipping_name() {
        return shipping_name;
    }

    /**
     * Setters store the value as given; UpdateOrderActivity trims the text before calling them,
     * and this class does not.
     */
    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_mobile() {
        return shipping_mobile;
    }

    public void setShipping_mobile(String shipping_mobile) {
        this.shipping_mobile = shipping_mobile;
    }

    public String getShipping_province() {
        return shipping_province;
    }

    public void setShipping_province(String shipping_province) {
        this.shipping_province = shipping_province;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public void setShipping_city(String shipping_city) {
        this.shipping_city = shipping_city;
    }

    public String getShipping_district() {
        return shipping_district;
    }

    public void setShipping_district(String shipping_district) {
        this.shipping_district = shipping_district;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPackage_img() {
        return package_img;
    }

    public void setPackage_img(String package_img) {
        this.package_img = package_img;
    }

    /**
     * Tested with TextUtils.isEmpty by the screens, so null and "" mean the same.
     */
    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_price() {
        return package_price;
    }

    public void setPackage_price(String package_price) {
        this.package_price = package_price;
    }

    public String getPackage_weight() {
        return package_weight;
    }

    public void setPackage_weight(String package_weight) {
        this.package_weight = package_weight;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
