/*
 * Home screen that shows a five-page ad carousel with dot indicators and links to the app's other
 * screens. On create it posts two requests: the update.aspx response sets the static isUpdate
 * flag, which also drives the More screen's update button, and may open the upgrade screen. The
 * ad.aspx response fills the pic array that the pager adapter shows. A background thread moves the
 * pager every five seconds through a main-thread Handler. cur_index is shared between that thread
 * and the page-change listener under the activity's lock, and the volatile isalive flag ends the
 * thread once onDestroy runs.
 */
package com.priroto.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.demo.AuthPage;

import com.google.zxing.client.android.CaptureActivity;
import com.priroto.consumer.adapter.MyPagerAdapter;
import com.priroto.consumer.adapter.MyViewPagerAdapter;
import com.priroto.consumer.lib.BottomFragment;
import com.priroto.consumer.lib.MyViewPager;
import com.priroto.consumer.utils.ActivityUtils;
import com.priroto.consumer.utils.CommUtils;
import com.priroto.consumer.utils.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import priroto.CallBack;
import priroto.DataPacket;
import priroto.HtClient;
import priroto.HtHandler;
import priroto.HtRequest;

/**
 * 主页
 */
public class MainFragmentActivity extends BaseFragmentActivity {

    private List<Map<String, Object>> list;
    /**
     * Page count of the adapter, read once in getViewPager after the adapter is built; the timer
     * thread wraps cur_index by it.
     */
    private int count_drawble = 0;
    private MyViewPagerAdapter viewPagerAdapter;
    private MyViewPager viewPager;
    private MyPagerAdapter pageradapter;
    private ImageView iv0, iv1, iv2, iv3, iv4;
    private int[] images;
    /**
     * Page the carousel is on, written by the UI thread on page selection and by the timer thread,
     * always under the activity's lock.
     */
    private int cur_index = 0;
    /**
     * Volatile so the timer thread sees onDestroy's write without taking the lock.
     */
    private volatile boolean isalive = true;
    private BottomFragment fragment;
    private ImageView iv_scan, iv_news, iv_personal, iv_taste, iv_fun;
    private HtRequest htRequest;
    private String[] pic;
    /**
     * isScrolling and lastValue let onPageScrolled tell whether the scroll offset is shrinking
     * during a drag.
     */
    private boolean isScrolling = false;
    private int lastValue = -1;
    private UpdateManager updateManger;
    /**
     * Static, so it keeps its last value across screens; it is false until an update response has
     * been handled.
     */
    public static boolean isUpdate;
    public static List<Map<String, Object>> list_verision = new ArrayList<Map<String, Object>>();
    private DataPacket dataPacket = new DataPacket();

