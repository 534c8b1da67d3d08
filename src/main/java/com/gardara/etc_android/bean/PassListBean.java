package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper whose data holds one page of pass records as a list of mList entries. Fields
 * stay null until set.
 */
public class PassListBean {

    private String recode;
    private String message;
    private Data data;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of records. list may be null as well as empty.
     */
    public static class Data {

        private List<mList> list;

        public List<mList> getList() {
            return list;
        }

        public void setList(List<mList> list) {
            this.list = list;
        }

        /**
         * One pass: entry time as yyyyMMddHHmmss, entry and exit plaza names (compared with "",
         * so not null) and the amount charged, all as text.
         */
        public static class mList {

            private String enTime;
            private String enPlazaName;
            private String plazaName;
            private String remitCash;

            public String getEnTime() {
                return enTime;
            }

            public void setEnTime(String enTime) {
                this.enTime = enTime;
            }

            public String getEnPlazaName() {
                return enPlazaName;
            }

            public void setEnPlazaName(String enPlazaName) {
                this.enPlazaName = enPlazaName;
            }

            public String getPlazaName() {
                return plazaName;
            }

            public void setPlazaName(String plazaName) {
                this.plazaName = plazaName;
            }

            public String getRemitCash() {
                return remitCash;
            }

            public void setRemitCash(String remitCash) {
                this.remitCash = remitCash;
            }
        }
    }
}
