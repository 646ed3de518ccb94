package com.syvetra.microbusiness.business.personal.sendaddress.bean;

/**
 * A province, city or district of the region picker. The picker shows toString(), the name.
 */
public class AreaItem {

    private String id;
    private String name;

    public AreaItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
