/*
 * One Robolectric test of the More screen with the shop started. It waits for three suggested
 * apps, checks row 1's texts, and follows a row click through the download dialog to an
 * ACTION_VIEW intent for the apk. It then builds a second More screen and checks that the first
 * list still has three rows and answers clicks. Finally it follows the settings, suggestion and
 * about rows and closes the about screen with its back button.
 */
package com.priroto.consumer;

import static com.priroto.consumer.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MoreFragmentActivityTest {
  @After
  public void tearDown() throws Exception {
    Phone.stopShop();
  }

  @Test
  public void listsTheShopsAppsAndOffersTheirDownload() throws Exception {
    Phone.startShop();
    ShadowEnvironment.setExternalStorageState("mounted");
    MoreFragmentActivity more = Robolectric.buildActivity(MoreFragmentActivity.class).setup().get();
    ListView list = more.findViewById(R.id.suggestapp_listview);
    // The list fills after setup, so its count is polled; row 1 is the second of the three apps.
    waitFor(() -> list.getAdapter().getCount() == 3);
    View row = list.getAdapter().getView(1, null, list);
    assertEquals("应用2", ((TextView) row.findViewById(R.id.suggestapp_title)).getText().toString());
    assertEquals("推荐应用2的介绍",
        ((TextView) row.findViewById(R.id.suggestapp_info)).getText().toString());
    assertEquals(R.drawable.bottom_more_select,
        shadowOf(more.findViewById(R.id.tabbtn4).getBackground()).getCreatedFromResId());

    // Position and id 1 pick the second app. The looper is idled after the confirm click so that
    // anything the click posted runs before the started intent is read.
    list.performItemClick(row, 1, 1);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("您确定要下载应用2吗", shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent view = shadowOf(more).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("http://www.shop.example/apk/app2.apk", view.getDataString());

    // A second More screen leaves this one's list as it is.
    Robolectric.buildActivity(MoreFragmentActivity.class).setup();
    assertEquals(3, list.getAdapter().getCount());
    list.performItemClick(row, 2, 2);
    assertEquals("您确定要下载应用3吗",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    int[] rows = {R.id.more_softsetting, R.id.more_suggest, R.id.more_aboutOUr};
    Class<?>[] screens = {SoftSettingActivity.class, SuggestActivity.class, AboutOurActivity.class};
    // next keeps the last intent, for AboutOurActivity, which is built into a real activity
    // afterwards.
    Intent next = null;
    for (int i = 0; i < rows.length; i++) {
      more.findViewById(rows[i]).performClick();
      next = shadowOf(more).getNextStartedActivity();
      assertEquals(screens[i].getName(), next.getComponent().getClassName());
    }
    AboutOurActivity about = Robolectric.buildActivity(AboutOurActivity.class, next).setup().get();
    // Only the suffix 1.0 is checked, so any label before the version number passes.
    assertTrue(((TextView) about.findViewById(R.id.versionCode)).getText().toString()
        .endsWith("1.0"));
    about.findViewById(R.id.about_left_button).performClick();
    assertTrue(about.isFinishing());
  }
}
