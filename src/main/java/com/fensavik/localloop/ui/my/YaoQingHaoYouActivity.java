/*
 * Shows the user's invite QR code and lets them share an invite link. onCreate binds the views,
 * then initData takes over the clicks on the back and right bars, and getData asks the server for
 * the invite path. On a result of 0, the launcher icon is scaled to the logo size into the bitmap
 * field. createBitmap then encodes the full address as a QR code with that logo pasted in the
 * middle, and the image is saved and shown. The right bar opens a bottom popup of platforms, and
 * each choice calls showShare, which configures an OnekeyShare for that one platform.
 */
package com.fensavik.localloop.ui.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fensavik.localloop.R;
import com.fensavik.localloop.util.Log;
import com.fensavik.localloop.util.MyUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class YaoQingHaoYouActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.rl_title_bar_back)
    RelativeLayout rlTitleBarBack;
    @InjectView(R.id.tv_title_bar_mid)
    TextView tvTitleBarMid;
    @InjectView(R.id.rl_right)
    RelativeLayout rlRight;
    @InjectView(R.id.tv_title_bar_righttxt)
    TextView tvTitleBarRighttxt;
    @InjectView(R.id.ll_title_bar)
    RelativeLayout llTitleBar;
    @InjectView(R.id.iv_yqhy_ewm)
    ImageView ivYqhyEwm;
    private OnekeyShare oks;
    /**
     * Path part of the invite address as returned in the data field; it is appended to the
     * server's base address before encoding.
     */
    private String mData;
    private static final int BLACK = 0xff000000;       //用来设置二维码的颜色
    private static final int WHITE = 0xffffffff;
    private static final int CODE_WIDTH = 400;           //创建图像的宽
    private static final int LOGO_WIDTH_MAX = 80;   //logo的默认最大宽度
    private static final int LOGO_WIDTH_MIN = 40;   //logo的默认最小宽度
    /**
     * Half the side of the square logo area in pixels. The logo is scaled to twice this value (40)
     * so it fills the centre hole that createBitmap cuts out.
     */
    private int iv_halfWidth = 20;
    /**
     * Scaled logo image. It must be set before createBitmap runs, because the centre pixels are
     * read from it.
     */
    Bitmap bitmap;
    Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_qing_hao_you);
        ButterKnife.inject(this);
        initData();
        getData();
    }

    /**
     * Encodes contents as a 318 by 318 QR code and builds an ARGB bitmap from it. Each pixel is
     * stored row by row at index y*w+x. Dark modules become BLACK and light ones WHITE, except in
     * a centre square where pixels are copied from the logo bitmap.
     */
    private Bitmap createBitmap(String contents) throws WriterException {
        BitMatrix mBitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE,
                318, 318);
        int w = mBitMatrix.getWidth();
        int h = mBitMatrix.getHeight();
        int halfW = w / 2;
        int halfH = h / 2;

        int[] mPixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // 中间区域绘制logo
                if (x > (halfW - iv_halfWidth) && x < (halfW + iv_halfWidth) && y > (halfH - iv_halfWidth) && y < (halfH + iv_halfWidth))
                    mPixels[offset + x] = bitmap.
                            getPixel(x - (halfW - iv_halfWidth), y - (halfH - iv_halfWidth));
                else {
                    if (mBitMatrix.get(x, y))
                        mPixels[offset + x] = BLACK;      //设置像素点颜色
                    else
                        mPixels[offset + x] = WHITE;      //设置像素点颜色
                }
            }
        }
        // This local variable hides the mBitmap field; the caller stores the returned image into
        // the field itself.
        Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(mPixels, 0, w, 0, 0, w, h);

        return mBitmap;
    }

    /**
     * Fetches the invite path for this customer and, on success, builds, saves and displays the QR
     * image. A network error only shows a toast. JSON, encoding and QR-writer exceptions are
     * caught and printed, leaving the image view unchanged.
     */
    private void getData() {
        //分享邀请地址
        OkHttpUtils
                .post()
                .url("https://m.appserver.example/LocalSocial/InviteInfo/gethtml")
                .addParams("customerId", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(YaoQingHaoYouActivity.this, "请检查你的网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "---获取分享地址--->" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jo1 = new JSONObject(response);
                                int result = jo1.getInt("result");
                                String msg = jo1.getString("msg");
                                if (result == 0) {
                                    mData = jo1.getString("data");
                                    Log.e("aaa", "---二维码地址-ffff--->" + mData );
                                    Log.e("aaa", "---二维码地址---->" + mData);
                                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                                    Matrix matrix = new Matrix();
                                    // Scale factors that map the icon to 40 by 40. For example, a
                                    // 96-pixel icon gives 40/96, about 0.417, on each axis.
                                    float sx = (float) 2 * iv_halfWidth / bitmap.getWidth();
                                    float sy = (float) 2 * iv_halfWidth / bitmap.getHeight();
                                    matrix.setScale(sx, sy);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                                    // Converts the address to bytes with the platform charset and
                                    // reads those bytes back as ISO-8859-1. An ASCII address comes
                                    // out unchanged, while each non-ASCII character turns into one
                                    // character per byte.
                                    mBitmap = createBitmap(new String(("https://m.appserver.example/LocalSocial/" + mData).getBytes(), "ISO-8859-1"));
                                    // Hands the finished code image to MyUtils.saveBitmap before
                                    // it is put on screen.
                                    MyUtils.saveBitmap(mBitmap);
                                    Log.e("aaa","(UserInfoActivity.java:158)"+new String(("https://m.appserver.example/LocalSocial/" + mData).getBytes(), "ISO-8859-1"));
                                    ivYqhyEwm.setImageBitmap(mBitmap);
                                } else {
                                    Toast.makeText(YaoQingHaoYouActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (WriterException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


    }

    /**
     * Runs after inject, so these setOnClickListener calls replace the injector's listeners. Taps
     * on these two bars then reach onClick, not onViewClicked.
     */
    private void initData() {
        tvTitleBarMid.setText("邀请好友");
        // The right bar opens the share popup, so it is made visible here.
        rlRight.setVisibility(View.VISIBLE);
        rlTitleBarBack.setOnClickListener(this);
        rlRight.setOnClickListener(this);
    }

    /**
     * The injector points these two ids at this method. Because initData later replaces those
     * listeners, onClick is the handler that runs for them.
     */
    @OnClick({R.id.rl_title_bar_back, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_bar_back:
                break;
            case R.id.rl_right:

                break;
        }
    }

    /**
     * Back finishes the activity, and the right bar opens the share popup; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.rl_right:
                showSharePopUpWindow();
                break;
            default:
                break;
        }
    }

    //显示到所有平台的分享dialog
    private void showSharePopUpWindow() {
        // Inflates the share layout with no parent, so the popup sets its own width (full screen)
        // and height (wrap content).
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.share_layout, null);
        final PopupWindow popWnd = new PopupWindow(this);
        popWnd.setContentView(contentView);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = popWnd.getContentView();
        // 设置按钮监听
        contentView.findViewById(R.id.tv_share_wechat).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Looks up the WeChat platform only to get its registered name for
                        // showShare, then closes the popup.
                        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                        showShare(plat.getName());
                        popWnd.dismiss();
                    }
                });

        contentView.findViewById(R.id.tv_share_pengyouquan).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                        showShare(plat.getName());
                        popWnd.dismiss();
                    }
                });

        contentView.findViewById(R.id.tv_share_qzone).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The QQ Zone and QQ handlers share without calling dismiss, so the popup
                        // stays open after those choices.
                        Platform plat = ShareSDK.getPlatform(QZone.NAME);
                        showShare(plat.getName());
                    }
                });

        contentView.findViewById(R.id.tv_share_qq).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Platform plat = ShareSDK.getPlatform(QQ.NAME);
                        showShare(plat.getName());
                    }
                });

        contentView.findViewById(R.id.tv_share_sinaweibo).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                        showShare(plat.getName());
                        popWnd.dismiss();
                    }
                });

        // 设置SelectPicPopupWindow弹出窗体可点击
        popWnd.setTouchable(true);
        // Focusable and outside-touchable let the popup receive touches beyond its bounds; the
        // empty bitmap drawable gives it a background.
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        // 触摸外部消失
        popWnd.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup closes it, and returning true consumes that touch.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWnd.dismiss();
                    return true;
                }
                return false;
            }
        });
        // 在底部显示
        popWnd.showAtLocation((View) findViewById(R.id.rl_right),
                Gravity.BOTTOM, 0, 0);
    }

    //分享到具体应用
    private void showShare(String platform) {
        // A new OnekeyShare is built on each call, so settings from an earlier share do not carry
        // over.
        oks = new OnekeyShare();
        //指定分享的平台，如果为空，还是会弹出九宫格的分享菜单
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("身边小视频");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("二维码分享");
        // The shared image is a fixed server image, not the generated QR bitmap.
        oks.setImageUrl("https://m.appserver.example/LocalSocial/image/1ogos.png");
        // The shared link is a landing page carrying the current customer id as a query parameter,
        // separate from the address encoded in the QR code.
        oks.setUrl("https://m.appserver.example/LocalSocial/land.jsp?customerId=" + MyUtils.getcustomerId());
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
    }
}
