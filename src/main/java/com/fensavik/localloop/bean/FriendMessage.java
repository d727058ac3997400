/*
 * Private message list reply in which each message holds the user and sender ids, the sender name,
 * both photos, the content, the send time and a message type, all as strings. Only getters exist,
 * so fields stay null unless they are filled reflectively.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 私信 (UserMessages/getMelist, getMelistInfo)
 */
public class FriendMessage {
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
            /**
             * user_id and send_id identify the two sides of a message, and user_photo and
             * send_photo are the matching images.
             */
            private String user_id;
            private String send_id;
            private String send_name;
            private String send_photo;
            private String user_photo;
            private String m_content;
            private String send_time;
            /**
             * me_type is kept as a string, so comparisons must be made by string value.
             */
            private String me_type;

            public String getUser_id() {
                return user_id;
            }

            public String getSend_id() {
                return send_id;
            }

            public String getSend_name() {
                return send_name;
            }

            public String getSend_photo() {
                return send_photo;
            }

            public String getUser_photo() {
                return user_photo;
            }

            public String getM_content() {
                return m_content;
            }

            public String getSend_time() {
                return send_time;
            }

            public String getMe_type() {
                return me_type;
            }
        }
    }
}
