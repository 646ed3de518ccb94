/*
 * Holds one team's ids, names and flags as eight strings, and makes the team Parcelable so it can
 * be written to and rebuilt from a Parcel. The Parcel constructor reads the strings in exactly the
 * order writeToParcel writes them: gid, groupName, adminName, adminId, group_attribute, then the
 * three share flags. The no-argument constructor leaves every field null for the setters to fill.
 */
package com.syvetra.microbusiness.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team in the server's createGroupList / joinGroupList answers. Only the teams the user created
 * carry the three share flags, which is how the detail screen tells the owner from a member.
 */
public class GroupListEntry implements Parcelable {

    private String gid;
    private String groupName;
    private String adminName;
    private String adminId;
    private String group_attribute;
    private String waybill_share;
    private String printer_share;
    private String address_copy;

    public GroupListEntry() {
    }

    /**
     * Must read the fields in the same order writeToParcel writes them. If a field is added, put
     * it at the same position on both sides, or every later value lands in the wrong field, since
     * all of them are strings.
     */
    protected GroupListEntry(Parcel in) {
        gid = in.readString();
        groupName = in.readString();
        adminName = in.readString();
        adminId = in.readString();
        group_attribute = in.readString();
        waybill_share = in.readString();
        printer_share = in.readString();
        address_copy = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild entries from a Parcel and to allocate arrays of them. Both
     * methods just delegate to the protected constructor and the array constructor.
     */
    public static final Creator<GroupListEntry> CREATOR = new Creator<GroupListEntry>() {
        @Override
        public GroupListEntry createFromParcel(Parcel in) {
            return new GroupListEntry(in);
        }

        @Override
        public GroupListEntry[] newArray(int size) {
            return new GroupListEntry[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel's writeString and readString carry null as well. A team sent without the share
        // flags therefore comes back with those flags still null, and that is what tells an
        // owner's team from a joined one.
        dest.writeString(gid);
        dest.writeString(groupName);
        dest.writeString(adminName);
        dest.writeString(adminId);
        dest.writeString(group_attribute);
        dest.writeString(waybill_share);
        dest.writeString(printer_share);
        dest.writeString(address_copy);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getGroup_attribute() {
        return group_attribute;
    }

    public void setGroup_attribute(String group_attribute) {
        this.group_attribute = group_attribute;
    }

    public String getWaybill_share() {
        return waybill_share;
    }

    public void setWaybill_share(String waybill_share) {
        this.waybill_share = waybill_share;
    }

    public String getPrinter_share() {
        return printer_share;
    }

    public void setPrinter_share(String printer_share) {
        this.printer_share = printer_share;
    }

    public String getAddress_copy() {
        return address_copy;
    }

    public void setAddress_copy(String address_copy) {
        this.address_copy = address_copy;
    }
}
