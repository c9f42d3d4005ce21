package cn.sharesdk.framework;

import android.util.Log;

/**
 * Stand-in for ShareSDK's Platform (one social network of the share service): share logs the
 * platform's name and the text under the tag "ShareSDK" and posts nothing.
 */
public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", name + ": " + params.getText());
	}

	public static class ShareParams {
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
