package com.syvetra.microbusiness.entry;

/**
 * The customer send-parcel code: the link its QR holds, and the title and text it is shared with.
 */
public class CustomerSendCodeEntry {
    private String url;
    private String title;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
