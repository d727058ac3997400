// Stand-in for youth banner 1.4 (not served): the style and gravity constants the app passes.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
