/*
 * Implements the share customization callback with an empty onShare, leaving every platform's
 * share parameters as given.
 */
package cn.sharesdk.demo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
	
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
	
}
