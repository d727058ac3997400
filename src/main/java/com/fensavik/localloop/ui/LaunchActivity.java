/*
 * Starts MainActivity immediately and finishes itself, so it shows no layout and leaves the back
 * stack.
 */
package com.fensavik.localloop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}


}
