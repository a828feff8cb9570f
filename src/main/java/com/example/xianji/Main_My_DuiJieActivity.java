/*
 * Shows a paged list of demand items fetched with xUtils POST requests to Contant.my_duijie, each
 * carrying the saved token and a page number. get_duijie reloads page 1 and replaces the rows,
 * while get_duijie_more appends the page held in the page field. Both write into duijie_list,
 * which the adapter was given, and then send message 1 or 2 to the handler; the handler redraws
 * the list and finishes the pull-to-refresh indicator. onRefresh and onResume reset the page field
 * to 1, and onLoadMore raises it. A progress dialog is shown only for the load started in
 * onCreate.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xianji.Adapter.DuiJie_Adapter;
import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的对接的划入界面
 */
public class Main_My_DuiJieActivity extends Activity implements PullToRefreshLayout_two.OnRefreshListener {

    private ImageView my_duijie_back;
    private SharedPreferences.Editor ed;
    private SharedPreferences sp;
    private MyListview duijie_MyListview;
    private PullToRefreshLayout_two duijie_PullToRefreshLayout_two;
    private DuiJie_Adapter mDuiJie_Adapter;
    /**
     * Given to the adapter in onCreate. Both loaders change this list in place by clearing and
     * adding rather than replacing it, and the handler then only resets or notifies the adapter.
     */
    private ArrayList<My_DuiJie> duijie_list = new ArrayList<My_DuiJie>();
    /**
     * Page for the next load-more request. It is raised before get_duijie_more sends it and
     * lowered again on failure. For example, after a refresh it is 1, the first pull-up sends page
     * 2, and a failed request returns it to 1.
     */
    private int page = 1;
    /**
     * Built with no looper argument, so it belongs to the thread that creates the activity, the
     * main thread; the network callbacks route list changes through it. Message 1 follows a page-1
     * load and sets the adapter again, so the list view rebuilds from the current rows. Message 2
     * follows an append and only notifies the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                duijie_MyListview.setAdapter(mDuiJie_Adapter);
                duijie_PullToRefreshLayout_two.refreshFinish(0);
                // Only the load started in onCreate has a dialog. The first message 1 dismisses it
                // and clears the field, so later refreshes, including the one from onResume, find
                // it null here and do not dismiss it again.
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
            }
            if (msg.what == 2) {
                mDuiJie_Adapter.notifyDataSetChanged();
                duijie_PullToRefreshLayout_two.loadmoreFinish(0);
            }
        }
    };
    private CustomProgressDialog mCustomProgressDialog;
    private TextView yincang_liebiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__my__dui_jie);
        MyApplication.getInstance().addActivity(this);
        my_duijie_back = (ImageView) findViewById(R.id.my_duijie_back);
        duijie_MyListview = (MyListview) findViewById(R.id.duijie_MyListview);

        yincang_liebiao = (TextView) findViewById(R.id.yincang_liebiao);
        // The extra decides whether the entry that opens Main_XuQiu_InVisibilityActivity is
        // offered. A value of 2 hides it and 1 shows it; a missing extra (read as 0) or any other
        // value leaves the visibility set by the layout.
        if (getIntent().getIntExtra("duijie", 0) == 2) {
            yincang_liebiao.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("duijie", 0) == 1) {
            yincang_liebiao.setVisibility(View.VISIBLE);
        }


        // 初始化
        sp = this.getSharedPreferences("text", Context.MODE_PRIVATE);
        ed = sp.edit();
        mDuiJie_Adapter = new DuiJie_Adapter(this, duijie_list, 1,1);

        duijie_PullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.duijie_PullToRefreshLayout_two);// 下拉刷新和加载更多
        // Created and shown before get_duijie starts, so the first reply finds it to dismiss,
        // whether it arrives as message 1 or as onFailure.
        mCustomProgressDialog = CustomProgressDialog.createDialog(this);// 加载对话框
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.show();
        get_duijie();// 从获取我的对接页面的数据

        // 返回
        my_duijie_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置隐藏已屏蔽需求列表
        yincang_liebiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_My_DuiJieActivity.this, Main_XuQiu_InVisibilityActivity.class));
            }
        });

        // Registered after the first request has been sent. From here on, a pull-down calls
        // onRefresh and a pull-up calls onLoadMore.
        duijie_PullToRefreshLayout_two.setOnRefreshListener(this);// 注入下拉刷新，上拉加载


    }

    /**
     * 获取我的对接页面的数据
     */
    public void get_duijie() {
        // Asks for page 1 whatever the page field holds, so a reload replaces the list with the
        // first page only. Callers reset page to 1 so that load-more stays in step with what is
        // shown.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams parms = new RequestParams();
        // The token is read from the private "text" preferences under "xianji_token" and is sent
        // as an empty string when none is stored.
        parms.addBodyParameter("token", sp.getString("xianji_token", ""));
        parms.addBodyParameter("page", "" + 1);
        httpUtils.send(HttpRequest.HttpMethod.POST, Contant.my_duijie, parms, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The failure path finishes the refresh directly instead of through the handler,
                // and leaves the current rows untouched.
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                duijie_PullToRefreshLayout_two.refreshFinish(0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("fffffff", arg0.result);
                JSONObject object;
                try {
                    object = new JSONObject(arg0.result);
                    // With any other status, or a reply that does not parse, the list keeps its
                    // old rows, but message 1 is still sent so the refresh indicator and the
                    // dialog are finished.
                    if (object.getInt("status") == 1) {
                        // The list is emptied before the rows are read. If a row lacks a field,
                        // the JSONException stops the loop, and only the rows read before it
                        // remain.
                        duijie_list.clear();
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            My_DuiJie mMy_DuiJie = new My_DuiJie();
                            mMy_DuiJie.setDemand_id(obj.getString("demand_id"));
                            mMy_DuiJie.setTitle(obj.getString("title"));
                            mMy_DuiJie.setStatus(obj.getInt("status"));
                            mMy_DuiJie.setCreated_at(obj.getString("created_at"));
                            duijie_list.add(mMy_DuiJie);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);

            }
        });
    }

