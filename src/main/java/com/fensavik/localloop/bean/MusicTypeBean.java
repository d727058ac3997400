/*
 * Music type list reply whose rows hold only a type name string. With getters only, the list and
 * the names read as null when not filled.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 音乐类型 (mType/getlist)
 */
public class MusicTypeBean {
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
            private String type_name;

            public String getType_name() {
                return type_name;
            }
        }
    }
}
