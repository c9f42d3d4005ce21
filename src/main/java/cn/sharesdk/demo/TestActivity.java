package cn.sharesdk.demo;

import android.app.Activity;

public class TestActivity {
	public TestActivity(Activity activity, String text) {
	}
}
