/*
 * Music list reply whose rows extend BaseMusic and add a song name, singer name, song time and
 * song file, all as strings.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 音乐列表 (music/getlist)
 */
public class MusicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null unless filled, so iterate only after a null check.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean extends BaseMusic {
            private String song_name;
            private String sing_name;
            /**
             * song_time is a string, so any duration math needs parsing first.
             */
            private String song_time;
            private String song_file;

            public String getSong_name() {
                return song_name;
            }

            public String getSing_name() {
                return sing_name;
            }

            public String getSong_time() {
                return song_time;
            }

            public String getSong_file() {
                return song_file;
            }
        }
    }
}
