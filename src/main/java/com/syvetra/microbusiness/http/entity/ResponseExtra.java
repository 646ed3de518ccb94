/*
 * Plain holder for two strings, jsonType and sName, reachable both as public fields and through
 * getters and setters, with a toString that prints both values.
 */
package com.syvetra.microbusiness.http.entity;

public class ResponseExtra {
    public String jsonType;
    public String sName;

    @Override
    public String toString() {
        return "ResponseExtra{" +
                "jsonType='" + jsonType + '\'' +
                ", sName='" + sName + '\'' +
                '}';
    }

    public String getJsonType() {
        return jsonType;
    }

    public void setJsonType(String jsonType) {
        this.jsonType = jsonType;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
