/*
 * Checks the settings screen in Robolectric: the chosen font size is highlighted and kept in
 * preferences, clearing the cache deletes cached files but keeps the database while the size label
 * and a toast report it, and the push switch keeps its state. Each test opens the screen through
 * open(), and a second screen opened in the same test reads back what the first one stored.
 */
package com.priroto.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroto.consumer.utils.PrefUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SoftSettingActivityTest {
  /**
   * The text colour the screen gives the selected font size; a size that is not selected must show
   * some other colour.
   */
  private static final int LIT = Color.rgb(0, 245, 255);

  /**
   * Marks external storage as mounted before setup, so the screen starts with storage available;
   * setup runs create, start and resume.
   */
  private static ActivityController<SoftSettingActivity> open() {
    ShadowEnvironment.setExternalStorageState("mounted");
    return Robolectric.buildActivity(SoftSettingActivity.class).setup();
  }

  /**
   * Fails with a ClassCastException if the id is not a TextView.
   */
  private static int color(SoftSettingActivity s, int id) {
    return ((TextView) s.findViewById(id)).getCurrentTextColor();
  }

  @Test
  public void fontSizeIsNormalFirstAndSmallIsStored() {
    // On a first launch with no stored size, normal is highlighted; the click on small must store
    // "sm" under the key "ziti".
    SoftSettingActivity settings = open().get();
    assertEquals(LIT, color(settings, R.id.softsetting_normal));
    settings.findViewById(R.id.softsetting_small).performClick();
    assertEquals("sm", PrefUtils.getPrefString(settings, "ziti", ""));
    // A fresh screen reads the stored value, so small is now lit and normal is not.
    SoftSettingActivity again = open().get();
    assertEquals(LIT, color(again, R.id.softsetting_small));
    assertFalse(LIT == color(again, R.id.softsetting_normal));
  }

  @Test
  public void clearCacheDeletesTheCachedFilesKeepsTheSavedOnesAndSaysSo() throws Exception {
    ShadowEnvironment.setExternalStorageState("mounted");
    // Creates the application, which LazyApplication would otherwise defer, before
    // PriroToApplication.cachePath is read.
    RuntimeEnvironment.getApplication();
    File image = new File(PriroToApplication.cachePath, "image/a.png");
    image.getParentFile().mkdirs();
    Files.write(image.toPath(), new byte[2048]);
    SoftSettingActivity settings = open().get();
    File cached = new File(settings.getCacheDir(), "page");
    Files.write(cached.toPath(), new byte[10]);
    File db = settings.getDatabasePath("Jkj.db");
    db.getParentFile().mkdirs();
    Files.write(db.toPath(), new byte[10]);
    // The label is filled when the screen is created, before the two 10-byte files exist, so it
    // counts only the 2048 image bytes: 2048 / 1024 = 2.00KB.
    TextView label = settings.findViewById(R.id.clear_cache);
    assertEquals(" (2.00KB)", label.getText().toString());

    // The image and the cache-dir file go, the database file stays, and the label drops to " (0)".
    settings.findViewById(R.id.clear_cache_relative).performClick();
    assertFalse(image.exists());
    assertFalse(cached.exists());
    assertTrue(db.exists());
    assertEquals(" (0)", label.getText().toString());
    // The toast uses a custom view; its message is the view's last child.
    ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
    assertEquals("缓存已清除",
        ((TextView) toast.getChildAt(toast.getChildCount() - 1)).getText().toString());
  }

  @Test
  public void pushSwitchFlipsAndStaysAfterReopening() {
    // The controller is kept so the first screen can be fully destroyed before a second one is
    // opened.
    ActivityController<SoftSettingActivity> controller = open();
    ImageView push = controller.get().findViewById(R.id.softsetting_push);
    assertEquals(R.drawable.settings_off, shadowOf(push.getDrawable()).getCreatedFromResId());
    controller.get().findViewById(R.id.softsetting_closepush).performClick();
    assertEquals(R.drawable.settings_on, shadowOf(push.getDrawable()).getCreatedFromResId());
    // Destroying first means the reopened screen can only show "on" if the click stored it.
    controller.pause().stop().destroy();
    ImageView again = open().get().findViewById(R.id.softsetting_push);
    assertEquals(R.drawable.settings_on, shadowOf(again.getDrawable()).getCreatedFromResId());
  }
}
