/*
 * Tests the collect, like and share lists and the item screen they open. Each test stores rows
 * through PutDB as the item screens do, opens a screen, and lets the main looper run for a second
 * so posted work finishes. It then works the list with touch events, search and the item's
 * buttons, and checks views, started intents, toasts and the database through GetDB.
 * Phone.startShop is called by the test that loads pictures and pages, and Phone.stopShop runs
 * after every test.
 */
package com.priroto.consumer;

import static com.priroto.consumer.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priroto.consumer.db.GetDB;
import com.priroto.consumer.db.MyDBHelper;
import com.priroto.consumer.db.PutDB;
import com.priroto.consumer.globle.Globle;
import com.priroto.consumer.model.JkjModel;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import priroto.HtHandler;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CollectFragmentActivityTest {
  /**
   * An article's content is a page address, which the item screen loads with a size parameter
   * appended.
   */
  private static final String PAGE = "http://www.shop.example/pages/news.aspx?id=k0";
  private static final String JOKE = "小明问爸爸：为什么月亮会跟着我走？";

  @Before
  public void mount() {
    ShadowEnvironment.setExternalStorageState("mounted");
  }

  @After
  public void tearDown() throws Exception {
    Phone.stopShop();
  }

  /** Stores an article collected 3 hours ago, then a joke collected 2 days ago, as their screens do. */
  private static Activity store(String table) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Arguments follow PutDB.putData's order, in which pic comes before cont; jihao "0" marks the
    // article, and the item screen receives it as its flag.
    PutDB.putData(activity, table, "资讯1-0", "编辑1", "2020/01/02 09:00",
        "http://www.shop.example/img/kyk0.png", PAGE, "0", ago(3 * 3600), "k0", "资讯1-0的摘要",
        new HtHandler(null));
    // jihao "1" marks the joke: the list shows its content indented by five spaces and hides the
    // icon. Inserted second, it gets the higher _ID and is listed first.
    PutDB.putData(activity, table, "笑话0", null, null, null, JOKE, "1", ago(2 * 86400), "l0", null,
        new HtHandler(null));
    return activity;
  }

  private static String ago(long seconds) {
    // A collect time in "yyyy/MM/dd kk:mm": 3*3600 seconds gives three hours back and 2*86400 two
    // days back, which the list turns into relative text.
    return new SimpleDateFormat("yyyy/MM/dd kk:mm")
        .format(new Date(System.currentTimeMillis() - seconds * 1000));
  }

  private static <T extends Activity> T open(Class<T> screen, Intent intent) {
    T activity = Robolectric.buildActivity(screen, intent).setup().get();
    idle();
    return activity;
  }

  private static void idle() {
    // Runs tasks posted to the main looper, including delayed ones due within a second, so results
    // posted back from other threads land before the checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  private static String text(Activity activity, int id) {
    return text(activity.getWindow().getDecorView(), id);
  }

  /** Touches the list at a row: down at the first x, moves through the others, lifts at the last. */
  private static void drag(ListView rows, int row, float... xs) {
    View child = rows.getChildAt(row);
    // The touch goes to the vertical middle of the row; getChildAt counts from the first visible
    // row, which is row 0 in these short lists.
    float y = child.getTop() + child.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
    for (int i = 1; i < xs.length; i++) {
      // Moves are 10 ms apart and the lift comes at 100 ms; a single x gives a down and an up at
      // one point, which is a tap.
      rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
    }
    rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    idle();
  }

  private static Intent tapped(Activity screen, int row) {
    // A tap at x 20 is far from the delete area at the right edge, so it opens the item.
    drag(screen.findViewById(R.id.collect_listview), row, 20);
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(CollectContentActivity.class.getName(), next.getComponent().getClassName());
    return next;
  }

  private static void press(Activity activity, int id) {
    long t = SystemClock.uptimeMillis();
    // Only a down event is sent; the checks right after each press expect the item's buttons to
    // act on it.
    activity.findViewById(id).dispatchTouchEvent(
        MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
  }

  private static ImageView image(View view, int id) {
    return view.findViewById(id);
  }

  @Test
  public void collectListOpensItemsThatLikeAndUncollect() throws Exception {
    Phone.startShop();
    store("Jkj");
    CollectFragmentActivity screen = open(CollectFragmentActivity.class, null);
    assertEquals(R.drawable.bottom_collect_select,
        shadowOf(screen.findViewById(R.id.tabbtn2).getBackground()).getCreatedFromResId());
    ListView rows = screen.findViewById(R.id.collect_listview);
    assertEquals(2, rows.getChildCount());
    assertEquals("     " + JOKE, text(rows.getChildAt(0), R.id.collect_item__title));
    assertEquals("2天前", text(rows.getChildAt(0), R.id.collect_item_item));
    assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.collect_item_icon).getVisibility());
    assertEquals("资讯1-0", text(rows.getChildAt(1), R.id.collect_item__title));
    assertEquals("3小时前", text(rows.getChildAt(1), R.id.collect_item_item));
    // Waits until the row's icon holds a BitmapDrawable, meaning its picture has arrived.
    waitFor(() -> image(rows.getChildAt(1), R.id.collect_item_icon).getDrawable() instanceof BitmapDrawable);

    Intent intent = tapped(screen, 1);
    assertEquals("0", intent.getStringExtra("flag"));
    CollectContentActivity item = open(CollectContentActivity.class, intent);
    assertEquals("资讯1-0", text(item, R.id.collect_content_title));
    assertEquals("编辑1", text(item, R.id.collect_content_editor));
    // Only the date part of the stored time is shown.
    assertEquals("2020/01/02", text(item, R.id.collect_content_time));
    assertEquals(PAGE + "&size=18",
        shadowOf((WebView) item.findViewById(R.id.collect_content_webView)).getLastLoadedUrl());
    waitFor(() -> image(item.getWindow().getDecorView(), R.id.collect_content_iv).getDrawable()
        instanceof BitmapDrawable);

    press(item, R.id.collect_tabbtn1_linearlayout);
    // Pressing like copies the row into jkj_laud, editor and info included.
    List<JkjModel> liked = GetDB.getData(item, "jkj_laud");
    assertEquals("编辑1", liked.get(0).getEditor());
    assertEquals("资讯1-0的摘要", liked.get(0).getInfo());

    press(item, R.id.collect_tabbtn2_linearlayout);
    assertTrue(item.isFinishing());
    idle();
    // Pressing collect again removed the article from Jkj and closed the item; once the looper has
    // run, the list behind it shows one row.
    assertEquals(1, GetDB.getData(screen, "Jkj").size());
    assertEquals(1, rows.getChildCount());
    CollectContentActivity joke = open(CollectContentActivity.class, tapped(screen, 0));
    assertEquals(JOKE, text(joke, R.id.collect_content_funtv));
    press(joke, R.id.collect_tabbtn3_linearlayout);
    // Expects the share button to hand the joke's text to an SMS, as read back by
    // Phone.sharedBySms.
    assertEquals(JOKE, Phone.sharedBySms(joke));
  }

  @Test
  public void searchListsMatchesKeepsTheListOnAnEmptyKeywordAndSaysWhenNoneMatch() {
    store("Jkj");
    CollectFragmentActivity screen = open(CollectFragmentActivity.class, null);
    EditText edit = screen.findViewById(R.id.collect_search_edit);
    ListView rows = screen.findViewById(R.id.collect_listview);
    edit.setText("资讯");
    // The keyboard's search action and the go button both run the search.
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    idle();
    // The keyword is in the article's title but not in the joke, so one row is left.
    assertEquals(1, rows.getChildCount());
    assertEquals("资讯1-0", text(rows.getChildAt(0), R.id.collect_item__title));
    assertEquals(PAGE, tapped(screen, 0).getStringExtra("cont"));

    edit.setText("月亮");
    screen.findViewById(R.id.collect_search_go).performClick();
    idle();
    assertEquals(1, rows.getChildCount());
    assertEquals("     " + JOKE, text(rows.getChildAt(0), R.id.collect_item__title));

    // An empty keyword from the search key shows a toast and leaves the one filtered row in place.
    edit.setText("");
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    assertEquals(1, rows.getAdapter().getCount());

    // No match hides the list and shows the mmmm text view instead.
    edit.setText("火星");
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals(View.GONE, rows.getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.mmmm).getVisibility());
    assertEquals("相关内容不存在", text(screen, R.id.mmmm));

    edit.setText("");
    // After a no-match search, an empty keyword on the go button shows the list again with both
    // rows.
    screen.findViewById(R.id.collect_search_go).performClick();
    assertEquals(View.VISIBLE, rows.getVisibility());
    assertEquals(2, rows.getAdapter().getCount());
  }

  @Test
  public void aSwipeShowsTheDeleteButtonThatRemovesTheRow() {
    store("Jkj");
    CollectFragmentActivity screen = open(CollectFragmentActivity.class, null);
    ListView rows = screen.findViewById(R.id.collect_listview);
    int width = rows.getWidth();
    // A leftward swipe of 180 px from near the right edge; the front view is expected to stop at
    // -120 px, uncovering the button behind it.
    drag(rows, 0, width - 20, width - 60, width - 200);
    View front = rows.getChildAt(0).findViewById(R.id.front);
    assertEquals(-120, front.getTranslationX(), 0);
    // A tap 5 px from the right edge hits the uncovered button: the row is deleted with a toast,
    // and the article moves up to row 0.
    drag(rows, 0, width - 5);
    ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
    assertEquals("删除成功", ((TextView) toast.getChildAt(toast.getChildCount() - 1)).getText());
    assertEquals(1, rows.getChildCount());
    assertEquals("资讯1-0", text(rows.getChildAt(0), R.id.collect_item__title));

    drag(rows, 0, width - 20, width - 60, width - 200);
    drag(rows, 0, width - 5);
    // With both rows deleted the table is empty and the empty-state view is shown.
    assertEquals(0, GetDB.getData(screen, "Jkj").size());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.collect_none).getVisibility());
    assertEquals("您还没有收藏的内容", text(screen, R.id.nnnn));
  }

  @Test
  public void myLaudListsLikesAsLikesAndSaysWhenThereAreNone() {
    // Before anything is stored, the like and share screens show their empty-state texts.
    MyLaudActivity empty = open(MyLaudActivity.class, null);
    assertEquals(View.VISIBLE, empty.findViewById(R.id.collect_none).getVisibility());
    assertEquals("您还没有赞过的内容", text(empty, R.id.nnnn));
    assertEquals("您还没有分享的内容", text(open(MyShareActivity.class, null), R.id.nnnn));

    store("jkj_laud");
    store("Jkj");
    MyLaudActivity screen = open(MyLaudActivity.class, null);
    // The like list hides the bottom bar and lists both rows of jkj_laud.
    assertEquals(View.GONE, screen.findViewById(R.id.bottom_bar_relative).getVisibility());
    assertEquals(2, ((ListView) screen.findViewById(R.id.collect_listview)).getChildCount());
    Intent intent = tapped(screen, 0);
    // Row 0 is the joke, so the intent carries flag "1" and the joke as cont.
    assertEquals("1", intent.getStringExtra("flag"));
    assertEquals(JOKE, intent.getStringExtra("cont"));
    // The joke is collected too, so both of its buttons show selected.
    CollectContentActivity joke = open(CollectContentActivity.class, intent);
    assertEquals(R.drawable.taste_collect_select,
        shadowOf(joke.findViewById(R.id.collect_content_btn2).getBackground()).getCreatedFromResId());
  }

  @Test
  public void anUpgradeOfTheDatabaseLeavesBothTablesEmpty() {
    Activity activity = store("Jkj");
    // Opening with a version one higher makes the helper upgrade, after which both tables are
    // expected to be empty.
    SQLiteDatabase db = new MyDBHelper(activity, Globle.DB_NAME, null, Globle.DB_VERSION + 1)
        .getWritableDatabase();
    assertEquals(0, DatabaseUtils.queryNumEntries(db, "Jkj"));
    assertEquals(0, DatabaseUtils.queryNumEntries(db, "jkj_laud"));
    db.close();
  }

  private static List<String> ids(List<JkjModel> rows) {
    List<String> ids = new ArrayList<String>();
    for (JkjModel row : rows) {
      ids.add(row.getContent_id());
    }
    return ids;
  }

  @Test
  public void getDBReadsNewestFirstByKeywordInTitleOrContentAndByContentId() {
    Activity activity = store("Jkj");
    List<JkjModel> all = GetDB.getData(activity, "Jkj");
    assertEquals(Arrays.asList("l0", "k0"), ids(all));
    assertEquals(Arrays.asList("k0"), ids(GetDB.SeleteData(activity, "Jkj", "资讯")));
    assertEquals(Arrays.asList("l0"), ids(GetDB.SeleteData(activity, "Jkj", "月亮")));
    // A lone quote is bound as a value and matches nothing.
    assertEquals(Arrays.asList(), ids(GetDB.SeleteData(activity, "Jkj", "'")));
    assertEquals(Arrays.asList("k0"), ids(GetDB.SeleteIdData(activity, "Jkj", "k0")));
    assertEquals(Arrays.asList(), ids(GetDB.getData(activity, "jkj_laud")));
    JkjModel article = all.get(1);
    // Expected in getter order, which puts cont before pic as JkjModel does, unlike putData.
    assertEquals(Arrays.asList("资讯1-0", "编辑1", "2020/01/02 09:00", PAGE,
            "http://www.shop.example/img/kyk0.png", "0", "k0", "资讯1-0的摘要"),
        Arrays.asList(article.getTitle(), article.getEditor(), article.getTime(), article.getCont(),
            article.getPic(), article.getJihao(), article.getContent_id(), article.getInfo()));
  }
}
