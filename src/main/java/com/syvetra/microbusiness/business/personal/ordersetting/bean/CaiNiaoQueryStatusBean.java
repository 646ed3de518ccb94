/*
 * Holds an authorization status response: source_type plus a source object whose cn part reports
 * auth, valid and valid_time, along with a separate wuliuyun flag.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

public class CaiNiaoQueryStatusBean {

    private SourceBean source;
    /**
     * Reads as 0 until set.
     */
    private int source_type;

    public SourceBean getSource() {
        return source;
    }

    public void setSource(SourceBean source) {
        this.source = source;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public static class SourceBean {

        /**
         * Null until set, so callers reading the cn flags must check it first.
         */
        private CnBean cn;
        /**
         * A primitive boolean, so it reads as false when never set, the same as an explicit false.
         */
        private boolean wuliuyun;

        public CnBean getCn() {
            return cn;
        }

        public void setCn(CnBean cn) {
            this.cn = cn;
        }

        public boolean isWuliuyun() {
            return wuliuyun;
        }

        public void setWuliuyun(boolean wuliuyun) {
            this.wuliuyun = wuliuyun;
        }

        public static class CnBean {

            private boolean auth;
            private boolean valid;
            /**
             * Kept as a raw string; no date parsing is done here.
             */
            private String valid_time;

            public boolean isAuth() {
                return auth;
            }

            public void setAuth(boolean auth) {
                this.auth = auth;
            }

            public boolean isValid() {
                return valid;
            }

            public void setValid(boolean valid) {
                this.valid = valid;
            }

            public String getValid_time() {
                return valid_time;
            }

            public void setValid_time(String valid_time) {
                this.valid_time = valid_time;
            }
        }
    }
}
