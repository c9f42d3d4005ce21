/*
 * More screen: settings, suggestion, update-check and about rows that open their own screens, plus
 * a list of suggested apps. On create it posts tui.aspx. findId first binds an adapter over the
 * still-empty list, and the response handler later builds a new adapter over the parsed rows and
 * binds that. Tapping an app asks for confirmation, then opens the row's url with a browsable VIEW
 * intent. The update row makes no request of its own; it reads the static flag left by the home
 * screen. Back opens the home screen.
 */
package com.priroto.consumer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.demo.AuthPage;

import com.priroto.consumer.adapter.SuggestAppAdapter;
import com.priroto.consumer.lib.BottomFragment;
import com.priroto.consumer.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import priroto.CallBack;
import priroto.DataPacket;
import priroto.HtClient;
import priroto.HtHandler;
import priroto.HtRequest;

/**
 * 更多信息
 */
public class MoreFragmentActivity extends BaseFragmentActivity{
    private LinearLayout softSetting,suggest,update,about;
    private BottomFragment fragment;
    private ListView listView;
    // Each screen keeps its own rows, so a second More screen leaves the first one's list alone.
    public List<Map<String,Object>> list_app = new ArrayList<Map<String,Object>>();
    private SuggestAppAdapter adapter;
    private HtRequest htRequest;
    private DataPacket dataPacket=new DataPacket();
    /**
     * Handles the tui.aspx response. An empty reply shows the network-failure toast and leaves the
     * list as it was.
     */
    private HtHandler htHandler = new HtHandler(new CallBack() {
        @Override
        public void execute(String msg) {

            if (msg.equals("")) {
                Toast.makeText(MoreFragmentActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT).show();
            }else {
                dataPacket.Parser(msg);

                // The field is swapped for the parser's list by reference.
                list_app = dataPacket.rstList;

                // A new adapter over the new list replaces the one from findId, so the rows shown
                // and list_app stay the same list.
                adapter = new SuggestAppAdapter(MoreFragmentActivity.this, list_app);
                listView = (ListView) findViewById(R.id.suggestapp_listview);
                listView.setAdapter(adapter);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted before setContentView; the list view is looked up in findId and in the response
        // handler, not here.
        getAppData();
        setContentView(R.layout.more_layout);
        PriroToApplication.bottomLocation = 4;
        fragment = (BottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        fragment.setTab1BtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MoreFragmentActivity.this, MainFragmentActivity.class);
            }
        });
        fragment.setTab2BtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MoreFragmentActivity.this, CollectFragmentActivity.class);
            }
        });
        fragment.setTab3BtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MoreFragmentActivity.this, AuthPage.class);
            }
        });
        // findId must run before onClick, which attaches listeners to the views it finds.
        findId();
        onClick();

    }
    public void findId(){
        softSetting = (LinearLayout) findViewById(R.id.more_softsetting);
        suggest = (LinearLayout) findViewById(R.id.more_suggest);
        update = (LinearLayout) findViewById(R.id.more_checkUpdate);
        about = (LinearLayout) findViewById(R.id.more_aboutOUr);
        // Binds the still-empty list so the view shows nothing until the response replaces the
        // adapter.
        adapter = new SuggestAppAdapter(this, list_app);
        listView = (ListView) findViewById(R.id.suggestapp_listview);
        listView.setAdapter(adapter);

    }
    public void onClick(){
        softSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MoreFragmentActivity.this,SoftSettingActivity.class);
            }
        });
        suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MoreFragmentActivity.this,SuggestActivity.class);
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static flag set by the home screen's update check; it is false if that
                // check never got a response, so the toast shows.
                if (MainFragmentActivity.isUpdate){
                    ActivityUtils.startActivity(MoreFragmentActivity.this, VersionUpgradeActivity.class);
                }else {
                    Toast toast = Toast.makeText(MoreFragmentActivity.this,"已是最新版本",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MoreFragmentActivity.this,AboutOurActivity.class);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MoreFragmentActivity.this);
                // position indexes list_app, the list the current adapter was built from, so the
                // dialog names the tapped row's app.
                builder.setMessage("您确定要下载"+list_app.get(position).get("appname")+"吗");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.BROWSABLE");
                        // The row's url value becomes the intent data; the BROWSABLE category lets
                        // a browser or other web-capable app handle it.
                        intent.setData(Uri.parse(list_app.get(position).get("url").toString()));
                        startActivity(intent);
                    }
                });
                // Cancel has no listener, so it only closes the dialog.
                builder.setNegativeButton("取消",null);
                builder.create().show();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;
        if (keyCode== KeyEvent.KEYCODE_BACK){
            flag=true;
            // Back is consumed and the home screen is started; this screen is not finished here.
            ActivityUtils.startActivity(MoreFragmentActivity.this, MainFragmentActivity.class);
        }else {
            flag=super.onKeyDown(keyCode,event);
        }

        return flag;
    }
    /**
     * Clears this screen's list and posts tui.aspx; the response handler fills and rebinds it.
     */
    public void getAppData(){
        list_app.clear();
        list_app = dataPacket.rstList;
        HtRequest htRequest = new HtRequest(htHandler, "/tui.aspx");
        HtClient.execute(htRequest.doPost());
    }

}
