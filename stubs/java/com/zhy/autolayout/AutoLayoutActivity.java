package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the screen-scaling library's base activity (com.zhy.autolayout.AutoLayoutActivity),
 * which is not served by any registry. The app's base activity extends it and uses it as the
 * AppCompatActivity it is; views are scaled where the app asks for it, through AutoUtils.autoSize.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
