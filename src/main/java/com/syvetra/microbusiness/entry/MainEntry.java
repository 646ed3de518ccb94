/*
 * A bean for the home tab. It holds a waybill part with the three print counts and an advertising
 * part with a list of ads, where each ad is a link and an image URL. Both parts, and the ad list,
 * stay null until their setters are called.
 */
package com.syvetra.microbusiness.entry;

import java.util.List;

/**
 * The home tab's data: the order counts and the ads.
 */
public class MainEntry {
    private WaybillBean waybill;
    private AdvertisingBean advertising;

    public WaybillBean getWaybill() {
        return waybill;
    }

    public void setWaybill(WaybillBean waybill) {
        this.waybill = waybill;
    }

    public AdvertisingBean getAdvertising() {
        return advertising;
    }

    public void setAdvertising(AdvertisingBean advertising) {
        this.advertising = advertising;
    }

    /**
     * Adds nothing to RefreshBean, so it carries the same un_print, pre_print and printed strings.
     */
    public static class WaybillBean extends RefreshBean {
    }

    public static class AdvertisingBean {
        /**
         * Null until setList is called, not an empty list. Callers check for null before showing
         * the ads.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String link;
            private String img_url;

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }
    }
}
