/*
 * System message list reply whose rows hold a title, content and send time as strings;
 * MsgFLvAdapter reads them to fill its rows. Only getters exist, so the list and any unfilled
 * fields read as null.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 系统消息 (SystemMessages/getlist)
 */
public class Message {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            private String sys_title;
            private String sys_content;
            private String send_time;

            public String getSys_title() {
                return sys_title;
            }

            public String getSys_content() {
                return sys_content;
            }

            public String getSend_time() {
                return send_time;
            }
        }
    }
}
