/*
 * Binds the five views of PrivacyMsgFLvAdapter.ViewHolder by resource id and clears them again.
 * inject looks each id up in source through the ButterKnife finder, which fails when a required
 * view is absent, and casts it into the matching field. reset sets the same five fields back to
 * null so the holder drops its view references.
 */
package com.fensavik.localloop.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fensavik.localloop.R;
import com.fensavik.localloop.ui.widget.CircleImageView;

public class PrivacyMsgFLvAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PrivacyMsgFLvAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted field name only labels the finder's error when the id can't be found.
    view = finder.findRequiredView(source, R.id.civ_lvmsgf_headimage, "field 'civLvmsgfHeadimage'");
    target.civLvmsgfHeadimage = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_lvmsgf_name, "field 'tvLvmsgfName'");
    target.tvLvmsgfName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lvmsgf_content, "field 'tvLvmsgfContent'");
    target.tvLvmsgfContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lvmsgf_date, "field 'tvLvmsgfDate'");
    target.tvLvmsgfDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lvmsgf_delete, "field 'tvLvmsgfDelete'");
    target.tvLvmsgfDelete = (TextView) view;
  }

  public static void reset(PrivacyMsgFLvAdapter.ViewHolder target) {
    target.civLvmsgfHeadimage = null;
    target.tvLvmsgfName = null;
    target.tvLvmsgfContent = null;
    target.tvLvmsgfDate = null;
    target.tvLvmsgfDelete = null;
  }
}
