package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The header row of an authorised section, with its cancel action.
 */
public class AuthonCancleBean extends MultiItemEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
