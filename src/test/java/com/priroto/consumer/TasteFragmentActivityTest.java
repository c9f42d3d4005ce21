/*
 * Checks the taste feed screen and its item screen against the local shop server. One test walks
 * the full shipped feed into an item, likes and collects it and shares it by SMS; one cuts the
 * feed to two rows and opens the empty third page; one runs with no server and expects a toast.
 * Requests answer off the main thread, so each check waits through Phone.waitFor, and tearDown
 * destroys the screen and stops the server.
 */
package com.priroto.consumer;

import static com.priroto.consumer.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroto.consumer.db.GetDB;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TasteFragmentActivityTest {
  /**
   * Set by open; every test here calls open, since tearDown uses it without a null check.
   */
  private ActivityController<TasteFragmentActivity> controller;

  @After
  public void tearDown() throws Exception {
    controller.pause().stop().destroy();
    Phone.stopShop();
  }

  private TasteFragmentActivity open() {
    ShadowEnvironment.setExternalStorageState("mounted");
    controller = Robolectric.buildActivity(TasteFragmentActivity.class).setup();
    return controller.get();
  }

  /** The feed's three pages and texts, then the item screen of the selected row. */
  @Test
  public void feedToItem() throws Exception {
    // The server reads the shipped data, whose feed has at least three rows.
    Phone.startShop();
    TasteFragmentActivity taste = open();
    TextView title = taste.findViewById(R.id.taste_layout_title);
    TextView con = taste.findViewById(R.id.taste_layout_con);
    // The title fills only once the feed answer has been posted to the main thread.
    waitFor(() -> title.getText().toString().equals("品味0"));
    assertEquals("品味0的介绍", con.getText().toString());
    // res gives the resource a drawable came from, so the first tab must use its selected
    // background.
    assertEquals(R.drawable.bottom_mian_select, res(taste.findViewById(R.id.tabbtn1).getBackground()));
    ViewPager pager = taste.findViewById(R.id.taste_viewPager);
    // Pages 2, 1, 0 in turn: the server paints each picture in one colour from its name's CRC-32,
    // so page k's first pixel must equal colour("pyp" + k + ".png").
    for (int k = 2; k >= 0; k--) {
      ImageView page = (ImageView) Phone.shownPage(pager, k);
      waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
      assertEquals(Phone.colour("pyp" + k + ".png"), Phone.pixel(page));
    }
    // The loop left the pager on 0; going back to 2 must update title and text at once and focus
    // only the third thumb.
    pager.setCurrentItem(2, false);
    assertEquals("品味2", title.getText().toString());
    assertEquals("品味2的介绍", con.getText().toString());
    int[] thumbs = {R.id.taste_iv0, R.id.taste_iv1, R.id.taste_iv2};
    for (int t = 0; t < 3; t++) {
      assertEquals(t == 2 ? R.drawable.thumb_focus : R.drawable.thumb_unfocus,
          res(((ImageView) taste.findViewById(thumbs[t])).getDrawable()));
    }

    // The click starts TasteContentActivity; its intent is reused below to build the item screen
    // twice.
    taste.findViewById(R.id.taste_layout_ly).performClick();
    Intent intent = shadowOf(taste).getNextStartedActivity();
    assertEquals(TasteContentActivity.class.getName(), intent.getComponent().getClassName());
    TasteContentActivity item =
        Robolectric.buildActivity(TasteContentActivity.class, intent).setup().get();
    TextView itemTitle = item.findViewById(R.id.taste_content_tv);
    ImageView picture = item.findViewById(R.id.taste_content_iv);
    waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    assertEquals(Phone.colour("pyp2.png"), Phone.pixel(picture));
    assertEquals("品味2", itemTitle.getText().toString());
    // The page's address carries the row's id p2 and size=18.
    assertEquals("http://www.shop.example/pages/taste.aspx?id=p2&size=18",
        shadowOf((WebView) item.findViewById(R.id.taste_content_layout_webView)).getLastLoadedUrl());
    WebView web = item.findViewById(R.id.taste_content_layout_webView);
    // In a filled item a touch on the page is not consumed and the bottom bar stays shown, unlike
    // the empty item in the next test.
    assertFalse(web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    assertEquals(View.VISIBLE, item.findViewById(R.id.tastecontent_bottombar).getVisibility());
    // Area 1 stores the row in jkj_laud (like), area 2 in Jkj (collect); each table must then hold
    // p2 with its title.
    for (String table : new String[] {"jkj_laud", "Jkj"}) {
      int area = table.equals("Jkj") ? R.id.ttabbtn2_linearlayout : R.id.ttabbtn1_linearlayout;
      touch(item.findViewById(area));
      assertEquals("品味2", GetDB.SeleteIdData(item, table, "p2").get(0).getTitle());
    }
    // Opened again, the item shows as liked and collected, and a touch takes each back.
    TasteContentActivity again =
        Robolectric.buildActivity(TasteContentActivity.class, intent).setup().get();
    // The second screen's title fills asynchronously, so the button checks wait for it.
    waitFor(() -> ((TextView) again.findViewById(R.id.taste_content_tv)).getText().length() > 0);
    assertEquals(R.drawable.taste_laud_select,
        res(again.findViewById(R.id.tastecontent_btn1).getBackground()));
    assertEquals(R.drawable.taste_collect_select,
        res(again.findViewById(R.id.tastecontent_btn2).getBackground()));
    // Touching the same areas again takes each back; the tables are read through the first screen,
    // which shares the app's database.
    for (String table : new String[] {"jkj_laud", "Jkj"}) {
      int area = table.equals("Jkj") ? R.id.ttabbtn2_linearlayout : R.id.ttabbtn1_linearlayout;
      touch(again.findViewById(area));
      assertTrue(GetDB.getData(item, table).isEmpty());
    }
    // Area 3 opens the share popup; sharedBySms taps SMS and returns the body, which must be the
    // item's intro text.
    touch(item.findViewById(R.id.ttabbtn3_linearlayout));
    assertEquals("品味2的介绍", Phone.sharedBySms(item));
  }

  @Test
  public void aFeedOfTwoFillsTwoPagesAndTheThirdOpensAnEmptyItem() throws Exception {
    // The feed is cut to its first two rows, so the pager's third page has no row behind it.
    Phone.startShop("pyp", 2);
    TasteFragmentActivity taste = open();
    waitFor(() -> ((TextView) taste.findViewById(R.id.taste_layout_title)).getText().length() > 0);
    ImageView second = (ImageView) Phone.shownPage(taste.findViewById(R.id.taste_viewPager), 1);
    waitFor(() -> second.getDrawable() instanceof BitmapDrawable);
    Phone.shownPage(taste.findViewById(R.id.taste_viewPager), 2);
    taste.findViewById(R.id.taste_layout_ly).performClick();
    Intent intent = shadowOf(taste).getNextStartedActivity();
    // The extra "biaoji" holds the page position, 2, past the last row index 1.
    assertEquals(2, intent.getIntExtra("biaoji", -1));
    TasteContentActivity item =
        Robolectric.buildActivity(TasteContentActivity.class, intent).setup().get();
    // Waits for the item's list to hold both rows; with no row 2 the title stays empty.
    waitFor(() -> ReflectionHelpers.<List<?>>getField(item, "list").size() == 2);
    assertEquals("", ((TextView) item.findViewById(R.id.taste_content_tv)).getText().toString());
    // In the empty item a touch on the page hides the bottom bar.
    touch(item.findViewById(R.id.taste_content_layout_webView));
    assertEquals(View.GONE, item.findViewById(R.id.tastecontent_bottombar).getVisibility());
  }

  @Test
  public void withoutServerTheToastShowsAndTheScreenStays() {
    // No server is started, so the feed request fails; the screen must show the network toast,
    // stay open and leave the title empty.
    TasteFragmentActivity taste = open();
    waitFor(() -> ShadowToast.getLatestToast() != null);
    assertEquals("连网失败,请检查网络", ShadowToast.getTextOfLatestToast());
    assertFalse(taste.isFinishing());
    assertEquals("", ((TextView) taste.findViewById(R.id.taste_layout_title)).getText().toString());
  }

  private static int res(Drawable drawable) {
    return shadowOf(drawable).getCreatedFromResId();
  }

  /**
   * Sends only ACTION_DOWN at (1, 1), with no ACTION_UP, so the handlers tested react on the down
   * itself.
   */
  private static void touch(View view) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
  }
}
