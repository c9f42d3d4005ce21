/*
 * Checks the feedback screen against the local shop server started by Phone.startShop. A submit
 * with a phone number but no content is refused with a toast and writes nothing to the server's
 * feedback file; with content, a thanks toast shows and the file holds exactly one JSON line with
 * phone and cont. Answers come on other threads, so waitFor idles the main looper until a toast
 * appears, and tearDown stops the server after each test.
 */
package com.priroto.consumer;

import static com.priroto.consumer.Phone.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SuggestActivityTest {
  @After
  public void tearDown() throws Exception {
    Phone.stopShop();
  }

  @Test
  public void feedbackReachesTheShopAndAnEmptyTextIsRefused() throws Exception {
    Phone.startShop();
    ShadowEnvironment.setExternalStorageState("mounted");
    SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
    ((EditText) suggest.findViewById(R.id.suggest_et)).setText("13800000000");
    suggest.findViewById(R.id.suggest_submit).performClick();
    waitFor(() -> ShadowToast.getLatestToast() != null);
    // The feedback file still being empty shows the refused submit sent no request.
    assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
    assertEquals("", Files.readString(Phone.feedback));

    // Clears the first toast so the next waitFor waits for the new one.
    ShadowToast.reset();
    ((EditText) suggest.findViewById(R.id.suggest_et_content)).setText("很好用");
    suggest.findViewById(R.id.suggest_submit).performClick();
    waitFor(() -> ShadowToast.getLatestToast() != null);
    assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    // One line only: both submits together produced a single record.
    assertEquals("{\"phone\": \"13800000000\", \"cont\": \"很好用\"}\n",
        Files.readString(Phone.feedback, StandardCharsets.UTF_8));
  }
}
