/*
 * Holds a parsed highway-event response in three levels: the wrapper carries the status text
 * recode and a message, data wraps the list, and each mlist entry is one event. The nested mlist
 * type is also the data of BlockInfoBean and the base of EventGListBean.mdata, so a field added or
 * renamed here changes how all three responses are read.
 */
package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper for the events between two stations: data holds the list of mlist entries.
 * Fields stay null until set.
 */
public class EventListBean {

    private String recode;
    private String message;
    /**
     * An object that wraps the list, not the list itself; EventGListBean differs in that its data
     * is the list directly.
     */
    private mdata data;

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

    public mdata getData() {
        return data;
    }

    /**
     * Replacing data swaps the whole list holder; nothing merges it with an earlier one.
     */
    public void setData(mdata data) {
        this.data = data;
    }

    /**
     * The events found. list may be null when the server leaves it out.
     */
    public static class mdata {

        private List<mlist> list;

        /**
         * Returns this same list object, not a copy, so a caller that edits it edits the bean's
         * contents.
         */
        public List<mlist> getList() {
            return list;
        }

        public void setList(List<mlist> list) {
            this.list = list;
        }

        /**
         * One highway event. Every field is a String; code must not be empty, since its first
         * letter picks the row background.
         */
        public static class mlist {

            private String name;
            private String caseBewrite;
            private String begin;
            private String end;
            private String passage;
            /**
             * All times are kept as raw text; no parsing or format check happens in this class.
             */
            private String beginTime;
            private String intendingComebackTime;
            private String code;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCaseBewrite() {
                return caseBewrite;
            }

            public void setCaseBewrite(String caseBewrite) {
                this.caseBewrite = caseBewrite;
            }

            public String getBegin() {
                return begin;
            }

            public void setBegin(String begin) {
                this.begin = begin;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }

            public String getPassage() {
                return passage;
            }

            public void setPassage(String passage) {
                this.passage = passage;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getIntendingComebackTime() {
                return intendingComebackTime;
            }

            public void setIntendingComebackTime(String intendingComebackTime) {
                this.intendingComebackTime = intendingComebackTime;
            }

            public String getCode() {
                return code;
            }

            /**
             * The setter accepts an empty string; the non-empty rule on code is up to whoever
             * fills it.
             */
            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
