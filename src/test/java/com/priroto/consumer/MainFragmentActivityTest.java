/*
 * Robolectric tests of the home screen. open marks external storage as mounted and builds the
 * activity through setup. launch calls Phone.startShop first, then walks the ad carousel, the tab
 * bar and the shortcut buttons and checks the screen each one starts. The other test skips
 * startShop and checks the failure toast and an empty carousel. The static helpers read the next
 * started activity, a dot's drawable and a carousel page, and send a short tap.
 */
package com.priroto.consumer;

import static com.priroto.consumer.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.sharesdk.demo.AuthPage;

import com.google.zxing.client.android.CaptureActivity;
import com.priroto.consumer.lib.MyViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainFragmentActivityTest {
  private ActivityController<MainFragmentActivity> controller;

  private MainFragmentActivity open() {
    ShadowEnvironment.setExternalStorageState("mounted");
    controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
    return controller.get();
  }

  @After
  public void tearDown() throws Exception {
    // controller stays null if a test fails before open, and the check keeps a
    // NullPointerException from hiding that failure.
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    Phone.stopShop();
  }

  private static Class<?> opened(Activity activity) {
    Intent next = shadowOf(activity).getNextStartedActivity();
    // Null when nothing was started; the no-server test relies on this to show that a tap opened
    // nothing.
    return next == null ? null : shadowOf(next).getIntentClass();
  }

  private static boolean lit(Activity activity, int id) {
    // A dot counts as lit when its ImageView has any drawable, and an unlit dot must have none.
    return ((ImageView) activity.findViewById(id)).getDrawable() != null;
  }

  /** The README's start: the home screen against the shop stand-in. */
  @Test
  public void launch() throws Exception {
    Phone.startShop();
    MainFragmentActivity home = open();
    MyViewPager pager = home.findViewById(R.id.main_layout_viewPager);
    int[] dots = {R.id.main_layout_iv0, R.id.main_layout_iv1, R.id.main_layout_iv2,
        R.id.main_layout_iv3, R.id.main_layout_iv4};
    for (int k = 0; k < 5; k++) {
      // For page k the test waits for a decoded bitmap, compares its pixel with ad(k+1).png and
      // checks that only dot k is lit. For example, page 2 expects ad3.png with dot 2 alone lit.
      pager.setCurrentItem(k, false);
      final int page = k;
      waitFor(() -> page(pager, page).getDrawable() instanceof BitmapDrawable);
      assertEquals(Phone.colour("ad" + (k + 1) + ".png"), Phone.pixel(page(pager, k)));
      for (int d = 0; d < 5; d++) {
        assertEquals("dot " + d + " on page " + k, d == k, lit(home, dots[d]));
      }
    }
    // The loop leaves the last page, index 4, current, so the tap must start AdsActivity with
    // ad5's page URL.
    tap(pager);
    Intent ad = shadowOf(home).getNextStartedActivity();
    assertEquals(AdsActivity.class.getName(), ad.getComponent().getClassName());
    assertEquals("http://www.shop.example/pages/ad5.html", ad.getStringExtra("url"));
    // The captured intent is replayed into a real AdsActivity to check that its WebView loads the
    // same URL.
    AdsActivity adsActivity = Robolectric.buildActivity(AdsActivity.class, ad).setup().get();
    assertEquals(ad.getStringExtra("url"),
        shadowOf((WebView) adsActivity.findViewById(R.id.ads_layout_webView)).getLastLoadedUrl());

    assertNotNull(home.findViewById(R.id.tabbtn1).getBackground());
    assertEquals(shadowOf(home.getResources().getDrawable(R.drawable.bottom_mian_select))
            .getCreatedFromResId(),
        shadowOf(home.findViewById(R.id.tabbtn1).getBackground()).getCreatedFromResId());
    // targets and screens are parallel arrays: clicking targets[i] must start screens[i], and the
    // second and last entries both lead to AuthPage.
    int[][] targets = {
        {R.id.tabbtn2_linearlayout}, {R.id.tabbtn3_linearlayout}, {R.id.tabbtn4_linearlayout},
        {R.id.main_scan}, {R.id.main_news}, {R.id.main_taste}, {R.id.main_fun},
        {R.id.main_personal}};
    Class<?>[] screens = {CollectFragmentActivity.class, AuthPage.class,
        MoreFragmentActivity.class, CaptureActivity.class, News_viewpager.class,
        TasteFragmentActivity.class, FunFragmentActivity.class, AuthPage.class};
    for (int i = 0; i < targets.length; i++) {
      home.findViewById(targets[i][0]).performClick();
      // getNextStartedActivity removes the intent it returns, so each iteration sees only what its
      // own click started.
      assertEquals(screens[i], opened(home));
    }
    // Back must be consumed and show a dialog, without any toast.
    assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK,
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void withoutServerTheToastShowsAndTheScreenStays() {
    MainFragmentActivity home = open();
    // With no startShop the load cannot reach the shop, so the test polls until a toast appears.
    waitFor(() -> ShadowToast.getLatestToast() != null);
    assertEquals("连网失败,请检查网络", ShadowToast.getTextOfLatestToast());
    assertTrue(!home.isFinishing());
    assertNull(((ImageView) page(home.findViewById(R.id.main_layout_viewPager), 0)).getDrawable());
    // With no ads a tap on the carousel opens nothing.
    tap(home.findViewById(R.id.main_layout_viewPager));
    assertNull(opened(home));
  }

  private static ImageView page(View pager, int k) {
    return (ImageView) Phone.shownPage((MyViewPager) pager, k);
  }

  private static void tap(View view) {
    // Down and up at the same point 50 ms apart make one quick tap, not a drag.
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
  }
}