    /**
     * 上拉加载数据
     */
    public void get_duijie_more() {
        // Sends the page already raised by onLoadMore and adds the reply's rows after the existing
        // ones; unlike get_duijie, it never clears the list.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("token", sp.getString("xianji_token", ""));
        parms.addBodyParameter("page", "" + page);
        httpUtils.send(HttpRequest.HttpMethod.POST, Contant.my_duijie, parms, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The page was not loaded, so the next load-more asks for it again.
                page--;
                duijie_PullToRefreshLayout_two.loadmoreFinish(0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("fffffff", arg0.result);
                JSONObject object;
                try {
                    object = new JSONObject(arg0.result);
                    // Status is not read here. The rows are appended to whatever the list already
                    // holds; a reply without data (an error status) ends in the catch, and
                    // message 2 finishes the load-more either way.
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        My_DuiJie mMy_DuiJie = new My_DuiJie();
                        mMy_DuiJie.setDemand_id(obj.getString("demand_id"));
                        mMy_DuiJie.setTitle(obj.getString("title"));
                        mMy_DuiJie.setStatus(obj.getInt("status"));
                        mMy_DuiJie.setCreated_at(obj.getString("created_at"));
                        duijie_list.add(mMy_DuiJie);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(2);
            }
        });
    }


    @Override
    public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
        // Resetting here keeps the next load-more at page 2, matching the page-1 list that
        // get_duijie loads.
        page = 1;
        get_duijie();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
        // Raised before the request so that get_duijie_more reads the new value; its onFailure
        // undoes the step.
        page++;
        get_duijie_more();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so opening the screen sends two page-1
        // requests. It also reloads the list on return from Main_XuQiu_InVisibilityActivity, so
        // the next load-more continues from page 2.
        page = 1;
        get_duijie();
    }
}
