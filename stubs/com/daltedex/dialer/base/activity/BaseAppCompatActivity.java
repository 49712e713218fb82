// Stand-in for the maker's base activity: an AppCompatActivity (support library 28) with nothing added.
package com.daltedex.dialer.base.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {
}
