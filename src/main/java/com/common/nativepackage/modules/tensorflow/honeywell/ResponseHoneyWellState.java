/*
 * Serializable value object for a state response: an end time, a rapid-scan type, a status, a
 * spare server address and two renewal fields, each with a plain getter and setter and no
 * validation.
 */
package com.common.nativepackage.modules.tensorflow.honeywell;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and renaming or
 * retyping a field breaks reading previously serialized instances.
 */
public class ResponseHoneyWellState implements Serializable {
    private String endTime;
    /**
     * The int fields default to 0 and the String fields to null until a setter runs.
     */
    private int rapidScantype;
    private int status;
    private String spareServerAddress;
    private String renewalStatusTitle;
    private String renewalType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRapidScantype() {
        return rapidScantype;
    }

    public void setRapidScantype(int rapidScantype) {
        this.rapidScantype = rapidScantype;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSpareServerAddress() {
        return spareServerAddress;
    }

    public void setSpareServerAddress(String spareServerAddress) {
        this.spareServerAddress = spareServerAddress;
    }

    public String getRenewalStatusTitle() {
        return renewalStatusTitle;
    }

    public void setRenewalStatusTitle(String renewalStatusTitle) {
        this.renewalStatusTitle = renewalStatusTitle;
    }

    public String getRenewalType() {
        return renewalType;
    }

    public void setRenewalType(String renewalType) {
        this.renewalType = renewalType;
    }
}
