// Stand-in for the BLE printer SDK (com.micro.kdn.bleprinter): a plain stand-in label printer, reached through the phone's paired Bluetooth devices.
package com.micro.kdn.bleprinter.printnew.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Yunda routing data printed on the label (the order detail's "routing_info"), kept as its
 * named values.
 */
public class YDParams implements Serializable {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    /**
     * Null for a null object.
     */
    public static YDParams parseFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        YDParams params = new YDParams();
        for (String key : json.keySet()) {
            params.values.put(key, json.getString(key));
        }
        return params;
    }

    public String get(String key) {
        return values.get(key);
    }

    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
