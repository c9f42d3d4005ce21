package com.priroto.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sets Robolectric up as a phone, and runs the shop stand-in (stubs/shop) that the app talks to.
 */
public final class Phone {
  private static Process shop;
  public static Path feedback;

  private Phone() {}

  /** What LocalActivityManager needs of a device at sdk 35 (News_viewpager). */
  public static void allowLocalActivities() {
    Context base = RuntimeEnvironment.getApplication().getBaseContext();
    ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", base);
    PackageManager apm = base.getPackageManager();
    Object real = ReflectionHelpers.getField(apm, "mPM");
    ReflectionHelpers.setField(apm, "mPM", Proxy.newProxyInstance(
        IPackageManager.class.getClassLoader(), new Class<?>[] {IPackageManager.class},
        (p, m, a) -> m.getName().equals("getSdkSandboxPackageName")
            ? "com.android.sdksandbox" : m.invoke(real, a)));
  }

  /** Starts the shop stand-in on its shipped data. */
  public static void startShop() throws IOException {
    startShop(new File("stubs/shop/data.json").toPath());
  }

  /** Starts the shop stand-in on the given data file; it reads the file on each request. */
  public static void startShop(Path data) throws IOException {
    stopShop();
    feedback = Files.createTempFile("feedback", ".txt");
    shop = new ProcessBuilder("python3", "stubs/shop/shop_server.py", "--data", data.toString(),
            "--address", System.getProperty("shop.address", "127.0.0.1"),
            "--feedback", feedback.toString())
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    String line = new BufferedReader(
        new InputStreamReader(shop.getInputStream(), StandardCharsets.UTF_8)).readLine();
    if (line == null || !line.startsWith("listening")) {
      throw new IOException("the shop stand-in did not start");
    }
  }

  /** Starts the shop stand-in on its shipped data, cut to the first rows of one news feed. */
  public static void startShop(String feed, int rows) throws Exception {
    JSONObject data = new JSONObject(Files.readString(Path.of("stubs/shop/data.json")));
    JSONArray news = data.getJSONObject("news").getJSONArray(feed);
    while (news.length() > rows) {
      news.remove(rows);
    }
    Path file = Files.createTempFile("data", ".json");
    file.toFile().deleteOnExit();
    Files.writeString(file, data.toString());
    startShop(file);
  }

  public static void stopShop() throws IOException {
    if (shop != null) {
      shop.destroy();
      try {
        shop.waitFor();
      } catch (InterruptedException e) {
        throw new IOException(e);
      }
      shop = null;
    }
  }

  /** The stand-in draws each picture in one colour taken from its name's CRC-32. */
  public static int colour(String name) {
    CRC32 crc = new CRC32();
    crc.update(name.getBytes());
    return (int) (0xFF000000L | crc.getValue() >>> 8);
  }

  public static int pixel(ImageView view) {
    return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
  }

  /** The page the pager shows once it is on position k. */
  public static View shownPage(ViewPager pager, int k) {
    pager.setCurrentItem(k, false);
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
        return pager.getChildAt(i);
      }
    }
    throw new AssertionError("no page " + k);
  }

  /** Taps SMS on the share popup that the screen just opened; gives the text the SMS carries. */
  public static String sharedBySms(Activity screen) {
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    if (!popup.isShowing()) {
      throw new AssertionError("no share popup");
    }
    while (shadowOf(screen).getNextStartedActivity() != null) {}
    popup.getContentView().findViewById(R.id.taste_share_sms).performClick();
    Intent sms = shadowOf(screen).getNextStartedActivity();
    return Intent.ACTION_SENDTO.equals(sms.getAction()) ? sms.getStringExtra("sms_body") : null;
  }

  /**
   * Runs the main looper until the condition holds: requests answer on their own threads and
   * post to the main thread. Fails after ten seconds.
   */
  public static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
