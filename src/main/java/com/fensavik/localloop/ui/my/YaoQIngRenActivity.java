/*
 * Shows the user's invitation income and the list of invited people, and offers a withdrawal
 * behind a confirmation dialog. onCreate binds the views, then initData sets the title, starts the
 * list request and attaches the adapter, and getUserInfoData starts the balance request. Both
 * requests POST the customer id and read result and msg from the JSON reply. On result 0 they fill
 * the views from a Gson-parsed bean; otherwise they show msg in a toast. A yes in the dialog opens
 * DepositActivity, and the window stays dimmed for as long as the dialog is shown.
 */
package com.fensavik.localloop.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.YaoQingRenLvAdapter;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.bean.YaoQingRen;
import com.fensavik.localloop.ui.widget.SelfDialog;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class YaoQIngRenActivity extends BaseActivity {

    @InjectView(R.id.rl_title_bar_back)
    RelativeLayout rlTitleBarBack;
    @InjectView(R.id.tv_title_bar_mid)
    TextView tvTitleBarMid;
    @InjectView(R.id.ll_title_bar)
    RelativeLayout llTitleBar;
    @InjectView(R.id.tv_yqr_yqsy)
    TextView tvYqrYqsy;
    @InjectView(R.id.tv_yqr_byqrdas)
    TextView tvYqrByqrdas;
    @InjectView(R.id.lv_yaoqingren)
    ListView lvYaoqingren;
    @InjectView(R.id.tv_yqr_tixian)
    TextView tvYqrTixian;
    /**
     * Backs the adapter; getData appends each page of results into this same list instance, so the
     * adapter must be built on it rather than on a copy.
     */
    private List<YaoQingRen.DataBean.ResultsBean> mList;
    private YaoQingRenLvAdapter mAdapter;
    /**
     * Held in a field so the yes and no callbacks can dismiss the dialog that was created on the
     * latest click.
     */
    private SelfDialog selfDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_qing_ren);
        // Must run after setContentView, because the bound views are looked up in the inflated
        // layout and initData uses them right away.
        ButterKnife.inject(this);
        initData();
        getUserInfoData();
    }

    /**
     * Loads the account totals and writes two figures: the combined income, formatted to two
     * decimals, and the reward amount on its own. A missing result or msg key throws
     * JSONException, which is caught and only printed, so the text views keep their layout values.
     */
    private void getUserInfoData() {
        Log.d("aaa", "---获取用户信息请求地址--my----->https://m.appserver.example/LocalSocial/customer/getone");
        Log.d("aaa", "---获取用户信息请求参数--my--customerId--->" + MyUtils.getcustomerId());
        OkHttpUtils
                .post()
                .url("https://m.appserver.example/LocalSocial/customer/getone")
                .addParams("customerId", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "----获取用户信息返回--my---->" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jo1 = new JSONObject(response);
                                int result = jo1.getInt("result");
                                String msg = jo1.getString("msg");
                                // A result of 0 is treated as success; any other value leaves the
                                // views untouched and shows msg instead.
                                if (result == 0) {

                                    // Parses the same reply a second time into UserInfo; the
                                    // lenient reader lets Gson accept slightly malformed JSON.
                                    JsonReader jsonReader = new JsonReader(new StringReader(response));
                                    jsonReader.setLenient(true);
                                    Gson gson = new Gson();
                                    UserInfo userInfo = gson.fromJson(jsonReader, UserInfo.class);
                                    double lower_money = userInfo.getData().getLower_money();
                                    double money_reward = userInfo.getData().getMoney_reward();
                                    DecimalFormat format = new DecimalFormat("0.00");
                                    // Sums the two amounts before formatting. For example,
                                    // lower_money 1.5 plus money_reward 2.25 gives "3.75", and a
                                    // sum of 3 gives "3.00".
                                    String now_money = format.format(lower_money + money_reward);
                                    if (TextUtils.isEmpty(now_money)) {
                                        tvYqrYqsy.setText("0.00");
                                    } else {
                                        tvYqrYqsy.setText(now_money);
                                    }
                                    // Unlike the total, this uses Double's own text form, so a
                                    // reward of 2.0 shows as "2.0" and not "2.00".
                                    String money_reward_text = String.valueOf(userInfo.getData().getMoney_reward());
                                    if (TextUtils.isEmpty(money_reward_text)) {
                                        tvYqrByqrdas.setText("0.00");
                                    } else {
                                        tvYqrByqrdas.setText(money_reward_text);
                                    }

                                } else {
                                    // Prefixing "" turns a null msg into the text "null" rather
                                    // than passing null to the toast.
                                    Toast.makeText(YaoQIngRenActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the list and its adapter and starts the request that fills the list. The response
     * handler adds rows to mList and then calls notifyDataSetChanged on mAdapter.
     */
    private void initData() {
        tvTitleBarMid.setText("邀请好友收入详情");
        mList = new ArrayList<>();
        getData();
        mAdapter = new YaoQingRenLvAdapter(this, mList);
        lvYaoqingren.setAdapter(mAdapter);
    }

    /**
     * Requests the invitee detail list, keyed by yao_id set to the current customer id.
     */
    private void getData() {
        //邀请人明细
        OkHttpUtils
                .post()
                .url("https://m.appserver.example/LocalSocial/InviteInfo/getlist")
                .addParams("yao_id", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "---得到邀请人明细---->" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jo1 = new JSONObject(response);
                                int result = jo1.getInt("result");
                                String msg = jo1.getString("msg");
                                if (result == 0) {
                                    Gson gson = new Gson();
                                    YaoQingRen yaoQingRen = gson.fromJson(response, YaoQingRen.class);
                                    List<YaoQingRen.DataBean.ResultsBean> list = yaoQingRen.getData().getResults();
                                    // Appends rather than replaces: a second successful call would
                                    // show every row twice.
                                    mList.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(YaoQIngRenActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Handles the ids that the injector hooks up. Back closes the screen. The tixian text builds a
     * fresh SelfDialog with yes and no handlers on each tap.
     */
    @OnClick({R.id.rl_title_bar_back, R.id.tv_yqr_tixian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.tv_yqr_tixian:
                selfDialog = new SelfDialog(this);
                selfDialog.setTitle("提现后将会清空所有明细\n是否提现");
                selfDialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Dismissing first also fires the dismiss listener, which restores full
                        // window opacity before the next screen opens.
                        selfDialog.dismiss();
                        Intent intent = new Intent(YaoQIngRenActivity.this, DepositActivity.class);
                        // Passes the extra key "type" with the value "yaoqongren" to
                        // DepositActivity.
                        intent.putExtra("type", "yaoqongren");
                        startActivity(intent);
                    }
                });
                selfDialog.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                // Both buttons dismiss the dialog, so this single listener undoes the dimming on
                // either path, and also when the dialog is closed some other way.
                selfDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        backgroundAlpha(1f);
                    }
                });
                // Dims the activity window to 60% opacity just before showing the dialog; 1f in
                // the dismiss listener undoes it.
                backgroundAlpha(0.6f);
                selfDialog.show();
                break;
        }
    }

    /**
     * Changes the alpha of this activity's whole window by reading its attributes, changing alpha
     * and writing them back. Writing them back with setAttributes is what makes the window apply
     * the change.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
