/*
 * Holds a paged video list reply with a result code, page and total counts, and one row per video.
 * Each row has URLs, names, music info, counts stored as strings, and a nested issuer with a
 * nickname and head image. These classes have only getters, with no setters or constructors, so
 * the class itself never assigns a field. Values can only arrive by reflective filling, and any
 * field left unfilled reads as null or zero.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 视频列表 (video/getlist)
 */
public class AttentionPeople {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pageCount;
        private int totalCount;
        /**
         * Null unless filled, so callers must check it before iterating.
         */
        private List<ResultsBean> results;

        public int getPageCount() {
            return pageCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            private String videoId;
            private String videoUrl;
            private String customerId;
            private String screenUrl;
            private String videoName;
            private String createTime;
            private String musicName;
            private String musicer;
            /**
             * sumCollection and sumClick are strings, so callers must parse them before doing any
             * arithmetic.
             */
            private String sumCollection;
            private String sumClick;
            /**
             * IssuerBean is also the type of the giver and receiver fields on GiftRecord rows.
             */
            private IssuerBean issuer;

            public String getVideoId() {
                return videoId;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getScreenUrl() {
                return screenUrl;
            }

            public String getVideoName() {
                return videoName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getMusicName() {
                return musicName;
            }

            public String getMusicer() {
                return musicer;
            }

            public String getSumCollection() {
                return sumCollection;
            }

            public String getSumClick() {
                return sumClick;
            }

            public IssuerBean getIssuer() {
                return issuer;
            }

            public static class IssuerBean {
                private String nickName;
                private String headImgurl;

                public String getNickName() {
                    return nickName;
                }

                public String getHeadImgurl() {
                    return headImgurl;
                }
            }
        }
    }
}
