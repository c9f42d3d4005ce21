package com.google.zxing.client.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
