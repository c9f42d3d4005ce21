/*
 * Builds a news screen with a bottom tab bar that opens other activities, an image banner that
 * advances on its own, five indicator dots and five rows of text. onCreate wires the tabs and then
 * calls findId before getViewPager and onClick, because both of those use the views it looks up. A
 * background thread and the page-change listener both change cur_index under the activity's lock.
 * The thread passes each index through a Handler, so the page change runs on the main thread, and
 * it stops after onDestroy clears isalive. htHandler's callback parses a network reply and sends a
 * follow-up POST.
 */
package com.priroto.consumer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.AuthPage;

import com.priroto.consumer.adapter.MyViewPagerAdapter;
import com.priroto.consumer.lib.BottomFragment;
import com.priroto.consumer.utils.ActivityUtils;

import java.util.List;
import java.util.Map;

import priroto.CallBack;
import priroto.DataPacket;
import priroto.HtClient;
import priroto.HtHandler;
import priroto.HtRequest;

public class NewsFragmentActivity extends BaseFragmentActivity {

    private BottomFragment fragment;
    private static String TAG = "Gallery_Auto";
    /**
     * Passed as the what code of each banner message, but handleMessage reads only arg1.
     */
    private static int MSG_UPDATE = 1;

    private ViewPager viewPager;
    private MyViewPagerAdapter viewPagerAdapter;
    private ImageView iv0;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    /**
     * Page count used as the divisor that wraps cur_index, so it must be nonzero before the timer
     * thread starts.
     */
    private int count_drawble = 0;
    /**
     * Index of the banner page, written by the timer thread and by onPageSelected; every change
     * holds the activity's monitor.
     */
    private int cur_index = 0;
    /**
     * Volatile so the timer thread sees the false written by onDestroy on the main thread.
     */
    private volatile boolean isalive = true;
    private int[] images;
    /**
     * True only between the start of a drag and the next state change, as set by
     * onPageScrollStateChanged.
     */
    private boolean isScrolling = false;
    /**
     * Pixel offset from the previous onPageScrolled call; starting at -1 means the first callback
     * can never look like a leftward move.
     */
    private int lastValue = -1;
    private LinearLayout ly01;
    private LinearLayout ly02;
    private LinearLayout ly03;
    private LinearLayout ly04;
    private LinearLayout ly05;
    private TextView con01;
    private TextView con02;
    private TextView con03;
    private TextView con04;
    private TextView con05;
    private TextView author01;
    private TextView author02;
    private TextView author03;
    private TextView author04;
    private TextView author05;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout);
        // Stores 1 in a static field of the application class before the bottom fragment is looked
        // up.
        PriroToApplication.bottomLocation = 1;
        // findFragmentById returns null if the layout has no fragment with this id, and the next
        // call would then throw.
        fragment = (BottomFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bottom_bar);
        fragment.setTab2BtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(NewsFragmentActivity.this, CollectFragmentActivity.class);
            }
        });
        fragment.setTab3BtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(NewsFragmentActivity.this,
                        AuthPage.class);
            }
        });
        fragment.setTab4BtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(NewsFragmentActivity.this, MoreFragmentActivity.class);
            }
        });


        // findId must run first, since getViewPager and onClick dereference the views it assigns.
        findId();
        getViewPager();
        onClick();
    }

    public void findId() {
        viewPager = (ViewPager) findViewById(R.id.news_layout_viewPager);
        iv0 = (ImageView) findViewById(R.id.news_layout_iv0);
        iv1 = (ImageView) findViewById(R.id.news_layout_iv1);
        iv2 = (ImageView) findViewById(R.id.news_layout_iv2);
        iv3 = (ImageView) findViewById(R.id.news_layout_iv3);
        iv4 = (ImageView) findViewById(R.id.news_layout_iv4);
        ly01 = (LinearLayout) findViewById(R.id.news_layout_ly01);
        ly02 = (LinearLayout) findViewById(R.id.news_layout_ly02);
        ly03 = (LinearLayout) findViewById(R.id.news_layout_ly03);
        ly04 = (LinearLayout) findViewById(R.id.news_layout_ly04);
        ly05 = (LinearLayout) findViewById(R.id.news_layout_ly05);
        con01 = (TextView) findViewById(R.id.news_layout_context01);
        con02 = (TextView) findViewById(R.id.news_layout_context02);
        con03 = (TextView) findViewById(R.id.news_layout_context03);
        con04 = (TextView) findViewById(R.id.news_layout_context04);
        con05 = (TextView) findViewById(R.id.news_layout_context05);
        author01 = (TextView) findViewById(R.id.news_layout_author01);
        author02 = (TextView) findViewById(R.id.news_layout_author02);
        author03 = (TextView) findViewById(R.id.news_layout_author03);
        author04 = (TextView) findViewById(R.id.news_layout_author04);
        author05 = (TextView) findViewById(R.id.news_layout_author05);
    }

    public void onClick() {
        ly01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ly02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ly03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ly04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ly05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void getViewPager() {
        // Five entries, matching the five indicator dots and the five switch cases below.
        images = new int[]{R.drawable.ads, R.drawable.ads, R.drawable.ads, R.drawable.ads, R.drawable.ads};
        // The first dot is set by hand because the listener is not called for the page shown
        // first.
        iv0.setImageResource(R.drawable.roundred);
        viewPagerAdapter = new MyViewPagerAdapter(NewsFragmentActivity.this, images);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The timer thread reads and advances this same field, so after a manual swipe the
                // next automatic step continues from the swiped page. Each change holds the lock.
                synchronized (NewsFragmentActivity.this) {
                    cur_index = arg0;
                }
                // Highlight the indicator dot of the selected page
                switch (arg0 % images.length) {
                    // With five images, page 7 gives 7 % 5 = 2 and lights iv2; resource 0 clears
                    // the other dots.
                    case 0:
                        iv0.setImageResource(R.drawable.roundred);
                        iv1.setImageResource(0);
                        iv2.setImageResource(0);
                        iv3.setImageResource(0);
                        iv4.setImageResource(0);
                        break;
                    case 1:
                        iv0.setImageResource(0);
                        iv1.setImageResource(R.drawable.roundred);
                        iv2.setImageResource(0);
                        iv3.setImageResource(0);
                        iv4.setImageResource(0);
                        break;
                    case 2:
                        iv0.setImageResource(0);
                        iv1.setImageResource(0);
                        iv2.setImageResource(R.drawable.roundred);
                        iv3.setImageResource(0);
                        iv4.setImageResource(0);
                        break;
                    case 3:
                        iv0.setImageResource(0);
                        iv1.setImageResource(0);
                        iv2.setImageResource(0);
                        iv3.setImageResource(R.drawable.roundred);
                        iv4.setImageResource(0);
                        break;
                    case 4:
                        iv0.setImageResource(0);
                        iv1.setImageResource(0);
                        iv2.setImageResource(0);
                        iv3.setImageResource(0);
                        iv4.setImageResource(R.drawable.roundred);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // The flag is set only during a user drag, not during automatic or settling
                // scrolls.
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Shows the toast while the user drags on page 0 and the offset shrinks, for
                // example from 120 to 80 pixels.
                if (isScrolling && (lastValue > arg2) && (cur_index == 0)) {
                    Toast.makeText(NewsFragmentActivity.this, "向左滑", Toast.LENGTH_SHORT)
                            .show();
                }

                // Saved on every callback, whether or not the toast was shown, so the next call
                // compares with the latest offset.
                lastValue = arg2;
            }
        });

        // Created in onCreate on the main thread, so handleMessage runs there and may change the
        // ViewPager.
        Handler mhandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // arg1 carries the page index; setting it also fires onPageSelected, which writes
                // the same value back into cur_index.
                viewPager.setCurrentItem(msg.arg1);
            }
        };


        // Read after the adapter is attached; with the five images above this is expected to be 5.
        count_drawble = viewPagerAdapter.getCount();

        // Advances the banner every five seconds while the activity is alive
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (isalive) {
                    Message msg;
                    synchronized (NewsFragmentActivity.this) {
                        // Wraps the index, so with five pages an index of 5 becomes 0 and the
                        // banner returns to the first page; the message is built under the same
                        // lock so it carries the wrapped value.
                        cur_index = cur_index % count_drawble;
                        msg = mhandler.obtainMessage(MSG_UPDATE, cur_index, 0);
                    }
                    // The first message goes out before any sleep, so the current page is set
                    // right away.
                    mhandler.sendMessage(msg);
                    try {
                        // An interrupt only prints the trace, so the loop goes on to the increment
                        // and the next round.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (NewsFragmentActivity.this) {
                        // If the user swiped to page 3 during the sleep, onPageSelected set
                        // cur_index to 3, so this makes it 4 and page 4 is shown next.
                        cur_index++;
                    }
                }

            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thread sees this only when it next checks the loop condition, after its current
        // sleep of up to five seconds.
        isalive = false;
    }

    /**
     * Receives a reply as a string; an empty string is treated as a failed connection and ends the
     * callback after a toast.
     */
    HtHandler htHandler = new HtHandler(new CallBack() {

        @Override
        public void execute(String str) {

            if (str.equals("")) {
                Toast.makeText(NewsFragmentActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // Parses the reply into rstList, a list of maps from field name to value.
            DataPacket dataPacket = new DataPacket();
            dataPacket.Parser(str);
            List<Map<String, Object>> rstList = dataPacket.rstList;
            // The POST uses htHandler itself as its handler, so its reply comes back into this
            // same callback.
            HtRequest htRequest = new HtRequest(htHandler,
                    "merchants/login");
            HtClient.execute(htRequest.doPost());
        }
    });
}
