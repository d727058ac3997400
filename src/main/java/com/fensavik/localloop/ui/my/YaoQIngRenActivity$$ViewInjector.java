/*
 * Binds YaoQIngRenActivity's views to its fields and routes two of them to one click handler.
 * inject looks up each id inside source through the finder, casts the view to the field's widget
 * type and stores it in target. The back bar and the tixian text also get a listener that passes
 * the tapped view to target.onViewClicked, which tells them apart by id. reset sets the same seven
 * fields back to null.
 */
package com.fensavik.localloop.ui.my;

import android.view.View;

import butterknife.ButterKnife;

import com.fensavik.localloop.R;

public class YaoQIngRenActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fensavik.localloop.ui.my.YaoQIngRenActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field
    // and the method for that failure message.
    view = finder.findRequiredView(source, R.id.rl_title_bar_back, "field 'rlTitleBarBack' and method 'onViewClicked'");
    // The cast must match the widget type declared in the layout, or a ClassCastException is
    // thrown here.
    target.rlTitleBarBack = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_bar_mid, "field 'tvTitleBarMid'");
    target.tvTitleBarMid = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_title_bar, "field 'llTitleBar'");
    target.llTitleBar = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_yqr_yqsy, "field 'tvYqrYqsy'");
    target.tvYqrYqsy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_yqr_byqrdas, "field 'tvYqrByqrdas'");
    target.tvYqrByqrdas = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lv_yaoqingren, "field 'lvYaoqingren'");
    target.lvYaoqingren = (android.widget.ListView) view;
    // Same pattern as the back bar: store the field, then forward clicks to onViewClicked with the
    // tapped view.
    view = finder.findRequiredView(source, R.id.tv_yqr_tixian, "field 'tvYqrTixian' and method 'onViewClicked'");
    target.tvYqrTixian = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }
  /**
   * Drops every reference that inject set, so the activity no longer holds its views after this
   * call.
   */
  public static void reset(com.fensavik.localloop.ui.my.YaoQIngRenActivity target) {
    target.rlTitleBarBack = null;
    target.tvTitleBarMid = null;
    target.llTitleBar = null;
    target.tvYqrYqsy = null;
    target.tvYqrByqrdas = null;
    target.lvYaoqingren = null;
    target.tvYqrTixian = null;
  }
}
