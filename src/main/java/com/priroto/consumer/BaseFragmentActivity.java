package com.priroto.consumer;

import android.support.v4.app.FragmentActivity;

/**
 * The base of every screen: a support FragmentActivity, so that a screen can hold the bottom bar
 * as a fragment and reach it through getSupportFragmentManager.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
