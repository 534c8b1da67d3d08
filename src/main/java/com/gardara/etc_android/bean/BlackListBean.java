package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper whose data holds the black-list rows of one card as a list of mList entries.
 * Fields stay null until set.
 */
public class BlackListBean {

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
     * The rows found. list may be null when the server leaves it out.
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
         * One black-list row. status is a whole number kept as text ("1" to "10"), parsed with
         * Integer.parseInt, so "1.0" would fail.
         */
        public static class mList {

            private String startTime;
            private String status;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
