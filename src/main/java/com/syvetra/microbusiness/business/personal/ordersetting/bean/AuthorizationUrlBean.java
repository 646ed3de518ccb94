/*
 * Holds an authorization URL response: a nested result carrying the url, a remark, a pay type and
 * an add_service list, alongside top-level custom_value, reason and unique_no strings. It has
 * plain getters and setters only; nothing is validated, so any field is null until set.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import java.util.List;

public class AuthorizationUrlBean {

    private ResultBean result;
    private String custom_value;
    private String reason;
    private String unique_no;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getCustom_value() {
        return custom_value;
    }

    public void setCustom_value(String custom_value) {
        this.custom_value = custom_value;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUnique_no() {
        return unique_no;
    }

    public void setUnique_no(String unique_no) {
        this.unique_no = unique_no;
    }

    /**
     * The nested result object; getResult returns null when no result was set.
     */
    public static class ResultBean {

        private String url;
        private String remark;
        private String pay_type;
        /**
         * The element type is left open, so a reader must cast or inspect each element itself.
         */
        private List<?> add_service;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public List<?> getAdd_service() {
            return add_service;
        }

        public void setAdd_service(List<?> add_service) {
            this.add_service = add_service;
        }
    }
}
