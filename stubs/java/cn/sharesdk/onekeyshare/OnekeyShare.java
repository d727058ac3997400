// Stand-in for ShareSDK OnekeyShare (not served): keeps what is set; show() "shares" locally (nothing leaves the machine), keeps itself in lastShown and tells the callback onComplete.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    public static OnekeyShare lastShown;

    public String platform, title, titleUrl, text, imageUrl, url, comment, site, siteUrl;
    private PlatformActionListener callback;

    public void setPlatform(String platform) { this.platform = platform; }
    /**
     * This stub ignores the call. In ShareSDK it makes authorization go through a web page instead
     * of the platform's installed app.
     */
    public void disableSSOWhenAuthorize() { }
    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setComment(String comment) { this.comment = comment; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        lastShown = this;
        if (callback != null) callback.onComplete(ShareSDK.getPlatform(platform), 0, new HashMap<String, Object>());
    }
}
