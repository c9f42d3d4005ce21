/*
 * Shows a web page: on creation it sets the ads layout and loads the URL from the launching
 * intent's "url" extra into its WebView.
 */
package com.priroto.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class AdsActivity extends BaseFragmentActivity {
	private WebView webView;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads_layout);
		webView = (WebView) findViewById(R.id.ads_layout_webView);
		intent = getIntent();
		webView.loadUrl(intent.getStringExtra("url"));
	}
}
