/*
 * Base for pages shown in a sliding menu: the constructor stores the menu, builds the page view
 * once through the subclass's initPage, and keeps it for getPage.
 */
package cn.sharesdk.demo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public abstract class SlidingMenuPage implements Handler.Callback {
	protected SlidingMenu menu;
	private View pageView;

	public SlidingMenuPage(SlidingMenu menu) {
		this.menu = menu;
		// initPage runs inside this constructor, after handler is initialized but before any
		// subclass field is set.
		this.pageView = initPage();
	}

	protected Handler handler = new Handler(this);
	
	protected abstract View initPage();

	public View getPage() {
		return pageView;
	}

	public boolean handleMessage(Message msg) {
		return false;
	}
}
