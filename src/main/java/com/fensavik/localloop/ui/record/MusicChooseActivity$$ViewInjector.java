/*
 * Binds the views of MusicChooseActivity's layout to its fields and makes taps on the back area
 * call onViewClicked, while reset clears those fields again. inject must run after the layout is
 * set, because findRequiredView looks up each id in source and fails rather than leave a field
 * null.
 */
package com.fensavik.localloop.ui.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fensavik.localloop.R;

public class MusicChooseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MusicChooseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_mid, "field 'tvTitleBarMid'");
    target.tvTitleBarMid = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_musicsearch, "field 'etMusicsearch'");
    target.etMusicsearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.rcw_musictype, "field 'rcwMusictype'");
    target.rcwMusictype = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.lv_musiclist, "field 'lvMusiclist'");
    target.lvMusiclist = (ListView) view;
    // The back area is looked up only to attach its listener; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_title_bar_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Clears only the four view fields; the click listener stays on its view.
   */
  public static void reset(MusicChooseActivity target) {
    target.tvTitleBarMid = null;
    target.etMusicsearch = null;
    target.rcwMusictype = null;
    target.lvMusiclist = null;
  }
}
