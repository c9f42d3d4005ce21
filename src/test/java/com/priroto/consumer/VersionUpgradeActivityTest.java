/*
 * Checks the update check against the local shop server. launch opens the home screen and waits
 * until MainFragmentActivity.list_verision holds the server's update rows; a newer build then
 * opens the upgrade dialog, and so does the check on the More screen. Accepting starts
 * UpdateService, which downloads the file and starts an install intent, leaving no notification.
 * With the same build nothing opens and the check says so, and a download with no server clears
 * its notification without installing.
 */
package com.priroto.consumer;

import static com.priroto.consumer.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.priroto.consumer.utils.UpdateManager;
import com.priroto.consumer.utils.UpdateService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VersionUpgradeActivityTest {
  /**
   * Stays null in a test that never calls launch, so tearDown checks it.
   */
  private ActivityController<MainFragmentActivity> home;

  @After
  public void tearDown() throws Exception {
    if (home != null) {
      home.pause().stop().destroy();
    }
    Phone.stopShop();
  }

  private Application launch() {
    ShadowEnvironment.setExternalStorageState("mounted");
    home = Robolectric.buildActivity(MainFragmentActivity.class).setup();
    waitFor(() -> !MainFragmentActivity.list_verision.isEmpty());
    return RuntimeEnvironment.getApplication();
  }

  private static ShadowNotificationManager notifications(Context context) {
    return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
  }

  /**
   * Opens the More screen and taps check; gives the activity that screen started, or null when it
   * started none.
   */
  private static Intent checkUpdate() {
    MoreFragmentActivity more = Robolectric.buildActivity(MoreFragmentActivity.class).setup().get();
    more.findViewById(R.id.more_checkUpdate).performClick();
    return shadowOf(more).getNextStartedActivity();
  }

  @Test
  public void newerBuildOpensTheDialogAndInstallsTheDownload() throws Exception {
    // A copy of the shipped data whose first update row has build "2", version 2.0, a note and a
    // download address; the server is pointed at the temp file.
    JSONObject data = new JSONObject(Files.readString(Path.of("stubs/shop/data.json")));
    data.getJSONArray("update").getJSONObject(0).put("buildnum", "2").put("version", "2.0")
        .put("info", "新增收藏").put("url", "http://www.shop.example/apk/priroto-2.0.apk");
    Path file = Files.createTempFile("data", ".json");
    Files.writeString(file, data.toString());
    Phone.startShop(file);
    Application app = launch();
    // The home screen's own check starts the dialog through the application, so it is read from
    // the application's shadow.
    Intent dialog = shadowOf(app).getNextStartedActivity();
    assertEquals(VersionUpgradeActivity.class.getName(), dialog.getComponent().getClassName());
    assertEquals(VersionUpgradeActivity.class.getName(),
        checkUpdate().getComponent().getClassName());

    VersionUpgradeActivity upgrade =
        Robolectric.buildActivity(VersionUpgradeActivity.class, dialog).setup().get();
    String content = ((TextView) upgrade.findViewById(R.id.bbsj_content)).getText().toString();
    // The content is the failure message, so a wrong text shows in the report.
    assertTrue(content, content.contains("2.0") && content.contains("新增收藏"));
    upgrade.findViewById(R.id.bbsj_btn_yes).performClick();
    assertTrue(upgrade.isFinishing());
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

    // Runs the service with flags 0 and start id 1; the download ends on another thread, so the
    // test waits until an activity has been started.
    Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
    // peekNextStartedActivity leaves the intent queued, so the next line still gets it.
    waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent install = shadowOf(app).getNextStartedActivity();
    File apk = new File(Environment.getExternalStorageDirectory(), "yjd/Priroto.apk");
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    // The file holds the body the server returns for priroto-2.0.apk, so the download reached it.
    assertEquals("placeholder apk priroto-2.0.apk", Files.readString(apk.toPath()));
    assertEquals(0, notifications(app).size());
  }

  @Test
  public void sameBuildOpensNothingAndCheckSaysLatest() throws Exception {
    // Shipped data carries the same build as the app, so launch opens nothing.
    Phone.startShop();
    Application app = launch();
    assertNull(shadowOf(app).getNextStartedActivity());
    // The check starts no activity and shows the "latest" toast instead.
    assertNull(checkUpdate());
    assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void failedDownloadRemovesTheNotification() {
    // No server runs here, so the download fails.
    ShadowEnvironment.setExternalStorageState("mounted");
    Application app = RuntimeEnvironment.getApplication();
    Map<String, Object> row = new HashMap<>();
    row.put("url", "http://www.shop.example/apk/priroto-2.0.apk");
    row.put("appname", "Priroto");
    // The manager is built with one row of address and app name and then dropped; the service that
    // follows is started with no intent.
    new UpdateManager(app, Collections.singletonList(row));
    Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
    // The failure must clear the notification and start no install.
    waitFor(() -> notifications(app).size() == 0);
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
