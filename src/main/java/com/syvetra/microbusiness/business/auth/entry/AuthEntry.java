/*
 * Mutable bean holding the ID-card upload reply, with one getter and one setter per field and no
 * other logic. One DataBean type covers both sides of the card, so after a single upload only that
 * side's fields carry values and the others keep Java's default of null unless the reply sets
 * them.
 */
package com.syvetra.microbusiness.business.auth.entry;

/**
 * The answer to an ID-card upload: the whole {code, msg, data} envelope. data holds what was read
 * from the front (name, sex, nation, number, birth date, address, image) or the back (issuing
 * office, validity, image) of the card.
 */
public class AuthEntry {

    private int code;
    private String msg;
    private DataBean data;

    /**
     * The envelope is exposed as parsed, and nothing here checks the code.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Every DataBean field is a String, including dates and the validity period, so no parsing
         * or format checking happens here.
         */
        private String frontUrl;
        private String name;
        private String sex;
        private String nation;
        private String no;
        private String born;
        private String address;
        private String pSrc;
        private String backUrl;
        private String police;
        private String startShow;
        private String endShow;
        private String nSrc;
        private String start;
        private String end;

        public String getFrontUrl() {
            return frontUrl;
        }

        public void setFrontUrl(String frontUrl) {
            this.frontUrl = frontUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getBorn() {
            return born;
        }

        public void setBorn(String born) {
            this.born = born;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Under the JavaBeans decapitalize rule, getPSrc yields the property name PSrc, not pSrc,
         * because its first two letters are upper case; tools that derive names this way expect
         * that key.
         */
        public String getPSrc() {
            return pSrc;
        }

        public void setPSrc(String pSrc) {
            this.pSrc = pSrc;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public String getPolice() {
            return police;
        }

        public void setPolice(String police) {
            this.police = police;
        }

        public String getStartShow() {
            return startShow;
        }

        public void setStartShow(String startShow) {
            this.startShow = startShow;
        }

        public String getEndShow() {
            return endShow;
        }

        public void setEndShow(String endShow) {
            this.endShow = endShow;
        }

        /**
         * The same rule as getPSrc applies here, so the derived property name is NSrc.
         */
        public String getNSrc() {
            return nSrc;
        }

        public void setNSrc(String nSrc) {
            this.nSrc = nSrc;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
