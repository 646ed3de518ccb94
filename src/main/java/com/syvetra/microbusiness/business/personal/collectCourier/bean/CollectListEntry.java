package com.syvetra.microbusiness.business.personal.collectCourier.bean;

/**
 * A brand of the user's waybill sources with its pickup courier (none when courierPhone is empty).
 */
public class CollectListEntry {
    private String brand;
    private String brandName;
    private String courierName;
    private String courierPhone;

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
}
