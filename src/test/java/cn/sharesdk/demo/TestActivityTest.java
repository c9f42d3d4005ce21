/*
 * Each test builds a fresh personal page as host, opens the share popup on TEXT, taps one button
 * and checks that the popup closed. It then looks at what the button handed on: an SMS or send
 * intent, a ShareSDK log line, or nothing after cancel.
 */
package cn.sharesdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.priroto.consumer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The share popup on a plain screen (the personal page). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TestActivityTest {
  private static final String TEXT = "今日资讯：新店开张";
  private AuthPage host;

  @Before
  public void setUp() {
    ShadowEnvironment.setExternalStorageState("mounted");
    host = Robolectric.buildActivity(AuthPage.class).setup().get();
  }

  /** Opens the popup on TEXT, taps the button and checks that the popup closed. */
  private void share(int button) {
    // The constructor shows the popup itself and nothing keeps the object; the popup is found
    // afterwards as the application's latest one.
    new TestActivity(host, TEXT);
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    // The buttons live in the popup's content view, not in the host's window.
    popup.getContentView().findViewById(button).performClick();
    assertFalse(popup.isShowing());
  }

  @Test
  public void smsAndEmailHandTheTextToThePhonesApps() {
    share(R.id.taste_share_sms);
    Intent sms = shadowOf(host).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    // The smsto: address carries no recipient, so only the body is set.
    assertEquals("smsto:", sms.getDataString());
    assertEquals(TEXT, sms.getStringExtra("sms_body"));
    // A second share on the same host makes a new popup, which the latest-popup lookup returns.
    share(R.id.taste_share_email);
    Intent mail = shadowOf(host).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals(TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void sinaWeiboSharesTheTextThroughShareSdk() {
    share(R.id.taste_share_sina);
    assertEquals("SinaWeibo: " + TEXT, ShadowLog.getLogsForTag("ShareSDK").get(0).msg);
  }

  @Test
  public void cancelClosesWithoutSharing() {
    share(R.id.taste_share_canel);
    assertNull(shadowOf(host).getNextStartedActivity());
    // No ShareSDK log line means no platform was reached.
    assertTrue(ShadowLog.getLogsForTag("ShareSDK").isEmpty());
  }
}
