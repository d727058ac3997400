/*
 * Process-wide application object: on creation it publishes itself and its application context
 * through static getters and initializes the universal image loader with default settings. It also
 * keeps a lazily built video caching proxy and a list of registered activities without duplicates.
 * The static getters return null if read before onCreate runs.
 */
package com.fensavik.localloop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class VCameraDemoApplication extends Application {
    private static VCameraDemoApplication instance;
    private static Context context;
    /**
     * 当前地区
     */
    public static String area;
    /**
     * 仅wifi播放
     */
    public static boolean isWifiStart;
    /**
     * Registration goes through contains, which uses equals, so adding the same activity twice
     * keeps one entry.
     */
    private final List<Activity> activities = new ArrayList<>();
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static VCameraDemoApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Casts the caller's application context to this class, so the caller must belong to this app.
     * The first call builds the proxy, and later calls return that same instance.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        VCameraDemoApplication app = (VCameraDemoApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
