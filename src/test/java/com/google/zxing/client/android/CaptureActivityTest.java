/*
 * Drives the scanner screen through Robolectric's shadows. Setup fires the surface callbacks by
 * hand so the activity opens the camera and previews. Each test then feeds one NV21 frame through
 * the preview callback and checks the status text and the camera state.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priroto.consumer.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The scanner with Robolectric's camera (preview 640x480 NV21) as the device. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CaptureActivityTest {
  private static final int W = 640, H = 480;
  private ActivityController<CaptureActivity> controller;
  private Camera camera;
  private String prompt;

  @Before
  public void setUp() {
    ShadowEnvironment.setExternalStorageState("mounted");
    controller = Robolectric.buildActivity(CaptureActivity.class).setup();
    // Read before any frame, so a later check can tell that the prompt did not change.
    prompt = status();
    ShadowSurfaceView.FakeSurfaceHolder holder =
        shadowOf((SurfaceView) controller.get().findViewById(R.id.preview_view))
            .getFakeSurfaceHolder();
    // The fake surface holder creates nothing itself; the test calls surfaceCreated on every
    // registered callback and then expects the preview to be running.
    for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    // Read by reflection, so this depends on the activity's field being named camera.
    camera = ReflectionHelpers.getField(controller.get(), "camera");
    assertTrue(shadowOf(camera).isPreviewing());
  }

  private String status() {
    return ((TextView) controller.get().findViewById(R.id.status_view)).getText().toString();
  }

  /** A white NV21 frame (luminance then chroma at 128). */
  private static byte[] blankFrame() {
    // 640*480 = 307200 luminance bytes followed by half as many chroma bytes, 460800 in all.
    byte[] frame = new byte[W * H * 3 / 2];
    Arrays.fill(frame, 0, W * H, (byte) 255);
    Arrays.fill(frame, W * H, frame.length, (byte) 128);
    return frame;
  }

  @Test
  public void qrFrameShowsItsTextAndStopsThePreview() throws Exception {
    String text = "priroto:扫一扫 #42";
    BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
        Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
    byte[] frame = blankFrame();
    for (int y = 0; y < code.getHeight(); y++) {
      for (int x = 0; x < code.getWidth(); x++) {
        if (code.get(x, y)) {
          // The 240x240 code is centred in columns 200 to 439 and rows 120 to 359, since
          // (640-240)/2 = 200 and (480-240)/2 = 120; dark modules get luminance 0 and the chroma
          // is left as it was.
          frame[(120 + y) * W + 200 + x] = 0;
        }
      }
    }
    shadowOf(camera).invokePreviewCallback(frame);
    assertEquals(text, status());
    // After a decode the preview is expected to have stopped.
    assertFalse(shadowOf(camera).isPreviewing());
  }

  @Test
  public void blankFrameKeepsThePromptAndPauseReleasesTheCamera() {
    shadowOf(camera).invokePreviewCallback(blankFrame());
    assertEquals(prompt, status());
    assertTrue(shadowOf(camera).isPreviewing());
    // Pausing the screen must release the camera.
    controller.pause();
    assertTrue(shadowOf(camera).isReleased());
  }
}
