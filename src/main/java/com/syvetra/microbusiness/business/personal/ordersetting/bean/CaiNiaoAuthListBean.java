/*
 * Holds a list of authorization source records together with an int source_type. Each record
 * carries branch and brand codes and names, a brand type, a kb_code, three quantities and an
 * address object. Records extend the adapter library's MultiItemEntity, so they can be fed
 * directly into a multi-type BaseQuickAdapter list. The class only stores values: none of the
 * setters checks or converts input.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CaiNiaoAuthListBean {

    /**
     * An int, so it reads as 0 until set.
     */
    private int source_type;
    /**
     * Null until set; callers iterating it must check first.
     */
    private List<SourceBean> source;

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public List<SourceBean> getSource() {
        return source;
    }

    public void setSource(List<SourceBean> source) {
        this.source = source;
    }

    /**
     * Extends MultiItemEntity so the record can serve as a row in a multi-type list adapter.
     */
    public static class SourceBean extends MultiItemEntity {

        private String branch_code;
        private String brand_code;
        /**
         * Stored as an int, unlike the string codes and names beside it.
         */
        private int brand_type;
        private String brand_name;
        private String kb_code;
        private String branch_name;
        /**
         * The three quantity fields are strings, so any arithmetic on them needs parsing first and
         * must handle a null or non-numeric value.
         */
        private String allocated_quantity;
        private String cancel_quantity;
        private String quantity;
        private AddressBean address;



        public String getBranch_code() {
            return branch_code;
        }

        public void setBranch_code(String branch_code) {
            this.branch_code = branch_code;
        }

        public String getBrand_code() {
            return brand_code;
        }

        public void setBrand_code(String brand_code) {
            this.brand_code = brand_code;
        }

        public int getBrand_type() {
            return brand_type;
        }

        public void setBrand_type(int brand_type) {
            this.brand_type = brand_type;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getKb_code() {
            return kb_code;
        }

        public void setKb_code(String kb_code) {
            this.kb_code = kb_code;
        }

        public String getBranch_name() {
            return branch_name;
        }

        public void setBranch_name(String branch_name) {
            this.branch_name = branch_name;
        }

        public String getAllocated_quantity() {
            return allocated_quantity;
        }

        public void setAllocated_quantity(String allocated_quantity) {
            this.allocated_quantity = allocated_quantity;
        }

        public String getCancel_quantity() {
            return cancel_quantity;
        }

        public void setCancel_quantity(String cancel_quantity) {
            this.cancel_quantity = cancel_quantity;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }


    }
}
