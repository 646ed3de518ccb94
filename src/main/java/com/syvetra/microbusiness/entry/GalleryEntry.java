/*
 * A plain bean for one album photo. GalleryParentEntry holds these in its list. create_time is
 * kept as text, so the day part is its first ten characters, yyyy-MM-dd. pick starts false on each
 * new entry, and only setPick changes it.
 */
package com.syvetra.microbusiness.entry;

/**
 * One album photo: type "collect" (marked) or "common", create_time "yyyy-MM-dd HH:mm:ss". pick is
 * the screen's check state.
 */
public class GalleryEntry {
    private String id;
    private String img;
    private String type;
    /**
     * Kept as the full text; nothing here parses it or checks its format.
     */
    private String create_time;
    private boolean pick;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isPick() {
        return pick;
    }

    public void setPick(boolean pick) {
        this.pick = pick;
    }
}
