/*
 * Carries one brand's account data plus the checked UI flag, and orders entries by authorisation
 * alone. compareTo maps status "2" to false and any other status to true, and Boolean.compare puts
 * false first. Sorting therefore puts every status-"2" entry ahead of the rest. Entries of equal
 * rank compare as 0, so a stable sort such as Collections.sort keeps their existing order within
 * each group.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A big-customer (KOP) account of one brand. status "2" is an authorised account; the others
 * only offer the brand for authorisation. Sorted authorised first.
 */
public class KopAccount implements Serializable, Comparable<KopAccount> {
    private String brand;
    private String brandName;
    private String account;
    private String accountId;
    private String password;
    private String partner;
    private String status;
    private String logo;
    private String num;
    /**
     * input defaults to 0 and inputText to null when not set.
     */
    private int input;
    private List<String> inputText;
    /**
     * Never changed in this class; KopAccountAdapter reads it to show the check mark.
     */
    private boolean checked;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getInput() {
        return input;
    }

    public void setInput(int input) {
        this.input = input;
    }

    public List<String> getInputText() {
        return inputText;
    }

    public void setInputText(List<String> inputText) {
        this.inputText = inputText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(KopAccount o) {
        // Example: this has status "2" and o has "1", giving compare(false, true) = -1, so this
        // sorts first; a null status ranks with the unauthorised ones.
        return Boolean.compare(!"2".equals(status), !"2".equals(o.status));
    }
}
