/*
 * A parcelable record of one use setting that travels between screens as an Intent extra; the
 * province screen reads it from the "entry" extra. It carries brand, branch code and name, branch,
 * type, kb_code, identify data, the selected provinces and identify_id. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order, since the parcel holds no
 * field names.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UseSettingEntry implements Parcelable {
    private String brand;
    private String branchCode;// 机构code
    private String branchName;
    /**
     * Defaults to "0" on a new instance; a parceled copy takes whatever value was written, even
     * null.
     */
    private String branch = "0";
    private String type;
    private String kb_code;
    private String identify;
    private String identify_name;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getIdentify_name() {
        return identify_name;
    }

    public void setIdentify_name(String identify_name) {
        this.identify_name = identify_name;
    }

    public String getKb_code() {
        return kb_code;
    }

    public void setKb_code(String kb_code) {
        this.kb_code = kb_code;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList<String> provinces) {
        this.provinces = provinces;
    }

    public String getIdentify_id() {
        return identify_id;
    }

    public void setIdentify_id(String identify_id) {
        this.identify_id = identify_id;
    }

    /**
     * Starts as an empty list, so getProvinces on a new instance returns a list that callers can
     * add to.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private String identify_id = "0";

    public UseSettingEntry() {

    }

    /**
     * Field initialisers run first but each is overwritten here, so the "0" defaults and the empty
     * province list do not survive if null was written.
     */
    protected UseSettingEntry(Parcel in) {
        brand = in.readString();
        // branchName is read before branchCode, matching writeToParcel rather than the field order
        // above.
        branchName = in.readString();
        branchCode = in.readString();
        branch = in.readString();
        type = in.readString();
        provinces = in.createStringArrayList();
        identify_id = in.readString();
        kb_code = in.readString();
        identify = in.readString();
        identify_name = in.readString();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeString(branch);
        dest.writeString(type);
        dest.writeStringList(provinces);
        dest.writeString(identify_id);
        dest.writeString(kb_code);
        dest.writeString(identify);
        dest.writeString(identify_name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The framework looks up this static CREATOR by name to rebuild instances from a parcel;
     * newArray supplies typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Creator<UseSettingEntry> CREATOR = new Creator<UseSettingEntry>() {
        @Override
        public UseSettingEntry createFromParcel(Parcel source) {
            return new UseSettingEntry(source);
        }

        @Override
        public UseSettingEntry[] newArray(int size) {
            return new UseSettingEntry[size];
        }
    };
}
