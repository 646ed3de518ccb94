/*
 * A bean for the three order counts. Each count is kept as a string, so callers parse it before
 * doing any arithmetic. MainEntry's WaybillBean reuses this bean unchanged.
 */
package com.syvetra.microbusiness.entry;

/**
 * The order counts: not printed, pre-printed, printed.
 */
public class RefreshBean {
    private String un_print;
    private String pre_print;
    private String printed;

    public String getUn_print() {
        return un_print;
    }

    public void setUn_print(String un_print) {
        this.un_print = un_print;
    }

    public String getPre_print() {
        return pre_print;
    }

    public void setPre_print(String pre_print) {
        this.pre_print = pre_print;
    }

    public String getPrinted() {
        return printed;
    }

    public void setPrinted(String printed) {
        this.printed = printed;
    }
}
