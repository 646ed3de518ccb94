package com.syvetra.microbusiness.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The JS side's part of a module call: its arguments and the promise it waits on. */
public class JsBridge {

    /** key, value, key, value, ... */
    public static ReadableMap map(Object... keyValues) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new ReadableMap() {
            public boolean hasKey(String name) { return values.containsKey(name); }
            public boolean isNull(String name) { return values.get(name) == null; }
            public boolean getBoolean(String name) { return (Boolean) values.get(name); }
            public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
            public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
            public String getString(String name) { return (String) values.get(name); }
            public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }
            public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
            public ReadableType getType(String name) { return type(values.get(name)); }
            public ReadableMapKeySetIterator keySetIterator() {
                Iterator<String> keys = values.keySet().iterator();
                return new ReadableMapKeySetIterator() {
                    public boolean hasNextKey() { return keys.hasNext(); }
                    public String nextKey() { return keys.next(); }
                };
            }
        };
    }

    public static ReadableArray array(Object... items) {
        List<Object> values = Arrays.asList(items);
        return new ReadableArray() {
            public int size() { return values.size(); }
            public boolean isNull(int index) { return values.get(index) == null; }
            public boolean getBoolean(int index) { return (Boolean) values.get(index); }
            public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
            public int getInt(int index) { return ((Number) values.get(index)).intValue(); }
            public String getString(int index) { return (String) values.get(index); }
            public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }
            public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
            public ReadableType getType(int index) { return type(values.get(index)); }
        };
    }

    private static ReadableType type(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof ReadableMap) return ReadableType.Map;
        if (value instanceof ReadableArray) return ReadableType.Array;
        return ReadableType.String;
    }

    /** Records every settlement, so a second one shows. */
    public static class JsPromise implements Promise {
        public final List<Object> resolved = new ArrayList<>();
        public final List<String> rejected = new ArrayList<>();

        public int settled() { return resolved.size() + rejected.size(); }

        public void resolve(Object value) { resolved.add(value); }
        public void reject(String code, String message) { rejected.add(message); }
        public void reject(String code, Throwable e) { rejected.add(e.getMessage()); }
        public void reject(String code, String message, Throwable e) { rejected.add(message); }
        public void reject(String message) { rejected.add(message); }
        public void reject(Throwable e) { rejected.add(e.getMessage()); }
    }
}
