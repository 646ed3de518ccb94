package com.syvetra.microbusiness.business.personal.setting.bean;

import java.util.Map;

/**
 * A notification from the React Native side: its name and the values it carries.
 */
public class EventBusNotificationBean {

    private String name;
    private Map<String, Object> value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getValue() {
        return value;
    }

    public void setValue(Map<String, Object> value) {
        this.value = value;
    }
}
