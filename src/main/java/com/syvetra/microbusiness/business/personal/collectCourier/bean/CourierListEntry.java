/*
 * Holds two lists, collect entries and agreement entries, and lets the whole structure be written
 * to and rebuilt from an Android Parcel. The outer writeToParcel writes both lists with writeList,
 * which hands each element to that element's own writeToParcel. The Parcel constructor rebuilds
 * the lists through each nested class's CREATOR. Every class reads its fields back in exactly the
 * order it writes them, so adding or moving a field means changing both sides together.
 */
package com.syvetra.microbusiness.business.personal.collectCourier.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists stay null until set or unparcelled. The getters return the stored reference itself,
 * so a caller that changes the returned list also changes this entry.
 */
public class CourierListEntry implements Parcelable {
    private List<CollectBean> collect;

    private List<AgreementBean> agreement;

    public List<CollectBean> getCollect() {
        return collect;
    }

    public void setCollect(List<CollectBean> collect) {
        this.collect = collect;
    }

    public List<AgreementBean> getAgreement() {
        return agreement;
    }

    public void setAgreement(List<AgreementBean> agreement) {
        this.agreement = agreement;
    }

    /**
     * One collect entry made of four string fields, any of which may be null. writeString and
     * readString carry null explicitly, so a null field comes back as null after a round trip.
     */
    public static class CollectBean implements Parcelable {
        private String brand;// 品牌
        private String brandName; // 品牌名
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

        /**
         * Returns 0 because no field writes a file descriptor, which is the only content flag
         * Parcelable defines. The same holds for the other two classes here.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A Parcel carries no field names, only a sequence of values. The constructor below must
         * therefore read the strings in exactly this order, or values land in the wrong fields,
         * e.g. brand would end up in brandName.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.brand);
            dest.writeString(this.brandName);
            dest.writeString(this.courierName);
            dest.writeString(this.courierPhone);
        }

        public CollectBean() {
        }

        /**
         * Expects a Parcel positioned at data written by writeToParcel. It is protected, so
         * outside code rebuilds beans through CREATOR.
         */
        protected CollectBean(Parcel in) {
            this.brand = in.readString();
            this.brandName = in.readString();
            this.courierName = in.readString();
            this.courierPhone = in.readString();
        }

        /**
         * Parcelable requires a static field named CREATOR. The outer class's readList finds this
         * one through CollectBean's class loader.
         */
        public static final Creator<CollectBean> CREATOR = new Creator<CollectBean>() {
            @Override
            public CollectBean createFromParcel(Parcel source) {
                return new CollectBean(source);
            }

            @Override
            public CollectBean[] newArray(int size) {
                // Returns an array of the requested size whose slots are all null, for the
                // framework to fill when unparcelling typed arrays.
                return new CollectBean[size];
            }
        };
    }

    /**
     * One agreement entry made of 21 string fields, every value carried as a string. The getters
     * and setters store and return values unchanged.
     */
    public static class AgreementBean implements Parcelable {

        private String id;
        private String userId;
        private String courier_mobile;
        private String uid;
        private String courier_id;
        private String status;
        private String is_companypay;
        private String monthly;
        private String since;
        private String default_waybill;
        private String nickname;
        private String protocol_time;
        private String create_time;
        private String relieve_time;
        private String istest;
        private String courierId;
        private String brand;
        private String brand_info;
        private String real_name;
        private String index_shop_name;
        private String mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCourier_id() {
            return courier_id;
        }

