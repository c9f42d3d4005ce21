/*
 * Shows a fixed label followed by the version name that UpdateManager reads, and the back button
 * closes the screen.
 */
package com.priroto.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priroto.consumer.utils.UpdateManager;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseFragmentActivity {
	private Button back;
	private TextView versionCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutour);
		back=(Button)findViewById(R.id.about_left_button);
		versionCode=(TextView)findViewById(R.id.versionCode);
		// A new UpdateManager is made only to read the name; nothing else of it is kept.
		versionCode.setText("版本号:"+new UpdateManager(this).getVersionName());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
