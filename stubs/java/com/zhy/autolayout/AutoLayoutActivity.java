// Stand-in for zhy autolayout (not served): the app's base activity type; layouts are used at their own sizes.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
