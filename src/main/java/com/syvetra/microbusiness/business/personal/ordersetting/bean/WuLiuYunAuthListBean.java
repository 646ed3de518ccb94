/*
 * Holds a list of network rows under source, each a SourceBean carrying branch and brand codes,
 * names, waybill counts and an address. The outer class only wraps the list. SourceBean extends
 * the adapter library's MultiItemEntity, so a quick adapter can choose a row layout by item type,
 * and it is Serializable so a row can be handed between screens.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The Cainiao-account (WuLiuYun) networks, with the same fields as the Taobao waybill rows.
 */
public class WuLiuYunAuthListBean {

    /**
     * The getter returns this same list object, not a copy. The list is null until setSource is
     * called, so callers must check for null before they iterate.
     */
    private List<SourceBean> source;

    public List<SourceBean> getSource() {
        return source;
    }

    public void setSource(List<SourceBean> source) {
        this.source = source;
    }

    /**
     * As a static nested class, SourceBean holds no reference to the outer bean, so a parser can
     * create it on its own and it can be serialized without the wrapper. The snake_case getter and
     * setter names produce property names such as branch_code, which lets a parser that binds by
     * property name fill keys spelled that way.
     */
    public static class SourceBean extends MultiItemEntity implements Serializable {
        private String branch_code;
        private String brand_code;
        private String brand_type;
        private String brand_name;
        private String kb_code;
        private String branch_name;
        /**
         * allocated_quantity, cancel_quantity and quantity are kept as text. A caller must parse
         * them before doing arithmetic, and must handle null when a value was never set.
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

        public String getBrand_type() {
            return brand_type;
        }

        public void setBrand_type(String brand_type) {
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
