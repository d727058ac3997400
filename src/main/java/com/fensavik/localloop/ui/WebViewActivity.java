/*
 * Loads the address passed in the "url" extra into a WebView, with a back area that closes the
 * screen. navigator builds the intent with that same extra key that onCreate reads back.
 */
package com.fensavik.localloop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.ui.my.BaseActivity;

/**
 * 网页：显示传入的地址
 */
public class WebViewActivity extends BaseActivity {

    public static void navigator(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
