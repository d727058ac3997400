/*
 * Fills the profile form from the server when opened, then posts the edited nickname, gender and
 * signature back when the save text is tapped. Gender is carried as a radio button's visible label
 * in both directions. On load, the button whose label equals the server value is checked. On save,
 * the checked button's label is sent.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.config.NetConfig;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 编辑资料：昵称、性别、签名；保存成功返回 444 并通知"我的"页面刷新
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtName;
    private EditText mEtSignature;
    private RadioGroup mRgGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ((TextView) findViewById(R.id.tv_title_bar_mid)).setText("编辑资料");
        TextView save = (TextView) findViewById(R.id.tv_title_bar_righttxt);
        save.setText("保存");
        save.setOnClickListener(this);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        mEtName = (EditText) findViewById(R.id.et_edit_name);
        mEtSignature = (EditText) findViewById(R.id.et_edit_signature);
        mRgGender = (RadioGroup) findViewById(R.id.rg_edit_gender);
        // Called after the views are bound, because the response callback writes straight into
        // them.
        getUserInfoData();
    }

    private void getUserInfoData() {
        OkHttpUtils.post().url(NetConfig.getUserInfoUrl)
                .addParams("customerId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                UserInfo userInfo = new Gson().fromJson(response, UserInfo.class);
                if (userInfo.getResult() == 0) {
                    mEtName.setText(userInfo.getData().getNickName());
                    mEtSignature.setText(userInfo.getData().getSignature());
                    // Every child is set, checked or not, so at most one ends checked; if no label
                    // equals the server gender, none is. Each child is cast to RadioButton, so the
                    // group must contain only radio buttons.
                    for (int i = 0; i < mRgGender.getChildCount(); i++) {
                        RadioButton button = (RadioButton) mRgGender.getChildAt(i);
                        button.setChecked(button.getText().toString().equals(userInfo.getData().getGender()));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area and the save text have this listener, so any other click here is a
        // save.
        if (v.getId() == R.id.rl_title_bar_back) {
            finish();
            return;
        }
        // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById then returns
        // null, which selects the fallback gender text below.
        RadioButton gender = (RadioButton) findViewById(mRgGender.getCheckedRadioButtonId());
        OkHttpUtils.post().url(NetConfig.updateUserUrl)
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("nickName", mEtName.getText().toString().trim())
                .addParams("gender", gender == null ? "保密" : gender.getText().toString())
                .addParams("signature", mEtSignature.getText().toString().trim())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(EditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                UserInfo userInfo = new Gson().fromJson(response, UserInfo.class);
                // The server's message is shown on every reply, whether the save succeeded or not.
                Toast.makeText(EditActivity.this, userInfo.getMsg(), Toast.LENGTH_SHORT).show();
                if (userInfo.getResult() == 0) {
                    // Posted as a plain String on the default EventBus, so any subscriber method
                    // taking a String receives it.
                    EventBus.getDefault().post("编辑资料");
                    setResult(444);
                    finish();
                }
            }
        });
    }
}
