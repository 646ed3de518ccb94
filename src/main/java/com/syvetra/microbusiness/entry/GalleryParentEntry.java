package com.syvetra.microbusiness.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of album photos: the marked ones ("collect") or those of one day ("common", time is the
 * day).
 */
public class GalleryParentEntry {
    private String type;
    private String time;
    private final List<GalleryEntry> list = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<GalleryEntry> getList() {
        return list;
    }
}
