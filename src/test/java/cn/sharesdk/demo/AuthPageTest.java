/*
 * Builds the personal page in Robolectric and checks that tab 3's background was made from the
 * selected personal drawable. It then clicks each row and tab in turn and checks the class of the
 * screen each one starts.
 */
package cn.sharesdk.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.priroto.consumer.CollectFragmentActivity;
import com.priroto.consumer.MainFragmentActivity;
import com.priroto.consumer.MoreFragmentActivity;
import com.priroto.consumer.MyLaudActivity;
import com.priroto.consumer.MyShareActivity;
import com.priroto.consumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AuthPageTest {

  /** Tab 3 is lit; the three rows open the three lists, the other tabs their screens. */
  @Test
  public void rowsAndTabsOpenTheirScreens() {
    // Storage is marked mounted before the activity is built, as in each test here.
    ShadowEnvironment.setExternalStorageState("mounted");
    AuthPage page = Robolectric.buildActivity(AuthPage.class).setup().get();
    assertEquals(shadowOf(page.getResources().getDrawable(R.drawable.bottom_personal_select))
            .getCreatedFromResId(),
        shadowOf(page.findViewById(R.id.tabbtn3).getBackground()).getCreatedFromResId());
    int[] targets = {R.id.personal_mycollect, R.id.personal_mylaud, R.id.personal_myshare,
        R.id.tabbtn1_linearlayout, R.id.tabbtn2_linearlayout, R.id.tabbtn4_linearlayout};
    // Paired with targets by index: the collect row and tab 2 both expect CollectFragmentActivity.
    Class<?>[] screens = {CollectFragmentActivity.class, MyLaudActivity.class,
        MyShareActivity.class, MainFragmentActivity.class, CollectFragmentActivity.class,
        MoreFragmentActivity.class};
    for (int i = 0; i < targets.length; i++) {
      page.findViewById(targets[i]).performClick();
      // getNextStartedActivity takes a started intent off the queue, so after each single click it
      // returns that click's intent.
      assertEquals(screens[i], shadowOf(shadowOf(page).getNextStartedActivity()).getIntentClass());
    }
  }
}
