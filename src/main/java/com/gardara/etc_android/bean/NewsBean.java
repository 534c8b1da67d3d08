package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper for one page of announcements: data holds the list of mlist entries. Fields
 * stay null until set.
 */
public class NewsBean {

    private String recode;
    private String message;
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

    public void setData(mdata data) {
        this.data = data;
    }

    /**
     * One page of announcements. list may be null when the server leaves it out.
     */
    public static class mdata {

        private List<mlist> list;

        public List<mlist> getList() {
            return list;
        }

        public void setList(List<mlist> list) {
            this.list = list;
        }

        /**
         * One announcement: its title and the page it links to.
         */
        public static class mlist {

            private String name;
            private String link;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }
}
