// Stand-in for danikula videocache (not served): keeps the listeners the player registers; the player streams directly.
package com.danikula.videocache;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpProxyCacheServer {
    private final Set<CacheListener> listeners = new CopyOnWriteArraySet<>();

    public HttpProxyCacheServer(Context context) {
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }
}
