/*
 * Holds one order as plain serializable data: sender and receiver each both as separate region
 * parts and as one combined address string, goods as a list of ShopBean, waybill fields and two
 * selection or display flags. It has no logic: every accessor reads or writes one field. Amounts
 * such as weight, price and count are strings, so arithmetic needs parsing first. OrderAdapter
 * reads the receiver name, phone, address parts, brand name, waybill number and checked flag.
 */
package com.syvetra.microbusiness.business.order.bean;

import com.micro.kdn.bleprinter.printnew.model.YDParams;

import java.io.Serializable;
import java.util.List;

/**
 * One order: sender, receiver, goods (shops) and its waybill.
 */
public class Order implements Serializable {

    /**
     * Sender fields: region and street parts plus a combined senderAddress; nothing here keeps the
     * combined string in step with the parts.
     */
    private String senderName;
    private String senderPhone;
    private String senderProvince;
    private String senderCity;
    private String senderCountry;
    private String senderDetailAddress;
    private String senderAddress;
    private String senderTel;
    /**
     * Receiver fields, read by OrderAdapter: name and phone are shown joined by two spaces, with
     * null shown as empty.
     */
    private String name;
    private String phone;
    private String receiptProvince;
    private String receiptCity;
    private String receiptCountry;
    private String receiptDetailAddress;
    /**
     * OrderAdapter prefers this combined address when it is non-empty and only otherwise joins
     * receiptProvince, receiptCity, receiptCountry and receiptDetailAddress, so a stale value here
     * hides newer parts.
     */
    private String address;
    private String tel;
    /**
     * time and date are plain strings; this class enforces no format.
     */
    private String time;
    private String note;
    private String source;
    private String id;
    private String uid;
    private String order_no;
    private String brand;
    private String brandName;
    /**
     * An empty or null number makes OrderAdapter show its no-waybill placeholder instead of
     * brandName and the number.
     */
    private String deliverNo;
    /**
     * is_print and status are strings, so comparing them means comparing text with equals, not
     * numbers.
     */
    private String is_print;
    private String status;
    private String outstorge_status;
    private String date;
    private String weight;
    private String concentratePackage;
    private String characters;
    private String ztShopName;
    private String group;
    private String printType;
    private String gid;
    private String consolidation_code;
    /**
     * Goods of the order; null until set.
     */
    private List<ShopBean> shops;
    /**
     * Selection flag drawn as a red or gray tick by OrderAdapter while its list is checkable.
     */
    private boolean checked;
    private boolean hasTitle;
    /**
     * Not transient, so Java serialization of an Order includes this object as well.
     */
    private YDParams ydParams;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getSenderProvince() {
        return senderProvince;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderCountry() {
        return senderCountry;
    }

    public void setSenderCountry(String senderCountry) {
        this.senderCountry = senderCountry;
    }

    public String getSenderDetailAddress() {
        return senderDetailAddress;
    }

    public void setSenderDetailAddress(String senderDetailAddress) {
        this.senderDetailAddress = senderDetailAddress;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderTel() {
        return senderTel;
    }

    public void setSenderTel(String senderTel) {
        this.senderTel = senderTel;
    }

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

    public String getReceiptProvince() {
        return receiptProvince;
    }

    public void setReceiptProvince(String receiptProvince) {
        this.receiptProvince = receiptProvince;
    }

    public String getReceiptCity() {
        return receiptCity;
    }

    public void setReceiptCity(String receiptCity) {
        this.receiptCity = receiptCity;
    }

    public String getReceiptCountry() {
        return receiptCountry;
    }

    public void setReceiptCountry(String receiptCountry) {
        this.receiptCountry = receiptCountry;
    }

    public String getReceiptDetailAddress() {
        return receiptDetailAddress;
    }

    public void setReceiptDetailAddress(String receiptDetailAddress) {
        this.receiptDetailAddress = receiptDetailAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Put before the waybill number in OrderAdapter, with a single space between.
     */
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDeliverNo() {
        return deliverNo;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public String getIs_print() {
        return is_print;
    }

    public void setIs_print(String is_print) {
        this.is_print = is_print;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOutstorge_status() {
        return outstorge_status;
    }

    public void setOutstorge_status(String outstorge_status) {
        this.outstorge_status = outstorge_status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getConcentratePackage() {
        return concentratePackage;
    }

    public void setConcentratePackage(String concentratePackage) {
        this.concentratePackage = concentratePackage;
    }

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public String getZtShopName() {
        return ztShopName;
    }

    public void setZtShopName(String ztShopName) {
        this.ztShopName = ztShopName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getConsolidation_code() {
        return consolidation_code;
    }

    public void setConsolidation_code(String consolidation_code) {
        this.consolidation_code = consolidation_code;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this order.
     */
    public List<ShopBean> getShops() {
        return shops;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show up here.
     */
    public void setShops(List<ShopBean> shops) {
        this.shops = shops;
    }

    /**
     * False for a new order, Java's default for a boolean field.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Only sets the flag; a list showing the order redraws its tick once its adapter is notified.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * False for a new order, like checked; only setHasTitle changes it.
     */
    public boolean isHasTitle() {
        return hasTitle;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    /**
     * Null until setYdParams is called.
     */
    public YDParams getYdParams() {
        return ydParams;
    }

    public void setYdParams(YDParams ydParams) {
        this.ydParams = ydParams;
    }

    /**
     * One goods line of an order. It implements Serializable because Order holds a list of it in a
     * serialized field; price, charging_weight and count are strings.
     */
    public static class ShopBean implements Serializable {

        private String articleInfo;
        private String shortName;
        private String image;
        private String price;
        private String charging_weight;
        private String mark;
        private String count;

        public String getArticleInfo() {
            return articleInfo;
        }

        public void setArticleInfo(String articleInfo) {
            this.articleInfo = articleInfo;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Returned as the stored text; parse it before any sum.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCharging_weight() {
            return charging_weight;
        }

        public void setCharging_weight(String charging_weight) {
            this.charging_weight = charging_weight;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        /**
         * The count is text too, so a missing value comes back as null, not zero.
         */
        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
