/*
 * Turns a server label command into a PrintCommand and back into printer text. parse reads the
 * JSON into one Item per entry and returns null for the whole label on any unknown type or runtime
 * failure. getImageCmdList hands the image items out so their bytes can be set through setData,
 * and toPrinterJob then writes SIZE, one line per item and PRINT. Image data must be set before
 * toPrinterJob, or those images go out empty.
 */
package com.syvetra.microbusiness.utils.print.bean;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One label as the server describes it: {width, height, items: [{type: text|barcode|image, x, y,
 * size, text, url}]}, and the printer it goes to. Images are fetched before the label is sent.
 */
public class PrintCommand {

    public static class Item {
        private String type;
        private int x;
        private int y;
        private int size;
        private String text;
        private String url;
        /**
         * Stays null until setData; toPrinterJob then encodes an empty array for this item.
         */
        private byte[] data;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }

    /**
     * May be null; print then uses whichever printer is already connected.
     */
    private final String mac;
    private final int width;
    private final int height;
    private final List<Item> items = new ArrayList<>();

    private PrintCommand(String mac, int width, int height) {
        this.mac = mac;
        this.width = width;
        this.height = height;
    }

    /**
     * Null for text that is not such a label.
     */
    public static PrintCommand parse(String cmd, String mac) {
        try {
            JSONObject json = JSONObject.parseObject(cmd);
            // A missing or empty items array gives null, so no label is built without items.
            JSONArray array = json == null ? null : json.getJSONArray("items");
            if (array == null || array.isEmpty()) {
                return null;
            }
            // getIntValue yields 0 for a missing width or height, so such a label still parses
            // with size 0,0.
            PrintCommand command = new PrintCommand(mac, json.getIntValue("width"), json.getIntValue("height"));
            for (int i = 0; i < array.size(); i++) {
                // A null entry makes the reads below throw a NullPointerException, which the catch
                // turns into null.
                JSONObject object = array.getJSONObject(i);
                Item item = new Item();
                item.type = object.getString("type");
                item.x = object.getIntValue("x");
                item.y = object.getIntValue("y");
                item.size = object.getIntValue("size");
                item.text = object.getString("text");
                item.url = object.getString("url");
                // One unknown or missing type discards the whole label rather than skipping the
                // item.
                if (!"text".equals(item.type) && !"barcode".equals(item.type) && !"image".equals(item.type)) {
                    return null;
                }
                command.items.add(item);
            }
            return command;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getMac() {
        return mac;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * A new list holding the same Item objects, so data set on them reaches toPrinterJob.
     */
    public List<Item> getImageCmdList() {
        List<Item> images = new ArrayList<>();
        for (Item item : items) {
            if ("image".equals(item.type)) {
                images.add(item);
            }
        }
        return images;
    }

    /**
     * The job in the printer's label language; images go as base64 bitmaps.
     */
    public String toPrinterJob() {
        // For a 60x40 label with one text item at 10,20, size 3 and text a"b, the job is SIZE
        // 60,40, then TEXT 10,20,3,"a'b", then PRINT, each on its own line.
        StringBuilder job = new StringBuilder("SIZE " + width + "," + height + "\n");
        for (Item item : items) {
            if ("text".equals(item.type)) {
                job.append("TEXT ").append(item.x).append(",").append(item.y).append(",").append(item.size)
                        .append(",\"").append(oneLine(item.text)).append("\"\n");
            } else if ("barcode".equals(item.type)) {
                job.append("BARCODE ").append(item.x).append(",").append(item.y).append(",\"")
                        .append(oneLine(item.text)).append("\"\n");
            } else {
                byte[] data = item.data == null ? new byte[0] : item.data;
                job.append("BITMAP ").append(item.x).append(",").append(item.y).append(",")
                        .append(Base64.encodeToString(data, Base64.NO_WRAP)).append("\n");
            }
        }
        return job.append("PRINT").toString();
    }

    /**
     * A newline or double quote would break the quoted, line-based field, so they become a space
     * and a single quote; null becomes an empty string.
     */
    private static String oneLine(String text) {
        return text == null ? "" : text.replace('\n', ' ').replace("\"", "'");
    }
}
