/*
 * Models a video record as a tree of plain mutable objects: the outer holder carries a result
 * code, a message and one DataBean, which holds the video's own fields, one IssuerBean and a list
 * of CommentsBean, each comment holding one CommentingBean reference. Every class has only fields,
 * nested classes and matching getters and setters, with no validation, copying or derived values,
 * so what is read back is exactly what was last set. Any nested object or the list may be null
 * until assigned, so a chain such as getData().getIssuer().getNickName() needs a null check at
 * each step.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * Object fields start null and result starts at 0, so a freshly created instance cannot be told
 * apart from one explicitly given result 0.
 */
public class VideoDetail {

    /**
     * Null until setData runs; getData returns this same reference, so edits made through it
     * change this object.
     */
    private DataBean data;
    /**
     * Stored verbatim with no trimming or check, and may be null.
     */
    private String msg;
    /**
     * Plain int with no range check; any value passed to setResult, negatives included, is stored
     * as is.
     */
    private int result;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without an outer VideoDetail, as new
     * VideoDetail.DataBean(), and attached later through setData.
     */
    public static class DataBean {

        /**
         * These type, permission and status fields stay raw Strings; nothing here parses or
         * restricts their values.
         */
        private String firstType;
        private String permission;
        private String screenUrl;
        private String secondType;
        private String shareStatus;
        /**
         * This and the other int fields of DataBean default to 0, so 0 means either a real zero or
         * a value never set.
         */
        private int sumGift;
        private int sumGiftPrice;
        private String videoArea;
        private String videoDescribe;
        private String videoName;
        /**
         * Kept as a String, so comparing or sorting times needs parsing; string order matches time
         * order only if every value shares one fixed-width format.
         */
        private String createTime;
        private String customerId;
        private String hotType;
        /**
         * setIssuer stores the given reference without copying, so later changes to that
         * IssuerBean are visible through this bean too.
         */
        private IssuerBean issuer;
        private int sumClick;
        private int sumCollection;
        private int sumComment;
        private int sumThumb;
        /**
         * Nothing ties this to the videoId held by each CommentsBean; the two are set separately
         * and can differ.
         */
        private String videoId;
        private String videoUrl;
        /**
         * Null until setComments runs and never replaced by an empty list, so loops over
         * getComments() need a null check first.
         */
        private List<CommentsBean> comments;
        private String toReport;

        public String getFirstType() {
            return firstType;
        }

        public void setFirstType(String firstType) {
            this.firstType = firstType;
        }

        public String getPermission() {
            return permission;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }

        public String getScreenUrl() {
            return screenUrl;
        }

        public void setScreenUrl(String screenUrl) {
            this.screenUrl = screenUrl;
        }

        public String getSecondType() {
            return secondType;
        }

        public void setSecondType(String secondType) {
            this.secondType = secondType;
        }

        public String getShareStatus() {
            return shareStatus;
        }

        public void setShareStatus(String shareStatus) {
            this.shareStatus = shareStatus;
        }

        public int getSumGift() {
            return sumGift;
        }

        public void setSumGift(int sumGift) {
            this.sumGift = sumGift;
        }

        public int getSumGiftPrice() {
            return sumGiftPrice;
        }

        public void setSumGiftPrice(int sumGiftPrice) {
            this.sumGiftPrice = sumGiftPrice;
        }

        public String getVideoArea() {
            return videoArea;
        }

        public void setVideoArea(String videoArea) {
            this.videoArea = videoArea;
        }

        public String getVideoDescribe() {
            return videoDescribe;
        }

