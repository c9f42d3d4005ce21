/*
 * Robolectric tests of the joke screen. Each test first calls open, which calls Phone.startShop,
 * reads the expected jokes from stubs/shop/data.json, adds a shadow accelerometer before setup so
 * the activity can listen to it, and waits for the first joke. shake sends accelerometer readings
 * as sensor events. animateOut advances the main looper so the text changes once the exit
 * animation ends. tearDown needs open to have run, because controller is only set there.
 */
package com.priroto.consumer;

import static com.priroto.consumer.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.priroto.consumer.db.GetDB;
import com.priroto.consumer.model.JkjModel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FunFragmentActivityTest {
  private ActivityController<FunFragmentActivity> controller;
  private FunFragmentActivity fun;
  private SensorManager sensors;
  /**
   * One shadow sensor shared by open, which adds it to the SensorManager, and shake, which names
   * it as the source of each event.
   */
  private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
  private TextView joke;
  private JSONArray jokes;

  @After
  public void tearDown() throws Exception {
    controller.pause().stop().destroy();
    Phone.stopShop();
  }

  /** Opens the screen on a phone with an accelerometer and waits for the first joke. */
  private void open() throws Exception {
    Phone.startShop();
    // The expected jokes are the news.lyl array of the data file, so joke(k) reads entry k's cont
    // field.
    jokes = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop/data.json")), "UTF-8"))
        .getJSONObject("news").getJSONArray("lyl");
    ShadowEnvironment.setExternalStorageState("mounted");
    controller = Robolectric.buildActivity(FunFragmentActivity.class);
    // The sensor is added through get() before setup(), so it is already present when setup()
    // drives the activity through its lifecycle.
    sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).addSensor(accelerometer);
    fun = controller.setup().get();
    joke = fun.findViewById(R.id.fun_mytextview);
    waitFor(() -> joke.getText().toString().equals(joke(0)));
  }

  private String joke(int k) {
    // optJSONObject returns null for an index past the array's end, so joke(k) then throws a
    // NullPointerException instead of returning text.
    return jokes.optJSONObject(k).optString("cont");
  }

  private void shake(float x, float y, float z) {
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
  }

  /** Runs the main looper past the exit animation. */
  private void animateOut() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  @Test
  public void shakeShowsTheNextJoke() throws Exception {
    open();
    fun.findViewById(R.id.fun_laudlinear).performClick();
    fun.findViewById(R.id.fun_collectlinear).performClick();
    // The like and collect clicks must each store joke 0 under id l0 with jihao 1, one in jkj_laud
    // and one in Jkj.
    for (String table : new String[] {"jkj_laud", "Jkj"}) {
      JkjModel stored = GetDB.SeleteIdData(fun, table, "l0").get(0);
      assertEquals("1", stored.getJihao());
      assertEquals(joke(0), stored.getCont());
    }
    Vibrator vibrator = (Vibrator) fun.getSystemService(Context.VIBRATOR_SERVICE);
    // A reading of 10 on every axis must not vibrate. A reading of -14 on y must vibrate for 500
    // ms, unregister the listener and reset both icons to unselected.
    shake(10, 10, 10);
    assertEquals(0, shadowOf(vibrator).getMilliseconds());
    shake(0, -14, 0);
    assertEquals(500, shadowOf(vibrator).getMilliseconds());
    assertFalse(shadowOf(sensors).hasListener(fun));
    assertEquals(R.drawable.fun_laud_unselect,
        shadowOf(fun.findViewById(R.id.fun_laud).getBackground()).getCreatedFromResId());
    assertEquals(R.drawable.fun_collect_unselect,
        shadowOf(fun.findViewById(R.id.fun_collect).getBackground()).getCreatedFromResId());
    assertNotNull(joke.getAnimation());
    // The old joke stays on screen while the animation runs, and joke 1 appears only after
    // animateOut.
    assertEquals(joke(0), joke.getText().toString());
    animateOut();
    assertEquals(joke(1), joke.getText().toString());
    fun.findViewById(R.id.fun_sharelinear).performClick();
    assertEquals(joke(1), Phone.sharedBySms(fun));
  }

  @Test
  public void afterThePagesLastJokeAShakeShowsTheNextPage() throws Exception {
    open();
    // Three shakes move from joke 0 past joke 2, the page's last, so joke 3 is awaited with
    // waitFor rather than read at once.
    for (int k = 0; k < 3; k++) {
      shake(14, 0, 0);
      animateOut();
    }
    waitFor(() -> joke.getText().toString().equals(joke(3)));
  }
}
