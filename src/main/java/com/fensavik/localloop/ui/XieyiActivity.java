/*
 * Shows the user agreement screen with a fixed title, and its back button closes it.
 */
package com.fensavik.localloop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.ui.my.BaseActivity;

public class XieyiActivity extends BaseActivity {

	private TextView mTitleBarMid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application through addActivity before the layout is set,
		// as the other screens do.
		VCameraDemoApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_xieyi);

		mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
		mTitleBarMid.setText("用户协议");
		((RelativeLayout) findViewById(R.id.rl_title_bar_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only this activity returns to the screen that opened it.
				finish();
			}
		});
	}
}