        public void setCourier_id(String courier_id) {
            this.courier_id = courier_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_companypay() {
            return is_companypay;
        }

        public void setIs_companypay(String is_companypay) {
            this.is_companypay = is_companypay;
        }

        public String getMonthly() {
            return monthly;
        }

        public void setMonthly(String monthly) {
            this.monthly = monthly;
        }

        public String getSince() {
            return since;
        }

        public void setSince(String since) {
            this.since = since;
        }

        public String getDefault_waybill() {
            return default_waybill;
        }

        public void setDefault_waybill(String default_waybill) {
            this.default_waybill = default_waybill;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getProtocol_time() {
            return protocol_time;
        }

        public void setProtocol_time(String protocol_time) {
            this.protocol_time = protocol_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRelieve_time() {
            return relieve_time;
        }

        public void setRelieve_time(String relieve_time) {
            this.relieve_time = relieve_time;
        }

        public String getIstest() {
            return istest;
        }

        public void setIstest(String istest) {
            this.istest = istest;
        }

        public String getCourierId() {
            return courierId;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCourier_mobile() {
            return courier_mobile;
        }

        public void setCourier_mobile(String courier_mobile) {
            this.courier_mobile = courier_mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getBrand_info() {
            return brand_info;
        }

        public void setBrand_info(String brand_info) {
            this.brand_info = brand_info;
        }

        public String getIndex_shop_name() {
            return index_shop_name;
        }

        public void setIndex_shop_name(String index_shop_name) {
            this.index_shop_name = index_shop_name;
        }

        /**
         * Returns the same static CREATOR instance declared below, not a new Creator.
         */
        public static Creator<AgreementBean> getCREATOR() {
            return CREATOR;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public AgreementBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 21 fields in declaration order, and the Parcel constructor mirrors this list
         * line for line. courier_id and courierId are separate fields in separate slots, so each
         * keeps its own value through the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.userId);
            dest.writeString(this.courier_mobile);
            dest.writeString(this.uid);
            dest.writeString(this.courier_id);
            dest.writeString(this.status);
            dest.writeString(this.is_companypay);
            dest.writeString(this.monthly);
            dest.writeString(this.since);
            dest.writeString(this.default_waybill);
            dest.writeString(this.nickname);
            dest.writeString(this.protocol_time);
            dest.writeString(this.create_time);
            dest.writeString(this.relieve_time);
            dest.writeString(this.istest);
            dest.writeString(this.courierId);
            dest.writeString(this.brand);
            dest.writeString(this.brand_info);
            dest.writeString(this.real_name);
            dest.writeString(this.index_shop_name);
            dest.writeString(this.mobile);
        }

        /**
         * Reads the fields in write order. Adding a field on only one side shifts every later
         * value, e.g. mobile would receive index_shop_name's string.
         */
        protected AgreementBean(Parcel in) {
            this.id = in.readString();
            this.userId = in.readString();
            this.courier_mobile = in.readString();
            this.uid = in.readString();
            this.courier_id = in.readString();
            this.status = in.readString();
            this.is_companypay = in.readString();
            this.monthly = in.readString();
            this.since = in.readString();
            this.default_waybill = in.readString();
            this.nickname = in.readString();
            this.protocol_time = in.readString();
            this.create_time = in.readString();
            this.relieve_time = in.readString();
            this.istest = in.readString();
            this.courierId = in.readString();
            this.brand = in.readString();
            this.brand_info = in.readString();
            this.real_name = in.readString();
            this.index_shop_name = in.readString();
            this.mobile = in.readString();
        }

        /**
         * Used when AgreementBean instances are read back, including as elements of the outer
         * agreement list.
         */
        public static final Creator<AgreementBean> CREATOR = new Creator<AgreementBean>() {
            @Override
            public AgreementBean createFromParcel(Parcel source) {
                return new AgreementBean(source);
            }

            @Override
            public AgreementBean[] newArray(int size) {
                return new AgreementBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * writeList writes a count and then each element through writeValue. For these beans,
     * writeValue records the class name and then calls the bean's writeToParcel. A null list is
     * written as a count of -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.collect);
        dest.writeList(this.agreement);
    }

    public CourierListEntry() {
    }

    /**
     * Each list starts as an empty ArrayList before readList fills it, so both lists are non-null
     * after unparcelling. A list that was null when written comes back empty. The class loaders
     * let readList resolve the bean class names stored in the parcel.
     */
    protected CourierListEntry(Parcel in) {
        this.collect = new ArrayList<CollectBean>();
        in.readList(this.collect, CollectBean.class.getClassLoader());
        this.agreement = new ArrayList<AgreementBean>();
        in.readList(this.agreement, AgreementBean.class.getClassLoader());
    }

    /**
     * Entry point for rebuilding the outer object from a Parcel; it delegates to the protected
     * constructor.
     */
    public static final Creator<CourierListEntry> CREATOR = new Creator<CourierListEntry>() {
        @Override
        public CourierListEntry createFromParcel(Parcel source) {
            return new CourierListEntry(source);
        }

        @Override
        public CourierListEntry[] newArray(int size) {
            return new CourierListEntry[size];
        }
    };
}
