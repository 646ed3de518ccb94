package com.syvetra.microbusiness.entry;

/**
 * The customer parcel-check code: the link its QR holds.
 */
public class CustomerCheckCodeEntry {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
