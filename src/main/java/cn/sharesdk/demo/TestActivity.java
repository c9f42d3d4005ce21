package cn.sharesdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.priroto.consumer.R;

/**
 * The share popup at the bottom of the activity's window: the text goes to a platform of ShareSDK,
 * to an SMS or to an e-mail. Each button closes the popup.
 */
public class TestActivity {
	private Activity activity;
	private String text;
	private PopupWindow window;

	public TestActivity(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
		View view = activity.getLayoutInflater().inflate(R.layout.taste_share_layout, null);
		window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup and the back key close it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		platform(view, R.id.taste_share_sina, "SinaWeibo");
		platform(view, R.id.taste_share_tencen, "TencentWeibo");
		platform(view, R.id.taste_share_renren, "Renren");
		platform(view, R.id.taste_share_kong, "QZone");
		platform(view, R.id.taste_share_wenxin, "Wechat");
		platform(view, R.id.taste_share_friend, "WechatMoments");
		view.findViewById(R.id.taste_share_sms).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", text);
				activity.startActivity(intent);
				window.dismiss();
			}
		});
		view.findViewById(R.id.taste_share_email).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(intent);
				window.dismiss();
			}
		});
		view.findViewById(R.id.taste_share_canel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	/**
	 * The button shares the text on the named platform, after ShareContentCustomizeDemo has had the
	 * params.
	 */
	private void platform(View view, int id, final String name) {
		view.findViewById(id).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform platform = ShareSDK.getPlatform(activity, name);
				Platform.ShareParams params = new Platform.ShareParams();
				params.setText(text);
				new ShareContentCustomizeDemo().onShare(platform, params);
				platform.share(params);
				window.dismiss();
			}
		});
	}
}
