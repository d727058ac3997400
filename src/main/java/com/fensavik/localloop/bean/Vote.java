/*
 * Vote option list reply in which each row holds an option id, a name and an integer count;
 * AdDetailLvAdapter reads these rows.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 广告投票选项 (VoteInfo/getlist)
 */
public class Vote {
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
            private String vote_id;
            private String vote_name;
            private int vote_num;

            public String getVote_id() {
                return vote_id;
            }

            public String getVote_name() {
                return vote_name;
            }

            public int getVote_num() {
                return vote_num;
            }

            /**
             * This is the only setter. AdDetailLvAdapter uses it to store the count returned after
             * a successful vote, so the row shows the new count without a new request.
             */
            public void setVote_num(int vote_num) {
                this.vote_num = vote_num;
            }
        }
    }
}
