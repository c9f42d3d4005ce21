/*
 * Asks whether to update: the text joins a fixed label, UpdateManager's static name and, on a new
 * line, its info. Yes starts UpdateService and closes the screen, and no only closes it.
 */
package com.priroto.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priroto.consumer.utils.UpdateManager;
import com.priroto.consumer.utils.UpdateService;

/**
 * 版本升级对话框
 */
public class VersionUpgradeActivity extends BaseFragmentActivity {
	private TextView content;
	private Button yes,no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbsj);
		content=(TextView)findViewById(R.id.bbsj_content);
		yes=(Button)findViewById(R.id.bbsj_btn_yes);
		no=(Button)findViewById(R.id.bbsj_btn_no);
		// name and info are filled from the update.aspx row by UpdateManager.isUpdate.
		content.setText("最新版本:"+UpdateManager.name+"\n"+UpdateManager.info);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The service is started before finish, so it is not tied to this screen and keeps
				// running once the screen has closed.
				startService(new Intent(VersionUpgradeActivity.this, UpdateService.class));
				finish();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
