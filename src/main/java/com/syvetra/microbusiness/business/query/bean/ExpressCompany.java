/*
 * A serializable data holder for one express company. Being Serializable is what lets the picker
 * return it, and the tracking screen read it, as an Intent extra.
 */
package com.syvetra.microbusiness.business.query.bean;

import java.io.Serializable;

/**
 * An express company: its brand code, name and logo.
 */
public class ExpressCompany implements Serializable {
    private String brand;
    private String name;
    private String logo_link;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_link() {
        return logo_link;
    }

    public void setLogo_link(String logo_link) {
        this.logo_link = logo_link;
    }
}