        public void setVideoDescribe(String videoDescribe) {
            this.videoDescribe = videoDescribe;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getHotType() {
            return hotType;
        }

        public void setHotType(String hotType) {
            this.hotType = hotType;
        }

        public IssuerBean getIssuer() {
            return issuer;
        }

        public void setIssuer(IssuerBean issuer) {
            this.issuer = issuer;
        }

        public int getSumClick() {
            return sumClick;
        }

        public void setSumClick(int sumClick) {
            this.sumClick = sumClick;
        }

        public int getSumCollection() {
            return sumCollection;
        }

        public void setSumCollection(int sumCollection) {
            this.sumCollection = sumCollection;
        }

        public int getSumComment() {
            return sumComment;
        }

        public void setSumComment(int sumComment) {
            this.sumComment = sumComment;
        }

        public int getSumThumb() {
            return sumThumb;
        }

        public void setSumThumb(int sumThumb) {
            this.sumThumb = sumThumb;
        }

        public String getToReport() {
            return toReport;
        }

        public void setToReport(String toReport) {
            this.toReport = toReport;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the result
         * changes this bean's comments directly.
         */
        public List<CommentsBean> getComments() {
            return comments;
        }

        /**
         * Keeps the caller's list reference, so edits the caller makes to that list afterwards
         * show up here; null is accepted.
         */
        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        /**
         * Has the same fields as CommentingBean except customerId, so code copying one into the
         * other must leave that field out or fill it separately.
         */
        public static class IssuerBean {

            /**
             * Same default rule as the DataBean counters: 0 until set, and the setters store any
             * int, negatives included.
             */
            private int balance;
            private int sumFocused;
            private String nickName;
            private String headImgurl;
            private int sumVideo;
            private int sumViews;
            private int sumFocusing;

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getSumFocused() {
                return sumFocused;
            }

            public void setSumFocused(int sumFocused) {
                this.sumFocused = sumFocused;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getHeadImgurl() {
                return headImgurl;
            }

            public void setHeadImgurl(String headImgurl) {
                this.headImgurl = headImgurl;
            }

            public int getSumVideo() {
                return sumVideo;
            }

            public void setSumVideo(int sumVideo) {
                this.sumVideo = sumVideo;
            }

            public int getSumViews() {
                return sumViews;
            }

            public void setSumViews(int sumViews) {
                this.sumViews = sumViews;
            }

            public int getSumFocusing() {
                return sumFocusing;
            }

            public void setSumFocusing(int sumFocusing) {
                this.sumFocusing = sumFocusing;
            }
        }

        /**
         * One entry of the comment list; it holds the commenter both as the commentingId string
         * and as a commenting object, kept separately.
         */
        public static class CommentsBean {

            private CommentingBean commenting;
            private String content;
            private String createTime;
            private String commentId;
            /**
             * Independent of commenting.getCustomerId(); setting one never updates the other, so
             * the two may disagree.
             */
            private String commentingId;
            /**
             * Each comment keeps its own videoId, which may be null even when the owning DataBean
             * has one.
             */
            private String videoId;

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getCommentingId() {
                return commentingId;
            }

            public void setCommentingId(String commentingId) {
                this.commentingId = commentingId;
            }

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            /**
             * Returns the stored reference, so a caller can change the commenter's fields in place
             * without calling setCommenting again.
             */
            public CommentingBean getCommenting() {
                return commenting;
            }

            public void setCommenting(CommentingBean commenting) {
                this.commenting = commenting;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Static even though nested inside CommentsBean, so it is created as new
             * VideoDetail.DataBean.CommentsBean.CommentingBean() without any enclosing instance.
             */
            public static class CommentingBean {

                private int balance;
                /**
                 * The one field IssuerBean lacks; it sits beside the same person fields found
                 * there.
                 */
                private String customerId;
                private int sumFocused;
                private String nickName;
                private String headImgurl;
                private int sumVideo;
                private int sumViews;
                private int sumFocusing;

                public int getBalance() {
                    return balance;
                }

                public void setBalance(int balance) {
                    this.balance = balance;
                }

                public int getSumFocused() {
                    return sumFocused;
                }

                public void setSumFocused(int sumFocused) {
                    this.sumFocused = sumFocused;
                }

                public String getCustomerId() {
                    return customerId;
                }

                public void setCustomerId(String customerId) {
                    this.customerId = customerId;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getHeadImgurl() {
                    return headImgurl;
                }

                public void setHeadImgurl(String headImgurl) {
                    this.headImgurl = headImgurl;
                }

                public int getSumVideo() {
                    return sumVideo;
                }

                public void setSumVideo(int sumVideo) {
                    this.sumVideo = sumVideo;
                }

                public int getSumViews() {
                    return sumViews;
                }

                public void setSumViews(int sumViews) {
                    this.sumViews = sumViews;
                }

                public int getSumFocusing() {
                    return sumFocusing;
                }

                public void setSumFocusing(int sumFocusing) {
                    this.sumFocusing = sumFocusing;
                }
            }
        }
    }
}
