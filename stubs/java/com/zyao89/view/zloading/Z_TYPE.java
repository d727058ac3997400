// Stand-in for zyao89 ZLoading (not served): the kinds of loading animation.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    CIRCLE
}
