/*
 * Holds an int source_type and a list of StoListEntry records; source_type reads 0 and source is
 * null until set.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import java.util.List;

public class StoListObjectBean {

    private int source_type;
    private List<StoListEntry> source;

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public List<StoListEntry> getSource() {
        return source;
    }

    public void setSource(List<StoListEntry> source) {
        this.source = source;
    }
}
