package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 视频的礼物记录 (reward/getlists): rows as in GiftRecord
 */
public class GiftNum {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends GiftRecord.DataBean.ResultsBean {
    }
}
