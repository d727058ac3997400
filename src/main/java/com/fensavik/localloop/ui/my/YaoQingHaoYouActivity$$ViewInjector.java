/*
 * Binds YaoQingHaoYouActivity's views to its fields and hooks up two click sources. inject looks
 * up each id in source through the finder, casts the view to its field type and assigns it. The
 * back bar and the right-hand bar also get a listener that forwards the tapped view to
 * target.onViewClicked. reset clears all six fields.
 */
package com.fensavik.localloop.ui.my;

import android.view.View;

import butterknife.ButterKnife;

import com.fensavik.localloop.R;

public class YaoQingHaoYouActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fensavik.localloop.ui.my.YaoQingHaoYouActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView fail; the quoted text names the field and method in that
    // message.
    view = finder.findRequiredView(source, R.id.rl_title_bar_back, "field 'rlTitleBarBack' and method 'onViewClicked'");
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
    // The right-hand bar gets the same forwarding listener as the back bar; onViewClicked tells
    // them apart by id.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onViewClicked'");
    target.rlRight = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_bar_righttxt, "field 'tvTitleBarRighttxt'");
    target.tvTitleBarRighttxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_title_bar, "field 'llTitleBar'");
    target.llTitleBar = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_yqhy_ewm, "field 'ivYqhyEwm'");
    target.ivYqhyEwm = (android.widget.ImageView) view;
  }
  /**
   * Releases every view reference that inject stored on the activity.
   */
  public static void reset(com.fensavik.localloop.ui.my.YaoQingHaoYouActivity target) {
    target.rlTitleBarBack = null;
    target.tvTitleBarMid = null;
    target.rlRight = null;
    target.tvTitleBarRighttxt = null;
    target.llTitleBar = null;
    target.ivYqhyEwm = null;
  }
}
