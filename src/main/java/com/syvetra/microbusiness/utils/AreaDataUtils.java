/*
 * Parses area.json once, on first use, into a map from a parent id to its children, and answers
 * every lookup with a copy of a list from that map. The root key holds the provinces, a province
 * id holds its cities and a city id holds its districts, so pickers walk down by passing the id of
 * the item chosen. AppInitializer calls getAllProInfoStrs on a background thread so the load
 * happens early.
 */
package com.syvetra.microbusiness.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.blankj.utilcode.util.Utils;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.AreaItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * China's provinces, their cities and the cities' districts, from the app's asset area.json
 * ({province: {city: [district, ...]}}). Ids are given at load: "3" is a province, "3.1" one of its
 * cities, "3.1.4" one of that city's districts.
 */
public class AreaDataUtils {

    private static final String ROOT = "";
    private static Map<String, ArrayList<AreaItem>> children;

    /** The provinces, in the file's order. */
    public static List<AreaItem> getAllProInfoStrs() {
        return getCityInfoStr(ROOT);
    }

    /** The cities of a province or the districts of a city; empty for an unknown id. */
    public static List<AreaItem> getCityInfoStr(String id) {
        ArrayList<AreaItem> items = load().get(id);
        // A copy is returned, so callers may change it without touching the cached list.
        return items == null ? new ArrayList<AreaItem>() : new ArrayList<>(items);
    }

    /**
     * The method is synchronized so that concurrent first calls parse the file only once. children
     * is set only after the whole map is built.
     */
    private static synchronized Map<String, ArrayList<AreaItem>> load() {
        if (children == null) {
            Map<String, ArrayList<AreaItem>> map = new HashMap<>();
            // OrderedField keeps the file's key order, so each index, and with it each id, follows
            // that order.
            JSONObject provinces = JSON.parseObject(read("area.json"), Feature.OrderedField);
            ArrayList<AreaItem> provinceItems = new ArrayList<>();
            for (String province : provinces.keySet()) {
                AreaItem provinceItem = new AreaItem(String.valueOf(provinceItems.size()), province);
                provinceItems.add(provinceItem);
                JSONObject cities = provinces.getJSONObject(province);
                ArrayList<AreaItem> cityItems = new ArrayList<>();
                for (String city : cities.keySet()) {
                    // For example, the second city of province "3" gets the id "3.1", and its
                    // fifth district gets "3.1.4".
                    AreaItem cityItem = new AreaItem(provinceItem.getId() + "." + cityItems.size(), city);
                    cityItems.add(cityItem);
                    JSONArray districts = cities.getJSONArray(city);
                    ArrayList<AreaItem> districtItems = new ArrayList<>();
                    for (int i = 0; i < districts.size(); i++) {
                        districtItems.add(new AreaItem(cityItem.getId() + "." + i, districts.getString(i)));
                    }
                    map.put(cityItem.getId(), districtItems);
                }
                map.put(provinceItem.getId(), cityItems);
            }
            map.put(ROOT, provinceItems);
            children = map;
        }
        return children;
    }

    private static String read(String asset) {
        try (InputStream in = Utils.getApp().getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until the stream ends.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable asset is raised as an IllegalStateException, which reaches
            // the first caller of any lookup.
            throw new IllegalStateException("area data missing: " + asset, e);
        }
    }
}
