/*
 * A plain data row for one courier waybill application, holding contact, shop, status and a
 * selection flag. The getters and setters carry no logic, and compareTo is the only method that
 * computes anything.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

/**
 * A waybill application made through a courier. status "0" is pending; sorted by courier name.
 */
public class PortableCourier implements Comparable<PortableCourier> {
    private String id;
    private String courierMobile;
    private String status;
    private String courierName;
    private String shopName;
    private String courierId;
    private String statusDes;
    /**
     * A selection flag kept on the row itself; nothing in this class reads it, and compareTo
     * ignores it.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourierMobile() {
        return courierMobile;
    }

    public void setCourierMobile(String courierMobile) {
        this.courierMobile = courierMobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCourierId() {
        return courierId;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(PortableCourier o) {
        // String.valueOf turns a null courierName into the text "null", so a row with no name
        // never throws and sorts as if named "null". The comparison runs on UTF-16 code units, so
        // uppercase comes before lowercase and Chinese names sort by code point.
        return String.valueOf(courierName).compareTo(String.valueOf(o.courierName));
    }
}
