/*
 * Holds a template record (template ID, brand, pickup province) together with a list of
 * per-address price rows, and lets both travel between Android components inside a Parcel.
 * writeToParcel writes the three strings and then the list. The Parcel constructor reads them back
 * in exactly that order, so any new field must sit at the same position on both sides. The nested
 * AddressBean does the same with its five strings. The outer list is written element by element
 * with writeList and read back with AddressBean's class loader, so each element is rebuilt through
 * AddressBean.CREATOR.
 */
package com.syvetra.microbusiness.business.bill.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BillListEntry implements Parcelable {
    private String templateId;  //模板ID
    private String brand;//模板品牌
    private String sendProvince;//揽件省份
    /**
     * Price rows, each an AddressBean. After unparcelling it is never null, but an instance built
     * with the no-arg constructor holds null until setAddress is called.
     */
    private List<AddressBean> address;

    /**
     * Used when the fields are filled with the setters rather than read from a Parcel.
     */
    public BillListEntry(){

    }
    /**
     * The read order (three strings, then the list) must match writeToParcel step for step; a
     * mismatch shifts every later value.
     */
    protected BillListEntry(Parcel in) {
        templateId = in.readString();
        brand = in.readString();
        sendProvince = in.readString();
        // A fresh list is created first because readList appends into the list it is given rather
        // than returning a new one.
        address = new ArrayList<>();
        in.readList(address,AddressBean.class.getClassLoader());

    }

    /**
     * Android finds this public static field by its exact name CREATOR to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<BillListEntry> CREATOR = new Creator<BillListEntry>() {
        @Override
        public BillListEntry createFromParcel(Parcel in) {
            return new BillListEntry(in);
        }

        @Override
        public BillListEntry[] newArray(int size) {
            return new BillListEntry[size];
        }
    };

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSendProvince() {
        return sendProvince;
    }

    public void setSendProvince(String sendProvince) {
        this.sendProvince = sendProvince;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this entry.
     */
    public List<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateId);
        dest.writeString(brand);
        dest.writeString(sendProvince);
        // Each element is Parcelable, so writeList records its class name and calls
        // AddressBean.writeToParcel for it.
        dest.writeList(address);
    }

    /**
     * One price row: address ID, province and the firstPrice, firstWeight and continuePrice
     * values, all kept as strings exactly as received.
     */
    public static class AddressBean implements Parcelable {
        private String addressId;
        private String province;
        private String firstPrice;
        private String firstWeight;
        private String continuePrice;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getFirstPrice() {
            return firstPrice;
        }

        public void setFirstPrice(String firstPrice) {
            this.firstPrice = firstPrice;
        }

        public String getFirstWeight() {
            return firstWeight;
        }

        public void setFirstWeight(String firstWeight) {
            this.firstWeight = firstWeight;
        }

        public String getContinuePrice() {
            return continuePrice;
        }

        public void setContinuePrice(String continuePrice) {
            this.continuePrice = continuePrice;
        }
        public AddressBean(){

        }

        /**
         * Reads the five strings in the same order that writeToParcel writes them.
         */
        protected AddressBean(Parcel in) {
            addressId = in.readString();
            province = in.readString();
            firstPrice = in.readString();
            firstWeight = in.readString();
            continuePrice = in.readString();
        }

        /**
         * Looked up through AddressBean's class loader when the outer entry's list is read back.
         */
        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel in) {
                return new AddressBean(in);
            }

            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addressId);
            dest.writeString(province);
            dest.writeString(firstPrice);
            dest.writeString(firstWeight);
            dest.writeString(continuePrice);
        }
    }
}
