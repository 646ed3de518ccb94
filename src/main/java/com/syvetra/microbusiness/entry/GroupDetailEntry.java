/*
 * A bean for one team's detail: its name, a member count and the team settings as strings. Each
 * member is a nested ListBean with its role, order permission, name, mobile and a checked flag.
 * The member list is not created up front, so it is null until setList is called.
 */
package com.syvetra.microbusiness.entry;

import java.util.List;

/**
 * The server's userList answer: the team's settings and its members, the owner first.
 */
public class GroupDetailEntry {

    private String group_name;
    /**
     * An int, while every other team value is a string. It is held as set and is not derived from
     * the size of list.
     */
    private int count;
    private String group_attribute;
    /**
     * The share flags are text, the same kind of value that creatGroup and groupSetting send out
     * as waybill_share, printer_share and address_copy.
     */
    private String waybill_share;
    private String printer_share;
    private String address_copy;
    /**
     * Null until set, unlike GalleryParentEntry, whose list is created up front. Check for null
     * before iterating it.
     */
    private List<ListBean> list;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGroup_attribute() {
        return group_attribute;
    }

    public void setGroup_attribute(String group_attribute) {
        this.group_attribute = group_attribute;
    }

    public String getWaybill_share() {
        return waybill_share;
    }

    public void setWaybill_share(String waybill_share) {
        this.waybill_share = waybill_share;
    }

    public String getPrinter_share() {
        return printer_share;
    }

    public void setPrinter_share(String printer_share) {
        this.printer_share = printer_share;
    }

    public String getAddress_copy() {
        return address_copy;
    }

    public void setAddress_copy(String address_copy) {
        this.address_copy = address_copy;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        /**
         * "admin" for the owner, "member" otherwise.
         */
        private String type;
        /**
         * "1" once the member may handle the team's orders.
         */
        private String order_auth;
        private String name;
        private String mobile;
        /**
         * Starts false on each new member. Nothing in this bean sets it from the other fields.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrder_auth() {
            return order_auth;
        }

        public void setOrder_auth(String order_auth) {
            this.order_auth = order_auth;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
