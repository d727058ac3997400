/*
 * Reuses MsgFragment unchanged except that sysType returns "2".
 */
package com.fensavik.localloop.ui.fragment;

/**
 * 通知：sys_type 2 的系统消息，与 MsgFragment 同一列表
 */
public class SystemMsgFragment extends MsgFragment {
    @Override
    protected String sysType() {
        return "2";
    }
}
