/*
 * Binds the activity's view fields to views found by id in the given source, and routes clicks on
 * the back area to the activity's onViewClicked. reset clears the same seven fields. inject must
 * run after the content view is set, because every lookup uses findRequiredView on that content.
 */
package com.fensavik.localloop.ui.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fensavik.localloop.R;

public class MusicChooseNewActivity$$ViewInjector {

	/**
	 * Each lookup passes a text naming the field or method it serves. The cast that follows
	 * assumes the view in the layout has the field's type.
	 */
	public static void inject(ButterKnife.Finder finder, final MusicChooseNewActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_title_bar_mid, "field 'tvTitleBarMid'");
		target.tvTitleBarMid = (TextView) view;
		view = finder.findRequiredView(source, R.id.et_musicsearch, "field 'etMusicsearch'");
		target.etMusicsearch = (EditText) view;
		view = finder.findRequiredView(source, R.id.rcw_musictype, "field 'rcwMusictype'");
		target.rcwMusictype = (RecyclerView) view;
		view = finder.findRequiredView(source, R.id.lv_musiclist, "field 'lvMusiclist'");
		target.lvMusiclist = (ListView) view;
		view = finder.findRequiredView(source, R.id.tv_title_bar_righttxt, "field 'tvRight'");
		target.tvRight = (TextView) view;
		view = finder.findRequiredView(source, R.id.editer_fl_container, "field 'frameLayout'");
		target.frameLayout = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.ll_web, "field 'llWeb'");
		target.llWeb = (LinearLayout) view;
		// The back area has no field of its own. Only its click listener is kept, and that
		// listener forwards to target.onViewClicked.
		view = finder.findRequiredView(source, R.id.rl_title_bar_back, "method 'onViewClicked'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	/**
	 * Nulls the seven injected fields so the activity no longer holds those views. The click
	 * listener set in inject is left on the back view.
	 */
	public static void reset(MusicChooseNewActivity target) {
		target.tvTitleBarMid = null;
		target.etMusicsearch = null;
		target.rcwMusictype = null;
		target.lvMusiclist = null;
		target.tvRight = null;
		target.frameLayout = null;
		target.llWeb = null;
	}
}
