/*
 * Robolectric tests of the news pager, a news page, the article screen and the like toggle. setUp
 * writes a temp copy of stubs/shop/data.json with one fixed timestamp replaced by a time three
 * hours ago, and starts the shop on that copy. open records every controller so that tearDown can
 * destroy each one before stopping the shop. news() opens News_viewpager and waits for page 1's
 * rows at pager position 4.
 */
package com.priroto.consumer;

import static com.priroto.consumer.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroto.consumer.db.GetDB;
import com.priroto.consumer.utils.PrefUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewsTest {
  /**
   * Title and author ids for the five rows: ROWS[2r] is row r's title and ROWS[2r+1] is its author
   * line.
   */
  private static final int[] ROWS = {R.id.news_layout_context01, R.id.news_layout_author01,
      R.id.news_layout_context02, R.id.news_layout_author02, R.id.news_layout_context03,
      R.id.news_layout_author03, R.id.news_layout_context04, R.id.news_layout_author04,
      R.id.news_layout_context05, R.id.news_layout_author05};
  private static final int[] DOTS = {R.id.news_layout_iv0, R.id.news_layout_iv1,
      R.id.news_layout_iv2, R.id.news_layout_iv3, R.id.news_layout_iv4};
  /**
   * Content URL the article WebView must load, with a size parameter appended for the chosen font.
   */
  private static final String CONT = "http://www.shop.example/pages/news.aspx?id=k5";
  /**
   * Each activity opened through open, destroyed in tearDown; newsPage removes and destroys the
   * first one itself.
   */
  private final List<ActivityController<?>> controllers = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    ShadowEnvironment.setExternalStorageState("mounted");
    // Article 1-5 (page 1, row 5) was written three hours ago.
    Path data = Files.createTempFile("data", ".json");
    data.toFile().deleteOnExit();
    // The time is computed when the test runs, so the age shown is three hours on any clock. The
    // file is written back in UTF-8 for Phone.startShop(data).
    Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/shop/data.json")),
            StandardCharsets.UTF_8)
        .replace("2026/06/02 09:05", new SimpleDateFormat("yyyy/MM/dd kk:mm")
            .format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000L)))
        .getBytes(StandardCharsets.UTF_8));
    Phone.startShop(data);
  }

  @After
  public void tearDown() throws Exception {
    for (ActivityController<?> controller : controllers) {
      controller.pause().stop().destroy();
    }
    Phone.stopShop();
  }

  private <T extends Activity> T open(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    controllers.add(controller);
    return controller.get();
  }

  /** News_viewpager's pager, once page 1 (position 4, where it opens) has its rows. */
  private ViewPager news() {
    // Called before the pager opens, because the pager hosts its pages as local activities.
    Phone.allowLocalActivities();
    ViewPager pager = open(News_viewpager.class, null).findViewById(R.id.viewPager);
    // A filled title in row 5 marks page 1 at position 4 as loaded.
    waitFor(() -> text(Phone.shownPage(pager, 4), R.id.news_layout_context05).length() > 0);
    return pager;
  }

  @Test
  public void newsPage() {
    ViewPager pager = news();
    View page = Phone.shownPage(pager, 4);
    for (int r = 0; r < 5; r++) {
      // Row r shows article 1-(5+r) by editor ((5+r) mod 3) + 1. Row 0 is 1-5 by editor 3 and row
      // 4 is 1-9 by editor 1. Only the first three characters are compared because the author line
      // also carries the age.
      assertEquals("资讯1-" + (5 + r), text(page, ROWS[2 * r]));
      assertEquals("编辑" + ((5 + r) % 3 + 1),
          text(page, ROWS[2 * r + 1]).substring(0, 3));
    }
    // Row 1's author line must append the age, three hours from the time set in setUp.
    assertEquals("编辑3   3小时前", text(page, R.id.news_layout_author01));
    ViewPager ads = page.findViewById(R.id.news_layout_viewPager);
    // A finger drag across the banner shows the next ad, and the news page stays.
    long t = SystemClock.uptimeMillis();
    // Six events from x=300 to x=50, 20 ms apart, drag 250 px left across the banner. The outer
    // pager must stay on item 4 while the banner moves to ad 1.
    for (int i = 0; i <= 5; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN
          : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 300 - 50 * i, 50, 0));
    }
    assertEquals(4, pager.getCurrentItem());
    assertEquals("资讯1-1", text(page, R.id.news_layout01_adstv));
    assertNotNull(((ImageView) page.findViewById(DOTS[1])).getDrawable());
    // For k from 0 to 4, without the test selecting the ad, the caption must end in 1-k once ad k
    // has its bitmap, with only dot k lit.
    for (int k = 0; k < 5; k++) {
      final int ad = k;
      waitFor(() -> ((ImageView) Phone.shownPage(ads, ad)).getDrawable() instanceof BitmapDrawable);
      assertEquals("资讯1-" + k, text(page, R.id.news_layout01_adstv));
      for (int d = 0; d < 5; d++) {
        assertEquals("dot " + d + " on ad " + k, d == k,
            ((ImageView) page.findViewById(DOTS[d])).getDrawable() != null);
      }
    }
    long now = SystemClock.uptimeMillis();
    // Down and up at the same instant make a tap on the banner. The article intent it starts must
    // carry biaoji 4 and weizhi 1.
    ads.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    ads.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
    assertEquals(4, article.getIntExtra("biaoji", -1));
    assertEquals(1, article.getIntExtra("weizhi", -1));

    // Position 3 is page 2, whose first row shows article 2-5 once loaded.
    waitFor(() -> text(Phone.shownPage(pager, 3), R.id.news_layout_context01).equals("资讯2-5"));

    // The pages end with the screen.
    LocalActivityManager pages = ReflectionHelpers.getField(controllers.get(0).get(), "manager");
    Activity one = pages.getActivity("one");
    controllers.remove(0).pause().stop().destroy();
    assertTrue(one.isDestroyed());
  }

  @Test
  public void articlePath() {
    // Row 1 on page 1 is article 1-5, and the intent its click starts is opened as a real article
    // screen.
    Phone.shownPage(news(), 4).findViewById(R.id.news_layout_ly01).performClick();
    NewsContentActivity article = open(NewsContentActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    WebView web = article.findViewById(R.id.newscontent_layout_webView);
    waitFor(() -> ((ImageView) article.findViewById(R.id.news_content_iv)).getDrawable()
        instanceof BitmapDrawable);
    assertEquals("资讯1-5", text(article, R.id.newcontent_layout_title));
    assertEquals("编辑3", text(article, R.id.newscontent_layout_editor));
    assertEquals("3小时前", text(article, R.id.newscontent_layout_time));
    // The default font adds size=18. Choosing the small-font item in the popup must store sm under
    // ziti and reload the page with size=14.
    assertEquals(CONT + "&size=18", shadowOf(web).getLastLoadedUrl());

    press(article.findViewById(R.id.btabbtn4_linearlayout));
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.taste_font_linearlayout1).performClick();
    assertEquals("sm", PrefUtils.getPrefString(article, "ziti", "nor"));
    waitFor(() -> (CONT + "&size=14").equals(shadowOf(web).getLastLoadedUrl()));

    View bar = article.findViewById(R.id.newscontent_bottombar);
    // The bottom bar starts hidden, and each press on the WebView toggles it.
    assertEquals(View.GONE, bar.getVisibility());
    // The touch goes on to the page, which scrolls and follows links.
    assertFalse(press(web));
    assertEquals(View.VISIBLE, bar.getVisibility());
    press(web);
    assertEquals(View.GONE, bar.getVisibility());

    // Like must toast +1 and store article k5 in jkj_laud, collect must store it in Jkj, and share
    // must send its title by SMS.
    press(article.findViewById(R.id.btabbtn1_linearlayout));
    assertEquals("+1", toast());
    assertEquals("资讯1-5", GetDB.SeleteIdData(article, "jkj_laud", "k5").get(0).getTitle());
    press(article.findViewById(R.id.btabbtn2_linearlayout));
    assertEquals("收藏成功", toast());
    assertEquals("资讯1-5", GetDB.SeleteIdData(article, "Jkj", "k5").get(0).getTitle());
    press(article.findViewById(R.id.btabbtn3_linearlayout));
    assertEquals("资讯1-5", Phone.sharedBySms(article));
  }

  @Test
  public void aLikedArticleOpensLikedAndATapTakesTheLikeBack() {
    // The same intent is opened twice. First the icon is unselected and a press says +1; then it
    // is selected and a press says -1, which must leave jkj_laud empty.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
        .putExtra("biaoji", 6).putExtra("weizhi", 1);
    for (String said : new String[] {"+1", "-1"}) {
      NewsContentActivity article = open(NewsContentActivity.class, intent);
      waitFor(() -> text(article, R.id.newcontent_layout_title).length() > 0);
      assertEquals(said.equals("+1") ? R.drawable.taste_laud_unselect : R.drawable.taste_laud_select,
          shadowOf(article.findViewById(R.id.newscontent_btn1).getBackground()).getCreatedFromResId());
      press(article.findViewById(R.id.btabbtn1_linearlayout));
      assertEquals(said, toast());
    }
    assertEquals(0, GetDB.getData(RuntimeEnvironment.getApplication(), "jkj_laud").size());
  }

  @Test
  public void aShortLastPageFillsTheRowsItHas() throws Exception {
    // This shop data gives the page seven articles: the banner starts at 1-0 and the rows stop at
    // 1-6, so row 3 stays empty.
    Phone.startShop("kyk", 7);
    NewsOneActivity page = open(NewsOneActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), NewsOneActivity.class).putExtra("count", 1));
    waitFor(() -> text(page, R.id.news_layout_context02).equals("资讯1-6"));
    assertEquals("资讯1-0", text(page, R.id.news_layout01_adstv));
    assertEquals("", text(page, R.id.news_layout_context03));

    // Row 5 has no article, yet its click still opens an article screen. Its list holds 7 entries,
    // its title stays empty, and a press leaves the bar hidden.
    page.findViewById(R.id.news_layout_ly05).performClick();
    NewsContentActivity article = open(NewsContentActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    waitFor(() -> ReflectionHelpers.<List<?>>getField(article, "list").size() == 7);
    assertEquals("", text(article, R.id.newcontent_layout_title));
    press(article.findViewById(R.id.newscontent_layout_webView));
    assertEquals(View.GONE, article.findViewById(R.id.newscontent_bottombar).getVisibility());
  }

  private static String text(Object in, int id) {
    // in must be an Activity or a View; anything else fails the cast.
    View view = in instanceof Activity ? ((Activity) in).findViewById(id)
        : ((View) in).findViewById(id);
    return ((TextView) view).getText().toString();
  }

  private static boolean press(View view) {
    // Only an ACTION_DOWN at (1,1) is sent, and the result is whether the view consumed it.
    return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
  }

  /** MyToast's text: the last view it adds to the toast. */
  private static String toast() {
    LinearLayout view = (LinearLayout) ShadowToast.getLatestToast().getView();
    // Assumes the toast's view is a LinearLayout whose last child is a TextView.
    return ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
  }
}