    /**
     * Handles the update.aspx response. An empty reply is treated as a network failure; otherwise
     * UpdateManager decides from the parsed rows whether an upgrade screen opens.
     */
    private HtHandler htHandler = new HtHandler(new CallBack() {
        @Override
        public void execute(String msg) {
            if (msg.equals("")) {
                Toast.makeText(MainFragmentActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                dataPacket.Parser(msg);

                list_verision = dataPacket.rstList;
                updateManger = new UpdateManager(MainFragmentActivity.this, list_verision);
                isUpdate = updateManger.isUpdate();
                if (isUpdate) {
                    ActivityUtils.startActivity(MainFragmentActivity.this, VersionUpgradeActivity.class);
                }
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mian_layout);
        // The update check is posted before the layout is set; its handler only starts an activity
        // and shows toasts, so it needs no views.
        getVersionData();
        PriroToApplication.bottomLocation = 1;
        fragment = (BottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        fragment.setTab2BtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MainFragmentActivity.this, CollectFragmentActivity.class);
            }
        });
        fragment.setTab3BtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MainFragmentActivity.this, AuthPage.class);
            }
        });
        fragment.setTab4BtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MainFragmentActivity.this, MoreFragmentActivity.class);
            }
        });
        viewPager = (MyViewPager) findViewById(R.id.main_layout_viewPager);
        iv0 = (ImageView) findViewById(R.id.main_layout_iv0);
        iv1 = (ImageView) findViewById(R.id.main_layout_iv1);
        iv2 = (ImageView) findViewById(R.id.main_layout_iv2);
        iv3 = (ImageView) findViewById(R.id.main_layout_iv3);
        iv4 = (ImageView) findViewById(R.id.main_layout_iv4);
        // pic must exist before getViewPager, which hands the array and its length of 5 to the
        // adapter.
        pic = new String[5];
        // Runs after viewPager and iv0 to iv4 are found, since it writes to them at once.
        getViewPager();
        findViewId();
        // Must follow findViewId, which finds the five shortcut views it attaches listeners to.
        onClick();

        // This local handler shadows the field of the same name and handles only the ad.aspx
        // response.
        HtHandler htHandler = new HtHandler(new CallBack() {
            @Override
            public void execute(String msg) {

                if (msg.equals("")) {
                    Toast.makeText(MainFragmentActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    DataPacket dataPacket = new DataPacket();
                    dataPacket.Parser(msg);

                    list = dataPacket.rstList;
                    // Up to five rows, each with a "pic" value; row order decides which page shows
                    // which picture, and a page with no row keeps none.
                    if (list.size() > 0) pic[0] = list.get(0).get("pic").toString();
                    if (list.size() > 1) pic[1] = list.get(1).get("pic").toString();
                    if (list.size() > 2) pic[2] = list.get(2).get("pic").toString();
                    if (list.size() > 3) pic[3] = list.get(3).get("pic").toString();
                    if (list.size() > 4) pic[4] = list.get(4).get("pic").toString();
                    // The adapter was built around this same pic array, so this call redraws the
                    // pages with the new pictures.
                    pageradapter.notifyDataSetChanged();
                }
            }
        });

        // Local variable shadowing the htRequest field, which stays unset.
        HtRequest htRequest = new HtRequest(htHandler, "ad.aspx");
        HtClient.execute(htRequest.doPost());
    }

    public void getViewPager() {
        // The first dot starts filled because the pager opens on page 0 and onPageSelected is not
        // called for it.
        iv0.setImageResource(R.drawable.roundred);
        pageradapter = new MyPagerAdapter(this, pic, pic.length);
        viewPager.setAdapter(pageradapter);


        viewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch() {
                int ii = viewPager.getCurrentItem();
                // No ad row for the page until the ad response brings one, so such a tap opens
                // nothing.
                if (list == null || list.size() <= ii % pic.length) {
                    return;
                }
                Intent intent1 = new Intent(MainFragmentActivity.this, AdsActivity.class);
                // The page index is reduced by pic.length to pick a row, so page 6 opens row 1's
                // url.
                intent1.putExtra("url", list.get(ii % pic.length).get("url").toString());
                startActivity(intent1);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The timer thread reads and increments cur_index, so the write takes the same
                // lock.
                synchronized (MainFragmentActivity.this) {
                    cur_index = i;
                }
                // pic.length is 5, so cases 0 to 4 cover every page; page 7 gives 2 and fills only
                // iv2's dot.
                switch (i % pic.length) {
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
            public void onPageScrollStateChanged(int i) {
                // isScrolling holds only while a finger drags.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // A smaller offset than the last callback during a drag, such as 120 then 80
                // pixels, shows the toast only while the first page is current.
                if (isScrolling && lastValue > i2) {
                    if (cur_index == 0) {
                        Toast.makeText(MainFragmentActivity.this, "向左滑", Toast.LENGTH_SHORT).show();
                    }
                }
                // Saved on every callback, dragging or not, so the next comparison always uses the
                // previous offset.
                lastValue = i2;
            }
        });
        // Created on the UI thread inside onCreate, so handleMessage runs there and may touch the
        // pager; it ignores what and uses arg1 as the page to show.
        Handler mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                viewPager.setCurrentItem(msg.arg1);
            }
        };

        count_drawble = pageradapter.getCount();


        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isalive) {
                    // Wraps the index before posting, so with 5 pages it cycles 0,1,2,3,4,0; the
                    // wrap divides by count_drawble, which therefore must be non-zero. The UI
                    // thread sets the index too, so each change holds the lock.
                    Message msg;
                    synchronized (MainFragmentActivity.this) {
                        cur_index = cur_index % count_drawble;
                        msg = mhandler.obtainMessage(MSG_UPDATE, cur_index, 0);
                    }
                    mhandler.sendMessage(msg);

                    try {
                        // The carousel advances every five seconds; an interrupt only prints its
                        // trace and ends the wait early.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (MainFragmentActivity.this) {
                        // Incremented after the sleep, so the next pass posts the following page,
                        // wrapped at the top of the loop.
                        cur_index++;
                    }
                }
            }
        }).start();

    }

    protected void onDestroy() {
        super.onDestroy();
        // The thread sees this at its next loop check, so it can sleep for up to five more seconds
        // before it ends.
        isalive = false;
    }


    /**
     * Message code for carousel moves; the handler does not read it.
     */
    private static int MSG_UPDATE = 1;

    public void findViewId() {
        iv_scan = (ImageView) findViewById(R.id.main_scan);
        iv_news = (ImageView) findViewById(R.id.main_news);
        iv_personal = (ImageView) findViewById(R.id.main_personal);
        iv_taste = (ImageView) findViewById(R.id.main_taste);
        iv_fun = (ImageView) findViewById(R.id.main_fun);
    }

    public void onClick() {
        iv_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ActivityUtils.startActivity(MainFragmentActivity.this, CaptureActivity.class);
            }
        });
        iv_fun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ActivityUtils.startActivity(MainFragmentActivity.this, FunFragmentActivity.class);

            }

        });
        iv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MainFragmentActivity.this, News_viewpager.class);
            }
        });
        iv_taste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MainFragmentActivity.this, TasteFragmentActivity.class);
            }
        });
        iv_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MainFragmentActivity.this, AuthPage.class);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the exit dialog instead of the default back action; other
        // keys keep the base behaviour.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = true;
            CommUtils.showExitDialog(MainFragmentActivity.this);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //查询最新版本号信息
    public void getVersionData() {
        // Empties the static list, then points it at this activity's parser list; the response
        // handler points it at the parsed rows again before UpdateManager reads them.
        list_verision.clear();
        list_verision = dataPacket.rstList;
        // The response goes to the htHandler field, which sets isUpdate.
        HtRequest htRequest = new HtRequest(htHandler, "/update.aspx");
        HtClient.execute(htRequest.doPost());
    }
}
