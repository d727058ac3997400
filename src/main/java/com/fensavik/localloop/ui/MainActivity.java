/*
 * Hosts the home and personal-centre fragments in one container and switches between them from a
 * bottom bar, where a third button opens the shooting screen. Both fragments are added once in
 * onCreate and after that are only shown or hidden, so each keeps its state across switches. The
 * personal-centre fragment is registered on the default EventBus for the life of this activity.
 * That lets events posted by the static navigatorRefreshEvent reach it while it exists.
 */
package com.fensavik.localloop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.bean.RefreshEvent;
import com.fensavik.localloop.ui.fragment.HomePageFragment;
import com.fensavik.localloop.ui.fragment.MyCenterFragment;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页：首页、拍摄、我的
 */
public class MainActivity extends AutoLayoutActivity implements View.OnClickListener {

    private TextView mTvHome;
    private TextView mTvMy;
    private Fragment mHomeFragment;
    private Fragment mMyFragment;

    /**
     * 登录后回到主页并刷新列表和"我的"
     */
    public static void navigatorRefreshEvent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen. The two events are
        // posted right away to the subscribers registered at that moment, and a MainActivity
        // created by this very start has not registered yet.
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post("登录成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        mTvHome = (TextView) findViewById(R.id.tv_main_home);
        mTvMy = (TextView) findViewById(R.id.tv_main_my);
        mTvHome.setOnClickListener(this);
        mTvMy.setOnClickListener(this);
        findViewById(R.id.tv_main_shoot).setOnClickListener(this);
        mHomeFragment = new HomePageFragment();
        mMyFragment = new MyCenterFragment();
        // Registration here is paired with unregister in onDestroy; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(mMyFragment);
        // Home stays visible and My is added hidden in the same commit, matching the home tab
        // selected just below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main_content, mHomeFragment)
                .add(R.id.fl_main_content, mMyFragment)
                .hide(mMyFragment)
                .commit();
        mTvHome.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_home:
                show(mHomeFragment, mMyFragment);
                break;
            case R.id.tv_main_my:
                show(mMyFragment, mHomeFragment);
                break;
            case R.id.tv_main_shoot:
                startActivity(new Intent(this, com.fensavik.localloop.ui.record.NewShootShootActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mMyFragment);
    }

    /**
     * Shows and hides in one transaction and sets both tab highlights from which fragment is
     * shown, so exactly one tab ends selected.
     */
    private void show(Fragment shown, Fragment hidden) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(shown).hide(hidden).commit();
        mTvHome.setSelected(shown == mHomeFragment);
        mTvMy.setSelected(shown == mMyFragment);
    }
}
