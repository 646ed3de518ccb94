/*
 * Holds one goods record as a plain serializable bean: every field is read and written only
 * through its own getter and setter, with no validation, defaults or derived values.
 */
package com.syvetra.microbusiness.business.personal.goodsmanager.bean;

import java.io.Serializable;

public class Goods implements Serializable {

    private String id;
    private String uid;
    private String shortName;
    private String name;
    /**
     * Price is kept as text, so any sum or comparison needs the caller to parse it; it is null
     * until set.
     */
    private String price;
    /**
     * Weight is also text rather than a number, and is null until set.
     */
    private String weight;
    private String img;
    private String type;
    private String sort;
    /**
     * num starts at 0 and checked at false on a new object, since neither is initialised here;
     * setters overwrite them without any range check.
     */
    private int num;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
