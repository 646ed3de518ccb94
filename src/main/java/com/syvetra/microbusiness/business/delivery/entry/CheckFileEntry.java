/*
 * A mutable bean holding one receiver row of an imported file as eight String fields, each with a
 * plain getter and setter and nothing else.
 */
package com.syvetra.microbusiness.business.delivery.entry;


/**
 * One receiver read from an imported file (excelUpload).
 */
public class CheckFileEntry {

    /**
     * No setter checks or converts its value, so an unset field reads as null and a phone or
     * address is kept exactly as given.
     */
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    private String mark;
    /**
     * product is held as one String, not as a list or a count.
     */
    private String product;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
