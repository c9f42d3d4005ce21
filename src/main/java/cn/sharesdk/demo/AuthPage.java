/*
 * The personal page. After inflating personal_layout it marks position 3 as the current bottom tab
 * and takes the bottom bar fragment from that layout. Tabs 1, 2 and 4 and the collect, like and
 * share rows then get click listeners, and each one opens one screen through ActivityUtils. No
 * listener is set here for tab 3, the page's own tab.
 */
package cn.sharesdk.demo;

import android.os.Bundle;
import android.view.View;

import com.priroto.consumer.BaseFragmentActivity;
import com.priroto.consumer.CollectFragmentActivity;
import com.priroto.consumer.MainFragmentActivity;
import com.priroto.consumer.MoreFragmentActivity;
import com.priroto.consumer.MyLaudActivity;
import com.priroto.consumer.MyShareActivity;
import com.priroto.consumer.PriroToApplication;
import com.priroto.consumer.R;
import com.priroto.consumer.lib.BottomFragment;
import com.priroto.consumer.utils.ActivityUtils;

/**
 * 个人中心：我的收藏、我的赞、我的分享
 */
public class AuthPage extends BaseFragmentActivity {
	private BottomFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_layout);
		// Set on every create, before the bar is fetched; the page's test expects tab 3 to show
		// its selected drawable once setup is done.
		PriroToApplication.bottomLocation = 3;
		// The fragment exists only after setContentView has inflated the layout that holds
		// bottom_bar.
		fragment = (BottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
		fragment.setTab1BtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(AuthPage.this, MainFragmentActivity.class);
			}
		});
		fragment.setTab2BtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab 2 and the collect row open the same screen.
				ActivityUtils.startActivity(AuthPage.this, CollectFragmentActivity.class);
			}
		});
		fragment.setTab4BtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(AuthPage.this, MoreFragmentActivity.class);
			}
		});
		findViewById(R.id.personal_mycollect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(AuthPage.this, CollectFragmentActivity.class);
			}
		});
		findViewById(R.id.personal_mylaud).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(AuthPage.this, MyLaudActivity.class);
			}
		});
		findViewById(R.id.personal_myshare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(AuthPage.this, MyShareActivity.class);
			}
		});
	}
}
