/*
 * The outer class has no fields of its own; it only groups two Parcelable beans. GroupBean holds a
 * team's gid and admin name, and CourierBean holds a courier's id and name. Each bean writes its
 * two strings to a Parcel and reads them back in the same order. Its CREATOR rebuilds it through
 * the protected Parcel constructor.
 */
package com.syvetra.microbusiness.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The team and the courier a file order is synced to.
 */
public class GroupListEntry2 {

    public static class GroupBean implements Parcelable {
        private String gid;
        private String adminName;

        public GroupBean() {
        }

        /**
         * Reads gid first and then adminName, matching writeToParcel. Both values are strings, so
         * reversing the order on either side swaps them without any error.
         */
        protected GroupBean(Parcel in) {
            gid = in.readString();
            adminName = in.readString();
        }

        /**
         * Android's hook for rebuilding GroupBean from a Parcel and for sizing arrays of
         * GroupBean.
         */
        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here defines the read order in the Parcel constructor above.
            dest.writeString(gid);
            dest.writeString(adminName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getAdminName() {
            return adminName;
        }

        public void setAdminName(String adminName) {
            this.adminName = adminName;
        }
    }

    public static class CourierBean implements Parcelable {
        private String courierId;
        private String courierName;

        public CourierBean() {
        }

        /**
         * Follows the same order rule: courierId first, then courierName, as writeToParcel writes
         * them.
         */
        protected CourierBean(Parcel in) {
            courierId = in.readString();
            courierName = in.readString();
        }

        /**
         * Android's hook for rebuilding CourierBean from a Parcel and for sizing arrays of
         * CourierBean.
         */
        public static final Creator<CourierBean> CREATOR = new Creator<CourierBean>() {
            @Override
            public CourierBean createFromParcel(Parcel in) {
                return new CourierBean(in);
            }

            @Override
            public CourierBean[] newArray(int size) {
                return new CourierBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(courierId);
            dest.writeString(courierName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCourierId() {
            return courierId;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
        }

        public String getCourierName() {
            return courierName;
        }

        public void setCourierName(String courierName) {
            this.courierName = courierName;
        }
    }
}
